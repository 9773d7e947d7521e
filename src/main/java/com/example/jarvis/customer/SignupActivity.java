/*
 * Collects sign-up details, validates them, and drives a two-step registration against the
 * authentication API. Tapping sign up runs validateFields and then checkEmailExistence, and a
 * positive status hands the trimmed fields to MobileVerificationActivity as intent extras.
 * invokekUserRegistration instead prompts for an OTP, calls registerUser and stores the returned
 * user details in Preferences. Both API steps receive their result through the handler's static
 * callback field, which every caller shares, so each step assigns its own callback. The address
 * can be filled from GPS through fetchLocation, which may first need a location permission round
 * trip through onRequestPermissionsResult.
 */
package com.example.jarvis.customer;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.AuthenticaitonAPIHandler;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.model.AuthModel;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.GPSTracker;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.List;
import java.util.Locale;

public class SignupActivity extends BaseActivity implements View.OnClickListener {
    EditText etName,etEmail,etMobile,etPassword,etAddress;
    Button btnCurrentLocation,btnSignup;
    TextView tvTitleSignUp;
    ImageButton btnBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        btnCurrentLocation=(Button)findViewById(R.id.currentLocationButton);
        btnSignup=(Button)findViewById(R.id.signupButton);
        etAddress=(EditText)findViewById(R.id.addressEdiText);
        etName=(EditText)findViewById(R.id.nameEdiText);
        etEmail=(EditText)findViewById(R.id.emailEdiText);
        etMobile=(EditText)findViewById(R.id.mobileEdiText);
        etPassword=(EditText)findViewById(R.id.passwordEdiText);
        tvTitleSignUp=(TextView)findViewById(R.id.tvTitleSignUp);

        tvTitleSignUp.setTypeface(Utilites.getTitleFont());

        // Back button
        btnBack = (ImageButton) findViewById(R.id.btnSignUpBack);
        // Closes this screen, returning to whichever activity started it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both buttons share onClick below, which tells them apart by comparing the view
        // reference.
        btnCurrentLocation.setOnClickListener(this);
        btnSignup.setOnClickListener(this);


