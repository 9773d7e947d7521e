/*
 * Gson model of the deliveryCities reply: a response status plus the list of DeliveryCity entries.
 * The list is null until Gson fills it, and stays null if the key is missing from the JSON.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliveryCities {

    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    /**
     * Filled only from the JSON key deliveryCities; any other key name leaves this null.
     */
    @SerializedName("deliveryCities")
    @Expose
    private List<DeliveryCity> deliveryCities = null;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public List<DeliveryCity> getDeliveryCities() {
        return deliveryCities;
    }

    public void setDeliveryCities(List<DeliveryCity> deliveryCities) {
        this.deliveryCities = deliveryCities;
    }

}
