/*
 * Finishes sign-up by checking an OTP typed by the user. onCreate reads the registration details
 * from intent extras and keeps them in fields. The register button validates the OTP and calls
 * invokekUserRegistration, which sends everything to registerUser; on success it stores the user
 * in Preferences and opens DeliveryCitiesActivity. The resend button calls invokeResendOTP, which
 * repeats the email check under the register code. Both requests place their reply handler on the
 * handler's static callback field, so only the latest one is in place.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

public class MobileVerificationActivity extends BaseActivity {

    EditText etOTP;
    Button btnResendOTP;
    Button btnRegister;
    ImageButton btnBack;
    TextView tvTitleViewVerification;
    String name;
    String email;
    String mobile;
    String password;
    String address;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        // The extras are read once; any extra that is missing leaves its field null.
        Intent intent = getIntent();
        name = intent.getStringExtra(Constants.Reg_Name);
        email = intent.getStringExtra(Constants.Reg_Email);
        mobile = intent.getStringExtra(Constants.Reg_Mobile);
        password = intent.getStringExtra(Constants.Reg_Password);
        address = intent.getStringExtra(Constants.Reg_Address);

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnResendOTP = (Button) findViewById(R.id.btnResendOTP);
        etOTP = (EditText) findViewById(R.id.etOTP);

        tvTitleViewVerification = (TextView)findViewById(R.id.tvTitleVerification);
        tvTitleViewVerification.setTypeface(Utilites.getTitleFont());

        btnBack= (ImageButton) findViewById(R.id.btnVerifyBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        btnResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeResendOTP();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (true == validateFields()) {
                    invokekUserRegistration();
                }
            }
        });
    }

    /**
     * Reports an empty input first, then a trimmed length other than Constants.OTP_LENGTH. Only
     * the length is checked, not which characters are used. Example: " 1234 " counts as length 4.
     */
    boolean validateFields() {

        boolean sucess = false;

        if (true == etOTP.getText().toString().trim().isEmpty()) {
            showToast("Please enter OTP");
        }
        else if (etOTP.getText().toString().trim().length() != Constants.OTP_LENGTH) {
            showToast("Please enter valid OTP");
        }
        else {
            sucess = true;
        }

        return sucess;
    }

    void invokekUserRegistration() {

        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            return;
        }

        showLoadingIndicator();
        AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
        // The trimmed OTP is sent together with the details received from the previous screen.
        apiHandler.registerUser(name, email, mobile, password, address, etOTP.getText().toString().trim());
        AuthenticaitonAPIHandler.callback = new CallBack() {

            @Override
            public void apiResponse(APIResponse value) {

                // On a transport failure the alert is shown, the indicator is hidden, and the
                // method stops.
                if (value.isStatus() != true) {
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    hideLoadingIndicator();
                    return;
                }

                AuthModel mAuthModel = (AuthModel)value.getObject();
                // On success the indicator stays shown while the next screen opens. On failure it
                // is hidden so the user can try again.
                if (true == mAuthModel.getResponseStatus().getStatus()) {
                    Intent i = new Intent(MobileVerificationActivity.this, DeliveryCitiesActivity.class);
                    startActivity(i);

                    Preferences.saveUserName(mAuthModel.getUserDetails().getName());
                    Preferences.saveIsUserLoggedIn(true);
                    // The email comes from the intent extra, not from the server reply.
                    Preferences.saveEmail(email);
                    // Each value goes through toString, so a reply missing one of them throws
                    // after the earlier values are already saved.
                    Preferences.saveUserId(mAuthModel.getUserDetails().getUserID().toString());
                    Preferences.saveAddress(mAuthModel.getUserDetails().getAddress().toString());
                    Preferences.saveAddressID(mAuthModel.getUserDetails().getAid().toString());
                    Preferences.saveMobile(mAuthModel.getUserDetails().getMobile().toString());
                }
                else {
                    hideLoadingIndicator();
                }

                // Runs for both outcomes, so the server's message is always toasted once a reply
                // has been parsed.
                showToast(mAuthModel.getResponseStatus().getMessage());
            }
        };
    }

    void invokeResendOTP() {

        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
            return;
        }

        showLoadingIndicator();
        AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
        // Resending reuses the email check with Constants.EC_REGISTER and the stored mobile. The
        // reply only produces a message and never moves to another screen.
        apiHandler.checkEmailExistence(email, mobile, Constants.EC_REGISTER);
        AuthenticaitonAPIHandler.callback = new CallBack() {

            @Override
            public void apiResponse(APIResponse value) {

                // Hidden before any branch, so every reply clears the indicator.
                hideLoadingIndicator();

                if (value.isStatus() != true) {
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    return;
                }

                APIStatus mApiStatus = (APIStatus)value.getObject();
                // A successful call that returns a null object is treated like a service failure.
                if (mApiStatus == null) {
                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                }
                else {
                    showToast(mApiStatus.getResponseStatus().getMessage());
                }
            }
        };

    }
}