        // Restrict Edit Text Space... Constants.max number of chars
        Utilites.restrictSpace(etName, Constants.NAME_LENGTH);
        Utilites.restrictSpace(etEmail, Constants.EMAIL_LENGTH);
        Utilites.restrictSpace(etMobile, Constants.MOBILE_LENGTH);
        Utilites.restrictSpace(etPassword, Constants.PASSWORD_LENGTH);
        Utilites.restrictSpace(etAddress, Constants.ADDRESS_LENGTH);
    }
    @Override
    public void onClick(View v) {
        // When permission still has to be requested, fetchLocation returns an empty string, so the
        // field is cleared here and filled later by onRequestPermissionsResult.
        if(v==btnCurrentLocation){
            String address=fetchLocation();
            etAddress.setText(address.trim());
        }else if(v==btnSignup){
            // Passing true shows the loading indicator; the OTP cancel path resends with false.
            invokeSendOTP(true);
        }
    }
    /**
     * Stops after the alert shown by validateFields when a field is invalid, and stops at a
     * network alert when offline.
     */
    void invokeSendOTP(final Boolean showIndicator){
        if(true==validateFields()){
            if(!isNetworkAvailable()){
                showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            }
            else{
                if (showIndicator) {
                    showLoadingIndicator();
                }
                AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                apiHandler.checkEmailExistence(etEmail.getText().toString().trim(),etMobile.getText().toString(),Constants.EC_REGISTER);
                // Replaces the shared static callback so this anonymous class handles the
                // checkEmailExistence response; it captures showIndicator so the indicator is
                // hidden only if it was shown.
                AuthenticaitonAPIHandler.callback = new CallBack(){
                    @Override
                    public void apiResponse(APIResponse response) {
                        if (showIndicator) {
                            hideLoadingIndicator();
                        }
                        // A false status means the call itself failed, as opposed to a server-side
                        // rejection carried inside APIStatus.
                        if (!response.isStatus()) {
                            showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                        } else {
                            APIStatus mApiStatus = (APIStatus)response.getObject();
                            if (mApiStatus==null) {
                                showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                            } else{
                                // Only a positive response status moves on to mobile verification;
                                // either way the server's message is toasted below.
                                if(true==mApiStatus.getResponseStatus().getStatus()) {
                                    Intent intent = new Intent(SignupActivity.this, MobileVerificationActivity.class);
                                    intent.putExtra(Constants.Reg_Name,etName.getText().toString().trim());
                                    intent.putExtra(Constants.Reg_Email,etEmail.getText().toString().trim());
                                    intent.putExtra(Constants.Reg_Mobile,etMobile.getText().toString().trim());
                                    intent.putExtra(Constants.Reg_Password,etPassword.getText().toString().trim());
                                    intent.putExtra(Constants.Reg_Address,etAddress.getText().toString().trim());
                                    startActivity(intent);
                            }
                                showToast(mApiStatus.getResponseStatus().getMessage());
                        }

                    }
                    }
                };
            }

        }
    }
    /**
     * Prompts for the OTP through the base class's input alert; alertCallBack then receives the
     * tapped button index and the entered text.
     */
    void invokekUserRegistration(){
        showInputAlert("Please enter mobile received OTP below.");
        alertCallBack = new AlertCallBack(){
            @Override
            public void buttonClick(Integer buttonIndex, String otp ) {
                if (buttonIndex == Constants.OK_BUTTON_INDEX) {
                    showLoadingIndicator();
                    AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                    // Sends every trimmed field plus the OTP exactly as typed.
                    apiHandler.registerUser(etName.getText().toString().trim(),etEmail.getText().toString().trim(),etMobile.getText().toString().trim(),etPassword.getText().toString().trim(),etAddress.getText().toString().trim(),otp);
                    AuthenticaitonAPIHandler.callback = new CallBack(){
                        @Override
                        public void apiResponse(APIResponse response) {
                            hideLoadingIndicator();
                            if (!response.isStatus()) {
                                showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                            } else {
                                AuthModel mAuthModel = (AuthModel)response.getObject();
                                // On success it opens the delivery city screen, then persists the
                                // login flag and user details, so SplashScreenActivity routes
                                // straight to TodayPriceActivity on the next launch.
                                if(true==mAuthModel.getResponseStatus().getStatus()) {
                                    Intent i = new Intent(SignupActivity.this, DeliveryCitiesActivity.class);
                                    startActivity(i);

                                    Preferences.saveUserName(mAuthModel.getUserDetails().getName());
                                    Preferences.saveIsUserLoggedIn(true);
                                    Preferences.saveEmail(etEmail.getText().toString());
                                    Preferences.saveUserId(mAuthModel.getUserDetails().getUserID().toString());
                                    Preferences.saveAddress(mAuthModel.getUserDetails().getAddress().toString());
                                    Preferences.saveAddressID(mAuthModel.getUserDetails().getAid().toString());
                                    Preferences.saveMobile(mAuthModel.getUserDetails().getMobile().toString());


                                }
                                showToast(mAuthModel.getResponseStatus().getMessage());
                            }
                        }
                    };
                }else if (buttonIndex == Constants.CANCEL_BUTTON_INDEX) {
                    // Cancel hides any indicator and requests a fresh OTP without showing one.
                    hideLoadingIndicator();
                    invokeSendOTP(false);
                }
            }
        };
    }
    /**
     * Checks the fields in form order and stops at the first failure, showing one alert for it.
     * For example, a filled name with a blank email alerts about the email and never inspects the
     * mobile, password or address.
     */
    public Boolean validateFields() {
        Boolean isValid;
        if (true == etName.getText().toString().trim().isEmpty()) {
            isValid = false;
            showAlert("Please enter the name.");
        } else if (true == etEmail.getText().toString().trim().isEmpty()) {
            isValid = false;
            showAlert("Please enter the email address.");
        }else if (!isValidEmail(etEmail.getText().toString().trim())) {
            isValid = false;
            showAlert("Please enter valid email address.");
        }else if (true == etMobile.getText().toString().trim().isEmpty()) {
            isValid = false;
            showAlert("Please enter the mobile number.");
        }else if (etMobile.getText().toString().trim().length()<Constants.MOB_LENGTH) {
            isValid = false;
            showAlert("Please enter the valid mobile number.");
        }else if (true == etPassword.getText().toString().trim().isEmpty()) {
            isValid = false;
            showAlert("Please enter the password.");
        }else if (true == etAddress.getText().toString().trim().isEmpty()) {
            isValid = false;
            showAlert("Please enter the address.");
        }else {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Recreated on each fetchLocation call that reaches the GPS lookup, and stopped before it
     * returns.
     */
    GPSTracker gps;
    private String fetchLocation(){

        try {
            // Without the permission, the method makes a request and returns an empty string at
            // once; the dialog result arrives later in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);
                // The address is filled in from onRequestPermissionsResult once granted
                return "";
            }
        } catch (Exception e) {
            // A failed check is only reported, and execution continues to the GPS lookup.
            showToast("Failed to fetch the current address. Try Again.");
        }
       gps = new GPSTracker(SignupActivity.this);
        // check if GPS enabled
        if(gps.canGetLocation()){

            gps.getLocation();
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            try {
                Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                // Asks for at most one address; an empty result makes get(0) throw, which the
                // catch turns into a toast and an empty return.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                String address= addresses.get(0).getAddressLine(0);
                // Stops updates before this early return, because the stop call further down is
                // skipped on this path.
                gps.stopUsingGPS();
                return address;
            } catch (Exception e) {
                showToast("Failed to fetch the current address.");
            }

        }
        else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

        // Reached after a geocoding failure or when no location is available.
        gps.stopUsingGPS();
        return "";
    }
    /**
     * Tags the location permission request so onRequestPermissionsResult can match its reply.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = android.Manifest.permission.ACCESS_FINE_LOCATION;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_PERMISSION:
                Log.i(ContentValues.TAG, "Received response for contact permissions request.");

                // Re-checks the granted state instead of reading grantResults, then reruns
                // fetchLocation, which now passes its permission check.
                if (ActivityCompat.checkSelfPermission(this, mPermission)
                        == PackageManager.PERMISSION_GRANTED) {

                    String address=fetchLocation();
                    etAddress.setText(address);
                }
                break;
            default:
                // Other request codes get the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

}
