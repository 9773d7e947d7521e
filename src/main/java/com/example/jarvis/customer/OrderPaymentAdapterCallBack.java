/*
 * Lets the payment list ask for a new address and report a changed row.
 */
package com.example.jarvis.customer;

interface OrderPaymentAdapterCallBack<T> {
    void addAddressAction();
    void notifyDataChange(Integer position);
}
