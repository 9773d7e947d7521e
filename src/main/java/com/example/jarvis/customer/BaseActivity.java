/*
 * Shared parent of the app's screens, supplying toasts, plain and choice alerts, an OTP input
 * alert, a loading dialog and a network check. Dialog answers reach subclasses through the
 * alertCallBack field, which a subclass sets before the user answers. Static fields expose the
 * application context and the most recently created or resumed activity to code with no activity
 * reference. onCreate must run before the loading methods, since it builds the loading dialog.
 */
package com.example.jarvis.customer;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jarvis.customer.utils.Constants;

public class BaseActivity extends Activity {

    /**
     * Holds the application context, which outlives any single activity. It is set in onCreate and
     * never cleared.
     */
    private static Context mContext;
    /**
     * Points at the latest created or resumed activity. onDestroy clears it only if it still
     * points at the activity being destroyed, so a newer screen's reference is kept.
     */
    private static BaseActivity baseActivity;
    private Dialog loadingIndicator;
    /**
     * Receives the button index and text from the choice and input alerts. Subclasses assign it
     * per action, and each assignment replaces the previous one.
     */
    AlertCallBack alertCallBack;
    private AlertDialog.Builder dialogueBuilder;
    private ProgressDialog dialog;
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        mContext = this.getApplicationContext();
        baseActivity = this;

        // Above Gingerbread, the main-thread StrictMode policy is set to permit everything, so
        // network or disk work on the UI thread is not flagged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Please Wait......");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);

        // The loading indicator uses a custom layout on a transparent window, and tapping outside
        // it does not close it.
        loadingIndicator = new Dialog(this);
        loadingIndicator.setContentView(R.layout.custom_progress_dialogue);
        loadingIndicator.setCanceledOnTouchOutside(false);
        loadingIndicator.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reassigned on resume so getBaseActivity returns the foreground screen after the user
        // comes back to it.
        baseActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (baseActivity == this) {
            baseActivity = null;
        }
        super.onDestroy();
    }





    //Get application context
    public static Context getContext() {
        return mContext;
    }

    //Get BaseActivity
    public static BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public boolean isValidEmail(CharSequence target) {
        // Empty or null input is rejected first; otherwise the platform email pattern must match
        // the whole text.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    //Show Toast
    public void showToast(String message) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }

    //Show Alert
    public void showAlert(String message) {

        // Each call builds a new dialog and overwrites alert. The OK button only cancels the
        // dialog, and no callback runs.
        dialogueBuilder = new AlertDialog.Builder(this);
        dialogueBuilder.setMessage(message);
        dialogueBuilder.setTitle("SAY MEAT");
        dialogueBuilder.setCancelable(true);

        dialogueBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alert = dialogueBuilder.create();
        alert.show();
    }


    //Show Alert with options (ok / cancel)
    public void showChoiceAlert(String message) {
        dialogueBuilder = new AlertDialog.Builder(this);
        dialogueBuilder.setMessage(message);
        dialogueBuilder.setTitle("SAY MEAT");
        dialogueBuilder.setCancelable(true);

        dialogueBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // OK reports OK_BUTTON_INDEX with empty text. If no callback is set, the dialog
                // just closes.
                if(alertCallBack != null){
                    alertCallBack.buttonClick(Constants.OK_BUTTON_INDEX, "");
                }
                dialog.cancel();
            }
        });

        dialogueBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                if(alertCallBack != null){
                    alertCallBack.buttonClick(Constants.CANCEL_BUTTON_INDEX, "");
                }
                dialog.cancel();
            }
        });
        alert = dialogueBuilder.create();
        alert.show();

    }

    //Show alert with text inputs
    public void showInputAlert(String message) {
        // Builds a non-cancelable dialog with one entry field and SUBMIT, RESEND OTP and CHANGE
        // MOBILE NUMBER buttons. The entered text goes to alertCallBack along with the pressed
        // button's index.
        final EditText inputEditText = new EditText(this);
        inputEditText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 30, 0);
        inputEditText.setLayoutParams(params);

        dialogueBuilder = new AlertDialog.Builder(this);
        dialogueBuilder.setMessage(message);
        dialogueBuilder.setTitle("SAY MEAT");
        dialogueBuilder.setCancelable(false);

        // The SUBMIT and RESEND OTP listeners set here are replaced after show. AlertDialog's own
        // button handling dismisses the dialog on any click, so the replacements let it stay open.
        dialogueBuilder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                String text = inputEditText.getText().toString().trim();
                if(text.length() == Constants.MAX_OTP_LENGTH){
                    dialog.cancel();
                    alertCallBack.buttonClick(Constants.OK_BUTTON_INDEX, text);
                }
            }
        });

        dialogueBuilder.setNegativeButton("RESEND OTP", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                alertCallBack.buttonClick(Constants.CANCEL_BUTTON_INDEX, inputEditText.getText().toString());
            }
        });

        // CHANGE MOBILE NUMBER keeps this builder listener, so it reports NEUTRAL_BUTTON_INDEX and
        // the dialog closes.
        dialogueBuilder.setNeutralButton("CHANGE MOBILE NUMBER", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                alertCallBack.buttonClick(Constants.NEUTRAL_BUTTON_INDEX, inputEditText.getText().toString());
                dialog.cancel();
            }
        });

        alert = dialogueBuilder.create();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100,
                ViewGroup.LayoutParams.FILL_PARENT);
        inputEditText.setLayoutParams(lp);

        alert.setView(inputEditText);

        alert.show();

        // Installed after show because getButton returns the buttons only once the dialog exists.
        // Submit needs exactly MAX_OTP_LENGTH characters, counted untrimmed here. Any other length
        // shows a toast and leaves the dialog open.
        alert.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String text = inputEditText.getText().toString();
                        if(text.length() == Constants.MAX_OTP_LENGTH){
                            alert.dismiss();
                            alertCallBack.buttonClick(Constants.OK_BUTTON_INDEX, text);
                        }else{
                            showToast("Please enter valid OTP.");
                        }

                    }
                });
        // RESEND OTP reports CANCEL_BUTTON_INDEX with the current text and keeps the dialog open,
        // so the new code can be typed into the same field.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertCallBack.buttonClick(Constants.CANCEL_BUTTON_INDEX, inputEditText.getText().toString());
                    }
                });

    }

    // Show Loading Indicator
    public void showLoadingIndicator() {
        // Posted to the UI thread so API callbacks arriving on other threads can show it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingIndicator.show();
            }
        });
    }

    //Hide Loading Indicator
    public void hideLoadingIndicator() {

        // The Handler is bound to the calling thread's looper, so the dismiss runs from that
        // thread's queue after the current work finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                loadingIndicator.dismiss();
            }
        });
    }

    // network connection check
    public boolean isNetworkAvailable() {
        ConnectivityManager cm;
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Requires an active network that is both available and connected. With no active network
        // it returns false before the other checks run.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

}
