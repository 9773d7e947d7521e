/*
 * Sends the order and catalogue requests: prices, delivery cities, addresses, order history,
 * tracking, app status, address changes, placing orders and deleting orders. It works the same way
 * as the account handler. Each method builds a Call from the shared service and passes it to
 * executeRequest. The reply goes to whichever listener is in the static callback field when the
 * posted task runs. placeOrder and deleteOrder take the user id and address id from Preferences.
 * placeOrder also reads the cart and the delivery charge from the OrderDetails singleton, so the
 * cart must be filled before it is called.
 */
package com.example.jarvis.customer.api;

import android.os.Handler;
import android.os.Looper;

import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.AddressList;
import com.example.jarvis.customer.model.AppControl;
import com.example.jarvis.customer.model.DeliveryCities;
import com.example.jarvis.customer.model.Item;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.model.OrderHistory;
import com.example.jarvis.customer.model.TodayPrices;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderAPIHandler {
    static APIInterface apiService =  APIClient.getClient().create(APIInterface.class);
    private static OrderAPIHandler apiHandler = null;
    /**
     * One listener slot shared by all order requests. Callers assign it right after calling a
     * request method.
     */
    public static CallBack callback;

    public static OrderAPIHandler sharedInstance() {
        if(apiHandler == null) {
            apiHandler = new OrderAPIHandler();
        }
        return apiHandler;
    }

    public void fetchTodayPrices() {
        retrofit.Call<TodayPrices> call = apiService.fetchTodayPrices();
        executeRequest(call);
    }

    /**
     * Calls the same endpoint as getDeliveryCities.
     */
    public void fetchDeliveryCities() {
        retrofit.Call<DeliveryCities> call = apiService.fetchDeliveryCities();
        executeRequest(call);
    }

    public void fetchAddressList(String userid) {
        retrofit.Call<AddressList> call = apiService.fetchAddressList(userid);
        executeRequest(call);
    }

    public void fetchOrdersHistory(String userid) {
        retrofit.Call<OrderHistory> call = apiService.fetchOrdersHistory(userid);
        executeRequest(call);
    }

    public void fetchLastOrder(String userid) {
        retrofit.Call<OrderHistory> call = apiService.fetchLastOrder(userid);
        executeRequest(call);
    }


    public void getDeliveryCities() {
        retrofit.Call<DeliveryCities> call = apiService.fetchDeliveryCities();
        executeRequest(call);
    }

    public void getAppStatus() {
        retrofit.Call<AppControl> call = apiService.fetchAppStatus();
        executeRequest(call);
    }

    public void trackOrder(String logid) {
        retrofit.Call<OrderHistory> call = apiService.fetchOrder(logid);
        executeRequest(call);
    }

    /**
     * type.toString() throws before any request is sent if type is null. The other arguments go
     * into the map as they are, including nulls.
     */
    public void addressOperation(String userid, String addressID, Integer type, String address, String mobile) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", userid);
        param.put("type", type.toString());
        param.put("addressID", addressID);
        param.put("address", address);
        param.put("mobile", mobile);
        retrofit.Call<APIStatus> call = apiService.addressOperations(param);
        executeRequest(call);
    }

    /**
     * Turns each cart Item into one map of price, total, kgs, meat type, piece type, delivery
     * charge and status. The maps are sent as the "orders" JSON array beside the user, payment and
     * address fields. An empty cart sends an empty array.
     */
    public void placeOrder(Integer paymode, String transactionID) {
        List list = OrderDetails.getInstance().getCartList();
        ArrayList orders = new ArrayList();
        for(int i = 0 ; i < list.size();i++) {
            Item item = (Item) list.get(i);
            HashMap orderHasmap = new HashMap();
            orderHasmap.put("price", item.getPrice());
            orderHasmap.put("total", item.getTotal());
            orderHasmap.put("kgs", item.getNumberOfKGs());
            orderHasmap.put("mtype", item.getItemType());
            orderHasmap.put("ptype", item.getPieceType());
            // The same charge is stamped on every line and is computed from the whole cart. For
            // example, with a minimum of 500, a charge of 30 and a cart total of 400, every line
            // carries 30. At a total of 500 or more, every line carries 0.
            orderHasmap.put("dcharge", OrderDetails.getInstance().getAppliedDeliveryCharge());
            orderHasmap.put("status", Constants.ORDER_PLACED_STATUS.toString());
            orders.add(orderHasmap);
        }
        // The map is raw because the "orders" value is a list of maps and not a string.
        HashMap param = new HashMap<>();
        param.put("userid", Preferences.getUserId());
        param.put("paymode", paymode.toString());
        param.put("status", Constants.ORDER_PLACED_STATUS.toString());
        param.put("address", Preferences.getAddressID());
        param.put("transactionid", transactionID);
        param.put("message", "Order has been placed successfully. Waiting for the order confirmation.");
        param.put("orders", orders);
        retrofit.Call<APIStatus> call = apiService.placeOrder(param);
        executeRequest(call);
    }

    /**
     * The user id comes from stored preferences, so a user must be signed in for this to make
     * sense.
     */
    public void deleteOrder(String logID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userid", Preferences.getUserId());
        param.put("logid", logID);
        retrofit.Call<APIStatus> call = apiService.deleteOrder(param);
        executeRequest(call);
    }


    /**
     * Unlike the account handler, the try here wraps only the response branch. An exception thrown
     * by the listener while it handles a response is swallowed, but one thrown in onFailure is
     * not.
     */
    void executeRequest(final retrofit.Call call) {

        // Posted to the main thread, where the caller sets callback right after this call; the
        // request keeps that callback, so a later request's callback does not take its response,
        // and clears the field once the response arrives if no later request has replaced it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                final CallBack requestCallback = callback;
                call.enqueue(new Callback<APIStatus>() {
                    @Override
                    public void onResponse(Response<APIStatus> response, Retrofit retrofit) {
                        if (callback == requestCallback) {
                            callback = null;
                        }
                        try {
                            if (response.isSuccess()) {
                                requestCallback.apiResponse(new APIResponse(response.body(), true, null));
                            } else {
                                requestCallback.apiResponse(new APIResponse(null, false, Constants.SERVICE_FAILURE_MESSAGE));

                            }
                        } catch(Exception ignored) {}
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (callback == requestCallback) {
                            callback = null;
                        }
                        requestCallback.apiResponse(new APIResponse(null, false, t.getMessage()));
                    }
                });
            }
        });
    }
}
