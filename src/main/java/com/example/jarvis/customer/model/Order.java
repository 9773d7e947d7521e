/*
 * Gson model of one order entry in the order-history reply, mapped key by key and only read
 * through getters. Apart from logID every field is a String, so the quantity and money values in
 * kgs, price and dcharge arrive as text and must be parsed before any arithmetic.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {
    @SerializedName("logID")
    @Expose
    private Integer logID;
    /**
     * A String, unlike the Boolean status of ResponseStatus, so any comparison needs the exact
     * text the reply carries.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("dt")
    @Expose
    private String dt;
    @SerializedName("mtype")
    @Expose
    private String mtype;
    @SerializedName("kgs")
    @Expose
    private String kgs;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("ptype")
    @Expose
    private String ptype;
    @SerializedName("dcharge")
    @Expose
    private String dcharge;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dmobile")
    @Expose
    private String dmobile;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Any field whose key is missing from the reply stays null.
     */
    @SerializedName("payment")
    @Expose
    private String payment;

    public Integer getLogID() {
        return logID;
    }

    public String getStatus() {
        return status;
    }

    public String getDt() {
        return dt;
    }

    public String getMtype() {
        return mtype;
    }

    public String getKgs() {
        return kgs;
    }

    public String getPrice() {
        return price;
    }

    public String getPtype() {
        return ptype;
    }

    public String getDcharge() {
        return dcharge;
    }

    public String getMessage() {
        return message;
    }

    public String getDmobile() {
        return dmobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPayment() {
        return payment;
    }
}
