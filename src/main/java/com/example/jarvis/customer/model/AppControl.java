/*
 * Gson model of the fetchAppStatus reply: a response status plus a list of Appstatus entries. The
 * list stays null when the JSON omits the key.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppControl {

    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    /**
     * Filled from the JSON key appStatus. An empty JSON array gives an empty list, not null.
     */
    @SerializedName("appStatus")
    @Expose
    private List<Appstatus> appStatus = null;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public List<Appstatus> getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(List<Appstatus> appStatus) {
        this.appStatus = appStatus;
    }

}
