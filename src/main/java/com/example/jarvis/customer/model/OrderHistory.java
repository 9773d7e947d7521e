package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the order-history reply: the ResponseStatus plus the orders list, which Gson
 * leaves null rather than empty when that key is absent.
 */
public class OrderHistory {
    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    @SerializedName("orders")
    @Expose
    private List<Order> orders;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
