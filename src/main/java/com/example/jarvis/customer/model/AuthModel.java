/*
 * Gson model of the login and registration replies. It pairs the response status with the
 * UserDetails of the account, filled from the JSON keys responseStatus and userDetails.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthModel {
    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    /**
     * Stays null when the server omits userDetails, as a failed login reply may.
     */
    @SerializedName("userDetails")
    @Expose
    private UserDetails userDetails;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
}
