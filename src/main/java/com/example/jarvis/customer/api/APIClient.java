/*
 * Lazily builds one Retrofit client for the server base URL with a Gson converter, and returns
 * that same instance on every later getClient call.
 */
package com.example.jarvis.customer.api;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class APIClient {
    public static final String BASE_URL = "http://api-server.example:2018/";
    private static Retrofit retrofit = null;


    public static Retrofit getClient() {
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
