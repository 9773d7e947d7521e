package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one saved address entry with its aid, address text and mobile; Gson leaves a field
 * null when its JSON key is missing.
 */
public class Address {
    @SerializedName("aid")
    @Expose
    private Integer aid;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public Integer getAid() {
        return aid;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }
}
