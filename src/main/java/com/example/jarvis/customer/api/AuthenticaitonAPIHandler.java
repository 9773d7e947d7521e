/*
 * Sends the account requests: login, registration, the email and mobile check, forgotten password
 * and password change. Each public method packs its arguments into a map under the server's key
 * names and builds the Call from the shared Retrofit service. It then hands that Call to
 * executeRequest, which enqueues it from the main thread. The result goes to whatever listener
 * sits in the static callback field at that moment. Callers must therefore call a request method
 * and then assign callback before the main looper runs the posted task. The reply arrives as an
 * APIResponse holding the body, a success flag and a message.
 */
package com.example.jarvis.customer.api;

import android.os.Handler;
import android.os.Looper;

import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.AuthModel;
import com.example.jarvis.customer.utils.Constants;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AuthenticaitonAPIHandler {
    /**
     * Created once when the class loads, from the single client that APIClient keeps.
     */
    static APIInterface apiService =  APIClient.getClient().create(APIInterface.class);
    private static AuthenticaitonAPIHandler apiHandler = null;
    /**
     * Static, so there is one pending listener for the whole class and not one per instance. Each
     * request reads it once and then clears it.
     */
    public static CallBack callback;

    /**
     * Lazy singleton. The handler keeps no per-instance state, so every caller effectively shares
     * the static fields.
     */
    public static AuthenticaitonAPIHandler sharedInstance() {
        if(apiHandler == null) {
            apiHandler = new AuthenticaitonAPIHandler();
        }
        return apiHandler;
    }

    public void checkLogin(String email, String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("password", password);
        retrofit.Call<AuthModel> call = apiService.login(param);
        executeRequest(call);
    }

    /**
     * The map is raw so it can hold the Integer type, which Gson writes as a JSON number; the
     * other values are written as strings.
     */
    public void checkEmailExistence(String email, String mobile, Integer type) {
        HashMap param = new HashMap<>();
        param.put("email", email);
        param.put("mobile", mobile);
        param.put("type", type);
        retrofit.Call<APIStatus> call = apiService.emailExistence(param);
        executeRequest(call);
    }

    /**
     * The otp and the new password travel together, so the server checks the code and resets the
     * password in one call.
     */
    public void forgotPassword(String email, String otp, String password) {
        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("otp", otp);
        param.put("password", password);
        retrofit.Call<APIStatus> call = apiService.forgotPassword(param);
        executeRequest(call);
    }

    public void updatePassword(String userID, String oldPassword, String newPassword) {
        HashMap<String, String> param = new HashMap<>();
        param.put("userID", userID);
        param.put("oldPassword", oldPassword);
        param.put("newPassword", newPassword);
        retrofit.Call<APIStatus> call = apiService.updatePassword(param);
        executeRequest(call);
    }

    /**
     * All six values go in as strings; a null argument stays in the map under its key.
     */
    public void registerUser(String name, String email, String mobile, String password, String address, String otp) {
        HashMap<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("email", email);
        param.put("password", password);
        param.put("mobile", mobile);
        param.put("address", address);
        param.put("otp", otp);
        retrofit.Call<AuthModel> call = apiService.registration(param);
        executeRequest(call);
    }

    /**
     * Every reply, whatever its model type, ends up in the same APIResponse shape. A 2xx reply
     * gives the body with true and no message. Any other HTTP status gives no body, false and the
     * shared failure message. A transport or conversion failure gives no body, false and the
     * throwable's message.
     */
    void executeRequest(final retrofit.Call call) {

        // Posted to the main thread, where the caller sets callback right after this call; the
        // request keeps that callback, so a later request's callback does not take its response,
        // and clears the field once the response arrives if no later request has replaced it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                final CallBack requestCallback = callback;
                try {
                    call.enqueue(new Callback<APIStatus>() {
                        @Override
                        public void onResponse(Response<APIStatus> response, Retrofit retrofit) {
                            if (callback == requestCallback) {
                                callback = null;
                            }

                            // Retrofit reports success only for 2xx status codes, so a server
                            // error page never reaches the listener as a body.
                            if(response.isSuccess()) {
                                requestCallback.apiResponse(new APIResponse(response.body(), true, null));
                            } else {
                                requestCallback.apiResponse(new APIResponse(null, false, Constants.SERVICE_FAILURE_MESSAGE));
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (callback == requestCallback) {
                                callback = null;
                            }
                            // Called for network errors or for a body that cannot be parsed;
                            // getMessage may be null.
                            requestCallback.apiResponse(new APIResponse(null, false, t.getMessage()));
                        }
                    });
                } catch(Exception ignored) {}
            }
        });
    }
}
