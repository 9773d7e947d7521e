/*
 * Reports which BaseActivity alert button was pressed, together with any entered text.
 */
package com.example.jarvis.customer;

interface AlertCallBack<T> {
    void buttonClick(Integer value, String message);
}
