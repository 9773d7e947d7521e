/*
 * Receives a row's add-to-cart clicks and quantity steps, true meaning increase.
 */
package com.example.jarvis.customer;

interface OrderItemAdapterCallBack<T> {
    void addCartButtonClick(Integer position);
    void quantityChangeButtonClick(Integer position, Boolean increaseDecrease);
}
