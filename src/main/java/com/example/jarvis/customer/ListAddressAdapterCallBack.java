/*
 * Receives delete and edit taps from ListAddressAdapter rows, with the position, address id,
 * address text and mobile.
 */
package com.example.jarvis.customer;

interface ListAddressAdapterCallBack<T> {

    void deleteButtonAction(Integer position, String Aid, String Address, String mobile);
    void editButtonAction(Integer position, String Aid, String Address, String mobile);
}
