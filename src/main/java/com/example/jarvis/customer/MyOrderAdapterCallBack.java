/*
 * Lets the host of an order list react when a row's delete or reorder action is chosen.
 */
package com.example.jarvis.customer;

interface MyOrderAdapterCallBack<T> {
    void deleteButtonAction(Integer row, Integer mLogID);
    void reorderButtonAction(Integer row);
}
