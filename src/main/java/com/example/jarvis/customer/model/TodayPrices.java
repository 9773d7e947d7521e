/*
 * Gson model of the todayPrices reply: a response status plus the list of TodayPrice entries that
 * OrderDetails.addDisplayList turns into display items. The list is null when the key is absent.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TodayPrices {

    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    /**
     * Filled from the JSON key todayPrices; it stays null if the server leaves that key out.
     */
    @SerializedName("todayPrices")
    @Expose
    private List<TodayPrice> todayPrices = null;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public List<TodayPrice> getTodayPrices() {
        return todayPrices;
    }

    public void setTodayPrices(List<TodayPrice> todayPrices) {
        this.todayPrices = todayPrices;
    }

}
