package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the address-list reply: the shared ResponseStatus and the addresses array, which
 * is null rather than empty when the key is absent.
 */
public class AddressList {
    @SerializedName("responseStatus")
    @Expose
    private ResponseStatus responseStatus;
    @SerializedName("addresses")
    @Expose
    private List<Address> addresses;

    public ResponseStatus getResponseStatus() {
        return responseStatus;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
