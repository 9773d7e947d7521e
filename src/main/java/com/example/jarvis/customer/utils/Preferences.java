/*
 * Stores the signed-in user's email, id, login flag, name, address, address id and mobile in one
 * private SharedPreferences file. The editor and reader are created once, when the class first
 * loads, through BaseActivity.getContext(), so that context must already be usable before any
 * method here is called. Each save or clear commits at once. Each getter returns an empty string,
 * or false for the login flag, when nothing is stored.
 */
package com.example.jarvis.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.jarvis.customer.BaseActivity;

public class Preferences {
    private static final String MY_PREFS_NAME = "SayMeatPrefsFile";
    /**
     * Shared by every save and clear call. Each of them calls commit(), so an edit never waits for
     * a later call. commit() writes synchronously on the caller's thread, and its boolean result
     * is ignored.
     */
    private static SharedPreferences.Editor editor = BaseActivity.getContext().getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
    /**
     * Opened with the same file name and mode as the editor, so getters see values as soon as a
     * save or clear has committed.
     */
    private static SharedPreferences preferences = BaseActivity.getContext().getApplicationContext().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Keys inside the preferences file. Renaming one leaves values saved under the old key
     * unreadable through these getters.
     */
    private static String kEmail = "email";
    private static String kUserId = "userId";
    private static String kIsUserLoggedIn = "isUserLoggedIn";
    private static String kUserName = "userName";
    private static String kAddress = "address";
    private static String kAddressID = "addressID";
    private static String kMobile = "mobile";

    public static void saveEmail(String email) {
        editor.putString(kEmail, email);
        editor.commit();
    }

    public static String getEmail() {
        // Returns "" both when no email was ever saved and after clearEmail, so callers cannot
        // tell an empty saved value from a missing one.
        return preferences.getString(kEmail, "");
    }

    public static void clearEmail() {
        editor.remove(kEmail);
        editor.commit();
    }

    public static void saveUserId(String userid) {
        editor.putString(kUserId, userid);
        editor.commit();
    }

    public static String getUserId() {
        return preferences.getString(kUserId, "");
    }

    public static void clearUserId() {
        editor.remove(kUserId);
        editor.commit();
    }

    /**
     * putBoolean takes a primitive, so passing null here throws a NullPointerException when it is
     * unboxed.
     */
    public static void saveIsUserLoggedIn(Boolean isUserLoggedIn) {
        editor.putBoolean(kIsUserLoggedIn, isUserLoggedIn);
        editor.commit();
    }

    public static Boolean getIsUserLoggedIn() {
        return preferences.getBoolean(kIsUserLoggedIn, false);
    }

    public static void clearIsUserLoggedIn() {
        editor.remove(kIsUserLoggedIn);
        editor.commit();
    }

    public static void saveUserName(String userName) {
        editor.putString(kUserName, userName);
        editor.commit();
    }

    public static String getUsername() {
        return preferences.getString(kUserName, "");
    }

    public static void clearUserName() {
        editor.remove(kUserName);
        editor.commit();
    }

    public static void saveAddress(String address) {
        editor.putString(kAddress, address);
        editor.commit();
    }

    public static String getAddress() {
        return preferences.getString(kAddress, "");
    }

    public static void clearAddress() {
        editor.remove(kAddress);
        editor.commit();
    }

    public static void saveAddressID(String addressID) {
        editor.putString(kAddressID, addressID);
        editor.commit();
    }

    public static String getAddressID() {
        return preferences.getString(kAddressID, "");
    }

    public static void clearAddressID() {
        editor.remove(kAddressID);
        editor.commit();
    }

    public static void saveMobile(String mobile) {
        editor.putString(kMobile, mobile);
        editor.commit();
    }

    public static String getMobile() {
        return preferences.getString(kMobile, "");
    }

    public static void clearMobile() {
        editor.remove(kMobile);
        editor.commit();
    }
}
