/*
 * Declares the server endpoints as Retrofit calls, each resolved against the base URL of the
 * shared client. POST methods send their map as the request body, which the Gson converter
 * serializes to a JSON object. GET methods either take no arguments or pass one id as a query
 * parameter. Each returned Call is unstarted; the handlers enqueue it, and the JSON reply is
 * converted into the model type named in the Call.
 */
package com.example.jarvis.customer.api;

import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.AddressList;
import com.example.jarvis.customer.model.AppControl;
import com.example.jarvis.customer.model.AuthModel;
import com.example.jarvis.customer.model.DeliveryCities;
import com.example.jarvis.customer.model.OrderHistory;
import com.example.jarvis.customer.model.TodayPrices;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface APIInterface<T> {

    @POST("placeOrder")
    Call<APIStatus> placeOrder(@Body HashMap<String, String> param);

    @POST("deleteOrder")
    Call<APIStatus> deleteOrder(@Body HashMap<String, String> param);

    @POST("updatePassword")
    Call<APIStatus> updatePassword(@Body HashMap<String, String> param);

    @POST("register")
    Call<AuthModel> registration(@Body HashMap<String, String> param);

    @POST("forgotPassword")
    Call<APIStatus> forgotPassword(@Body HashMap<String, String> param);

    @POST("emailExistance")
    Call<APIStatus> emailExistence(@Body HashMap<String, String> param);

    @POST("addressOperation")
    Call<APIStatus> addressOperations(@Body HashMap<String, String> param);

    @GET("deliveryCities")
    Call<DeliveryCities> fetchDeliveryCities();

    @GET("fetchAppStatus")
    Call<AppControl> fetchAppStatus();

    /**
     * Login and registration both reply with an AuthModel, which carries user details along with
     * the status.
     */
    @POST("login")
    Call<AuthModel> login(@Body HashMap<String, String> param);

    /**
     * trackOrder is queried by log id, while the other order lookups are queried by user id; all
     * three reply with OrderHistory.
     */
    @GET("trackOrder")
    Call<OrderHistory> fetchOrder(@Query("logid") String logID);

    @GET("ordersHistory")
    Call<OrderHistory> fetchOrdersHistory(@Query("userid") String userID);

    @GET("todayPrices")
    Call<TodayPrices> fetchTodayPrices();

    @GET("fetchAddresses")
    Call<AddressList> fetchAddressList(@Query("userid") String userID);

    @GET("trackLastOrder")
    Call<OrderHistory> fetchLastOrder(@Query("userid") String userID);

    
}
