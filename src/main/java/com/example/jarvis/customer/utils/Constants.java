/*
 * Holds app-wide values as public static fields: message texts, key strings, numeric codes for
 * meat types, cut sizes, payment modes, address actions and order statuses, and length and
 * quantity limits. Apart from the order status and tracking codes, which are final, every field
 * here can be reassigned at run time by any class. Utilites turns several of these codes back into
 * display text, so the numbers here must stay in step with its switches and comparisons.
 */
package com.example.jarvis.customer.utils;

import android.graphics.drawable.Drawable;

public class Constants {
    
    public static Drawable slc;
    public static Drawable dc;
    public static Drawable bc;
    public static String NETWORK_FAILURE_MESSAGE = "Please check your network connection and try again.";
    public static String SERVICE_FAILURE_MESSAGE = "Something went wrong please try again later.";
    public static String kEmail = "email";
    public static String kType = "type";
    
    public static Integer EC_FORGOT_PASSWORD = 1;
    public static Integer EC_REGISTER = 2;
    
    public static Integer MAX_OTP_LENGTH = 6;
    public static Integer MAX_ADDRESS_ALLOW = 4;

    public static Integer OK_BUTTON_INDEX = 0;
    public static Integer CANCEL_BUTTON_INDEX = 1;
    public static Integer NEUTRAL_BUTTON_INDEX = 2;

    public static Float QUANTITY_INCREMENT = 0.5f;
    public static Float ITEM_INCREMENT = 1.0f;
    public static String kKGSeparator = " ";
    /**
     * Built once when the class initializes, giving " KG". kKGSeparator must stay declared above
     * this line, or it would still be null here and the result would be "nullKG". Reassigning
     * kKGSeparator later does not change kKG or kItems.
     */
    public static String kKG = kKGSeparator + "KG";
    public static String kItems = kKGSeparator + "ITMS";
    public static String R_SYMBOL = "\u20b9";
    public static String COLON = ": ";

    public static Float kMinOrder = 0.5f;
    public static Double kMaxOrder = 5.0;
    public static Float kMinCart = 1.0f;
    public static Float kDisplayMinOrder = 1.0f;
    public static Float kMinEggs = 6.0f;
    public static Double kMaxEggs = 60.0;

    /**
     * Utilites.getMeatType maps the string forms "1" to "7" of these codes onto the kStr names
     * below, and getItemType checks for EGGS ("5") to pick the item unit instead of KG, so a new
     * type needs a case there too.
     */
    public static Integer SKIN = 1;
    public static Integer SKIN_LESS = 2;
    public static Integer BONE_LESS = 3;
    public static Integer GIZZARD_AND_HEART = 4;
    public static Integer EGGS = 5;
    public static Integer MUTTON = 6;
    public static Integer BONELESS_MUTTON = 7;

    /**
     * Utilites.getPiece matches the literal values 1, 2 and 3 rather than these fields, so
     * changing a value here breaks its " - S", " - M" and " - L" labels.
     */
    public static Integer SMALL_CUT = 1;
    public static Integer MEDIUM_CUT = 2;
    public static Integer LARGE_CUT = 3;

    public static Integer ADD_NEW_ADDRESS = 0;
    public static Integer UPDATE_ADDRESS = 1;
    public static Integer DELETE_ADDRESS = 2;

    public static Integer ADDRESS_REQ_CODE = 1;
    public static Integer PAYMENT_REQ_CODE = 2;

    /**
     * Utilites.getPaymentType compares its input with the string form of these, so "1" becomes
     * "Cash On Delivery" and "2" becomes "Online Payment".
     */
    public static Integer COD = 1;
    public static Integer ONLINE = 2;

    public static Integer MOB_LENGTH = 10;
    public static Integer MIN_ADDRESSES = 1;

    public static String kSelectedItem = "SelectedItem";

    public static Integer CHICKEN_SELECTED = 0;
    public static Integer MUTTON_SELECTED = 1;

    /**
     * These status codes and TRACK_SPECIFIC_ORDER are final and cannot be reassigned, unlike most
     * fields in this class.
     */
    public static final Integer ORDER_PLACED_STATUS = 1;
    public static final Integer ORDER_SHIPPED_STATUS = 2;
    public static final Integer ORDER_ACCEPTED_STATUS = 3;
    public static final Integer ORDER_DELIVERED_STATUS = 4;

    public static final Integer ORDER_AGENT_CANCEL_STATUS = 5;
    public static final Integer ORDER_CUSTOMER_CANCEL_STATUS = 6;

    public static final Integer TRACK_SPECIFIC_ORDER = 2;

    /**
     * Holds the same string as kType, so values stored under both names in one map overwrite each
     * other.
     */
    public static String kAddressType = "type";
    public static String kAddressID = "addressID";
    public static String kAddress = "address";
    public static String kMobile = "kMobile";
    public static String kStrSkin = "Broiler Dressed Chicken";
    public static String kStrSkin_Less = "Broiler Skinless Chicken";
    public static String kStrBone_Less = "Broiler Boneless Chicken";
    public static String kGizzard_Heart = "Broiler Gizzard and Heart";
    public static String kEggs = "Chicken Eggs";
    public static String kMutton = "Mutton";
    public static String kBoneless_Mutton = "Boneless Mutton";
    public static String kStrLogID = "logid";
    public static String kStrTrackType = "trackType";
    public static String CONTACT_NO = "+915550100100";
    public static String CONTACT_EMAIL = "support@shop.example";

    public static String kPayment_Status = "PaymentStatus";
    public static String kPayment_TransactionID = "TransactionID";


    public enum SlideMenu {
        MyOrders, TrackCurrentOrder, Help, Settings, Logout
    }

    public static Integer ON = 1;
    public static Integer OFF = 2;
    public static Integer OTHER = 3;

    public static Integer EMAIL_LENGTH = 50;
    public static Integer PASSWORD_LENGTH = 30;
    public static Integer ADDRESS_LENGTH = 500;
    public static Integer NAME_LENGTH = 30;
    public static Integer MOBILE_LENGTH = 10;
    public static Integer OTP_LENGTH = 6;
    public static String Reg_Email = "RegEmail";
    public static String Reg_Name = "RegName";
    public static String Reg_Mobile = "RegMobile";
    public static String Reg_Password = "RegPassword";
    public static String Reg_Address = "RegAddress";


    public enum ItemType {
        boneless, dressed, skinless
    }

}
