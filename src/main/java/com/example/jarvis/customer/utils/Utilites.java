/*
 * Turns server values into display text and prepares input fields. It reformats UTC timestamps
 * into Asia/Kolkata local time, maps numeric codes from Constants to labels and units, filters
 * EditText input, loads fonts from assets and builds a random transaction id from a SHA-256 hex
 * digest. Lookups return an empty string for unknown codes rather than throwing, but a null code
 * throws a NullPointerException. Fonts depend on BaseActivity.getContext() returning a live
 * context.
 */
package com.example.jarvis.customer.utils;

import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.example.jarvis.customer.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class Utilites {

    public static Integer appStatus;
    public static String appStatusString;

    // Parses a UTC timestamp and formats it in Indian local time; returns "" on failure
    public static String convertToDate(String rawDate) {
        String convertedDate = "";
        try {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Local time is UTC plus 5:30, so a UTC time of 18:30 is shown as 12:00 AM on the next
            // day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(rawDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            convertedDate = outputFormat.format(date);
        } catch (Exception e) {

        }
        return convertedDate;
    }

    public static String convertToDateMOFormat(String rawDate) {
        String convertedDate = "";
        try {
            // Same conversion as convertToDate, except that the input has a space where
            // convertToDate expects 'T'. An input written in the other form fails to parse, and
            // the method returns "".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(rawDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            outputFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            convertedDate = outputFormat.format(date);
        } catch (Exception e) {

        }
        return convertedDate;
    }

    public static String getMeatType(String mType) {
        String strType = "";
        // Switching on a null string throws a NullPointerException. Any code outside "1" to "7"
        // leaves the result "".
        switch (mType) {
            case "1":
                strType = Constants.kStrSkin;
                break;
            case "2":
                strType = Constants.kStrSkin_Less;
                break;
            case "3":
                strType = Constants.kStrBone_Less;
                break;
            case "4":
                strType = Constants.kGizzard_Heart;
                break;
            case "5":
                strType = Constants.kEggs;
                break;
            case "6":
                strType = Constants.kMutton;
                break;
            case "7":
                strType = Constants.kBoneless_Mutton;
                break;
        }
        return strType;
    }

    public static String getItemType(String mType) {
        // "5" gives " ITMS" and any other code gives " KG". A null mType throws.
        return (mType.equals(Constants.EGGS.toString())) ? Constants.kItems : Constants.kKG;
    }

    public static InputFilter ignoreFirstWhiteSpace(final EditText yourEditText) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returns "" to reject the whole inserted chunk only when it starts with
                // whitespace and the field is still empty. For example, pasting " abc" into an
                // empty field inserts nothing, while spaces typed after the first character are
                // kept.
                if (source.length() > 0 && Character.isWhitespace(source.charAt(0)) && yourEditText.getText().toString().length() == 0) {
                    return "";
                }
                return source;
            }
        };
    }

    public static void restrictSpace(EditText editText, Integer maxLength) {
        // setFilters replaces any filters already on the field, including a maxLength from the
        // layout, so the length limit is applied again here.
        editText.setFilters(new InputFilter[]{ignoreFirstWhiteSpace(editText), new InputFilter.LengthFilter(maxLength)});
    }


    public static Typeface getTitleFont() {
        // Reads the asset again on each call, and the font file must exist in the app's assets.
        return Typeface.createFromAsset(BaseActivity.getContext().getAssets(), "DejaVuSans.ttf");
    }

    public static Typeface getEditTextFont() {
        return Typeface.createFromAsset(BaseActivity.getContext().getAssets(), "mandali.ttf");
    }

    public static String getPaymentType(String type) {
        String paymentType = "";
        // A null type throws a NullPointerException, and any code other than COD or ONLINE returns
        // "".
        if (type.equals(Constants.COD.toString())) {
            paymentType = "Cash On Delivery";
        } else if (type.equals(Constants.ONLINE.toString())) {
            paymentType = "Online Payment";
        }
        return paymentType;
    }

    public static String generateTransactionID() {
        Random rand = new Random();
        // Joins a random int with the current time in seconds, so nextInt 123 and 456 seconds give
        // "123456". The SHA-256 hex of that string has 64 characters, of which the first 20 are
        // kept.
        String rndchars = Integer.toString(rand.nextInt()) + (System.currentTimeMillis() / 1000L);
        return hashCal("SHA-256", rndchars).substring(0, 20);
    }

    // Returns the lowercase hex digest of the string, or "" if the algorithm is unavailable
    public static String hashCal(String type, String hashSequence) {
        // Encodes with the platform default charset, which is UTF-8 on Android.
        byte[] hashseq = hashSequence.getBytes();
        StringBuffer hexString = new StringBuffer();
        try {
            MessageDigest algorithm = MessageDigest.getInstance(type);
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();
            for (int i = 0; i < messageDigest.length; i++) {
                // The mask reads the byte as unsigned, so byte -1 becomes 255 and then "ff" rather
                // than "ffffffff".
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so 0x0a gives "0a". Every byte then gives two
                // characters, and a SHA-256 digest gives 64.
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException nsae) {

        }
        return hexString.toString();
    }

    public static String getPiece(Integer type) {
        String strPiece = "";
        // A null type throws when it is unboxed for the switch. Values other than 1, 2 and 3
        // return "".
        switch (type) {
            case 1:
                strPiece = " - S";
                break;
            case 2:
                strPiece = " - M";
                break;
            case 3:
                strPiece = " - L";
                break;

        }
        return strPiece;
    }

}
