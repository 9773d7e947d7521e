/*
 * Single-method listener that receives the APIResponse outcome of one request.
 */
package com.example.jarvis.customer.api;

public interface CallBack<T> {
    public void apiResponse(APIResponse object);
}
