/*
 * Fields are final and set only in the constructor, so a response never changes once built;
 * getObject hands back a plain Object that the caller must cast.
 */
package com.example.jarvis.customer.api;

/**
 * What the API handlers hand to their callback: the parsed reply, whether the call succeeded, and
 * a failure message.
 */
public class APIResponse {
    private final Object object;
    private final boolean status;
    private final String message;

    public APIResponse(Object object, boolean status, String message) {
        this.object = object;
        this.status = status;
        this.message = message;
    }

    public Object getObject() {
        return object;
    }

    public boolean isStatus() {
        return status;
    }
}
