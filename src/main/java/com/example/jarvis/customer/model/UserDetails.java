package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user record: name, userID, an address text with its aid, and mobile. userID and
 * aid are boxed Integers, so they read as null when the reply lacks them and need converting to
 * text before any String-based store.
 */
public class UserDetails {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userID")
    @Expose
    private Integer userID;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("aid")
    @Expose
    private Integer aid;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getName() {
        return name;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getAddress() {
        return address;
    }

    public Integer getAid() {
        return aid;
    }

    public String getMobile() {
        return mobile;
    }
}
