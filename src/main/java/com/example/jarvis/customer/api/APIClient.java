package com.example.jarvis.customer.api;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class APIClient {
    public static final String BASE_URL = "http://api-server.example:2018/";
    private static Retrofit retrofit_2 = null;


    public static Retrofit getClient() {
        if (retrofit_2==null) {
            retrofit_2 = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit_2;
    }
}
