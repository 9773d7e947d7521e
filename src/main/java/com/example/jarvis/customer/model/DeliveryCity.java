package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model holding one delivery city's name from the JSON "name" key.
 */
public class DeliveryCity {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
