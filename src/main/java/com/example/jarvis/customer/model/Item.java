/*
 * Mutable value object with no Gson mapping; screens set its fields one by one and getTotal
 * multiplies price by quantity. Every field is boxed, so a new Item() holds nulls until its
 * setters run.
 */
package com.example.jarvis.customer.model;

/**
 * One line of the display list or of the cart. numberOfKGs holds the weight in KG, or the count
 * for items sold by the piece (eggs).
 */
public class Item {
    private String itemName;
    private Integer itemType;
    private Float numberOfKGs;
    private Float price;
    private Integer pieceType;

    public Item() {}

    // The cart keeps its own copy, so later edits of the display row do not change it.
    public Item(Item item) {
        // Float, Integer and String are immutable, so copying the references is enough to keep the
        // two items independent.
        this.itemName = item.itemName;
        this.itemType = item.itemType;
        this.numberOfKGs = item.numberOfKGs;
        this.price = item.price;
        this.pieceType = item.pieceType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    public Float getNumberOfKGs() {
        return numberOfKGs;
    }

    public void setNumberOfKGs(Float numberOfKGs) {
        this.numberOfKGs = numberOfKGs;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getPieceType() {
        return pieceType;
    }

    public void setPieceType(Integer pieceType) {
        this.pieceType = pieceType;
    }

    public Float getTotal() {
        // Unboxes both fields, so it throws NullPointerException if price or numberOfKGs is unset,
        // as on a bare new Item(). Example: price 180.0 per KG times 1.5 KG gives 270.0.
        return price * numberOfKGs;
    }
}
