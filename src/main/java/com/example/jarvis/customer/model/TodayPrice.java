/*
 * Gson model of one entry in the todayPrices reply: a product type code, its price, and the
 * delivery charge and minimum delivery amount sent with it. OrderDetails.addDisplayList reads all
 * four, skips entries whose price is not positive, and takes the delivery values from the last
 * entry it keeps.
 */
package com.example.jarvis.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayPrice {

    @SerializedName("dcharge")
    @Expose
    private Integer dcharge;
    @SerializedName("damount")
    @Expose
    private Integer damount;
    @SerializedName("type")
    @Expose
    private Integer type;
    /**
     * A Float that stays null if the JSON omits price; addDisplayList compares it against 0.0f.
     */
    @SerializedName("price")
    @Expose
    private Float price;

    public Integer getDcharge() {
        return dcharge;
    }

    public void setDcharge(Integer dcharge) {
        this.dcharge = dcharge;
    }

    public Integer getDamount() {
        return damount;
    }

    public void setDamount(Integer damount) {
        this.damount = damount;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

}
