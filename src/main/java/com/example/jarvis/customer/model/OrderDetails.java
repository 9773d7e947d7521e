/*
 * Holds the in-memory catalogue and cart as a process-wide singleton. addDisplayList turns the
 * day's price entries into display Items and caches each product's price, the delivery charge and
 * the minimum delivery amount. The cart is a separate list, filled either by addItemToCartList or
 * by reorderCart. reorderCart rebuilds a past order from its comma-joined fields using the cached
 * prices, so the prices must be loaded first or those items get null prices. getTotalPrice and
 * getAppliedDeliveryCharge read the cart, and placeOrder in the order handler sends it. flushData
 * resets everything except the delivery settings.
 */
package com.example.jarvis.customer.model;

import android.util.Log;

import com.example.jarvis.customer.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails {
    private static OrderDetails instance;
    /**
     * Both lists are final and handed out directly by their getters, so callers change the shared
     * contents in place.
     */
    final ArrayList<Item> displayList = new ArrayList<>();
    final ArrayList<Item> cartList = new ArrayList<>();
    /**
     * Per-product prices cached by addDisplayList and reused by reorderCart. They are null until
     * loaded and after flushData.
     */
    public Float muttonPrice;
    public Float skinChickenPrice;
    public Float boneLessChickenPrice;
    public Float skinLessChickenPrice;
    public Float bonelessMuttonPrice;
    public Float gizzardPrice;
    public Float eggPrice;
    public Integer deliveryCharge;
    public Integer minDeliveryAmount;

    private OrderDetails () {}

    public Float getSkinChickenPrice() {
        return this.skinChickenPrice;
    }

    public Float getMuttonPrice() {
        return this.muttonPrice;
    }

    public void setSkinChickenPrice(Float price) {
        this.skinChickenPrice = price;
    }

    public ArrayList<Item> getDisplayList() {
        return displayList;
    }

    public ArrayList<Item> getCartList() {
        return cartList;
    }

    public static OrderDetails getInstance() {
        if (instance == null) {
            instance=new OrderDetails();
        }
        return instance;
    }

    /**
     * Appends to the display list and never clears it, so a second call without flushData adds
     * duplicate items. Entries priced at 0 or below are skipped completely. Every kept entry
     * overwrites deliveryCharge and minDeliveryAmount, so the last positive entry wins. A type
     * that matches no constant is still added, with its type and price set but no name.
     */
    public void addDisplayList(List<TodayPrice> todayList) {
        for(TodayPrice price : todayList) {
            Item item = new Item();
            if(price.getPrice() > 0.0f) {
                this.deliveryCharge = price.getDcharge();
                this.minDeliveryAmount = price.getDamount();
                if (price.getType() == Constants.SKIN) {
                    item.setItemName(Constants.kStrSkin);
                    this.skinChickenPrice = price.getPrice();
                } else if (price.getType() == Constants.SKIN_LESS) {
                    item.setItemName(Constants.kStrSkin_Less);
                    this.skinLessChickenPrice = price.getPrice();
                } else if (price.getType() == Constants.BONE_LESS) {
                    item.setItemName(Constants.kStrBone_Less);
                    this.boneLessChickenPrice = price.getPrice();
                } else if (price.getType() == Constants.GIZZARD_AND_HEART) {
                    item.setItemName(Constants.kGizzard_Heart);
                    this.gizzardPrice = price.getPrice();
                } else if (price.getType() == Constants.EGGS) {
                    item.setItemName(Constants.kEggs);
                    this.eggPrice = price.getPrice();
                } else if (price.getType() == Constants.MUTTON) {
                    item.setItemName(Constants.kMutton);
                    this.muttonPrice = price.getPrice();
                } else if (price.getType() == Constants.BONELESS_MUTTON) {
                    item.setItemName(Constants.kBoneless_Mutton);
                    this.bonelessMuttonPrice = price.getPrice();
                }
                item.setItemType(price.getType());
                // Display items start at the minimum display quantity and a medium cut.
                item.setNumberOfKGs(Constants.kDisplayMinOrder);
                item.setPrice(price.getPrice());
                item.setPieceType(Constants.MEDIUM_CUT);
                displayList.add(item);
            }
        }
    }

    public Integer getDisplayCount() {
        return this.displayList.size();
    }

    public Integer getCartCount() {
        return this.cartList.size();
    }

    public Integer getDeliveryCharge() {
        return this.deliveryCharge;
    }

    public Integer getMinDeliveryAmount() {
        return this.minDeliveryAmount;
    }

    /**
     * Adds a new Item built from the argument, so the cart entry is a different object from the
     * one the caller keeps.
     */
    public void addItemToCartList(Item item) {
        this.cartList.add(new Item(item));
    }

    /**
     * Sums each cart item's getTotal; an empty cart gives 0.0. The log line prints the running sum
     * after each item.
     */
    public Float getTotalPrice() {
        Float price = 0.0f;
        for(int i = 0 ; i < this.cartList.size(); i++)
        {
            price += this.cartList.get(i).getTotal();
            Log.i("SM", "PRICE:"+ price.toString()+" "+this.cartList.get(i).getTotal().toString());
        }
        return price;
    }

    /**
     * Clears the cart and then walks three comma-joined strings by the same index, so they must
     * have equal counts. For example, kgs "0.5,2" with two meat types and two piece types yields
     * two items of 0.5 and 2.0 kg. A non-numeric entry makes parseInt or parseFloat throw after
     * the cart is already empty.
     */
    public void reorderCart(Order order) {
        flushCart();
        String[] meatTypes = order.getMtype().split(",");
        String[] kgTypes = order.getKgs().split(",");
        String[] pieceType = order.getPtype().split(",");
        for(int i = 0 ; i < meatTypes.length; i++)
        {
            Item item = new Item();
            if (Integer.parseInt(meatTypes[i]) == Constants.SKIN) {
                item.setItemName(Constants.kStrSkin);
                item.setPrice(this.skinChickenPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.SKIN_LESS) {
                item.setItemName(Constants.kStrSkin_Less);
                item.setPrice(this.skinLessChickenPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.BONE_LESS) {
                item.setItemName(Constants.kStrBone_Less);
                item.setPrice(this.boneLessChickenPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.GIZZARD_AND_HEART) {
                item.setItemName(Constants.kGizzard_Heart);
                item.setPrice(this.gizzardPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.EGGS) {
                item.setItemName(Constants.kEggs);
                item.setPrice(this.eggPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.MUTTON) {
                item.setItemName(Constants.kMutton);
                item.setPrice(this.muttonPrice);
            } else if (Integer.parseInt(meatTypes[i]) == Constants.BONELESS_MUTTON) {
                item.setItemName(Constants.kBoneless_Mutton);
                item.setPrice(this.bonelessMuttonPrice);
            }
            item.setItemType(Integer.parseInt(meatTypes[i]));
            item.setNumberOfKGs(Float.parseFloat(kgTypes[i]));
            item.setPieceType(Integer.parseInt(pieceType[i]));
            this.cartList.add(item);
        }
    }

    // Delivery is charged only while the cart total is below the minimum delivery amount.
    public Integer getAppliedDeliveryCharge() {
        // The test is strictly less than. A total of 450 with a minimum of 500 pays the charge,
        // but a total of exactly 500 pays 0.
        if(getInstance().getTotalPrice() < getInstance().getMinDeliveryAmount()) {
            return getInstance().getDeliveryCharge();
        } else {
            return 0;
        }
    }

    /**
     * Clears both lists and the cached prices but keeps deliveryCharge and minDeliveryAmount until
     * the next addDisplayList.
     */
    public void flushData() {
        this.displayList.clear();
        this.cartList.clear();
        this.muttonPrice = this.skinChickenPrice = this.boneLessChickenPrice = this.skinLessChickenPrice = this.bonelessMuttonPrice = this.gizzardPrice = this.eggPrice = null;
    }

    public void flushCart() {
        this.cartList.clear();
    }
}
