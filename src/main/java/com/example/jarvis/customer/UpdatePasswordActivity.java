/*
 * Runs one of two password flows, chosen by the type extra: resetting a forgotten password with an
 * OTP, or changing the signed-in user's password. onCreate prepares the shared form for the chosen
 * mode. The update button validates the fields, sends the matching request through the shared
 * authentication handler and reacts in its callback. On success, reset mode opens HomeActivity and
 * change mode closes this screen; both modes then toast the server's message, and a false status
 * toasts it too.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jarvis.customer.api.APIResponse;
import com.example.jarvis.customer.api.AuthenticaitonAPIHandler;
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText etEmail;
    EditText etOTP;
    EditText etPassword;
    Button btnUpdate;
    /**
     * Selects the mode; onCreate sets it from the intent and falls back to
     * Constants.EC_FORGOT_PASSWORD when the extra is missing.
     */
    Integer type;

    ImageButton btnBack;

    LinearLayout tilEmail;
    LinearLayout tilOTP;
    LinearLayout tilNewPassword;

    TextView tvTitleUpdatePwd;
    TextView tvNewPassword;
    TextView tvOldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        Intent intent = getIntent();

        // Used only in reset mode, where it fills the disabled email field.
        String email = intent.getStringExtra(Constants.kEmail);
        type = intent.getIntExtra(Constants.kType, Constants.EC_FORGOT_PASSWORD);

        etEmail = (EditText)findViewById(R.id.emailEdiText);
        etOTP = (EditText)findViewById(R.id.otpEdiText);
        etPassword = (EditText)findViewById(R.id.update_passwordEdiText);
        btnUpdate = (Button)findViewById(R.id.updateButton);

        tilEmail = (LinearLayout) findViewById(R.id.rlUPEmail);
        tilOTP = (LinearLayout) findViewById(R.id.rlUPOTP);
        tilNewPassword = (LinearLayout) findViewById(R.id.rlUPPassword);

        tvTitleUpdatePwd = (TextView)findViewById(R.id.tvTitleUpdatePwd);
        tvNewPassword = (TextView)findViewById(R.id.tvNewPassword);
        tvOldPassword = (TextView)findViewById(R.id.tvOldPassword);

        tvTitleUpdatePwd.setTypeface(Utilites.getTitleFont());

        Utilites.restrictSpace(etEmail, Constants.EMAIL_LENGTH);
        Utilites.restrictSpace(etOTP, Constants.OTP_LENGTH);
        Utilites.restrictSpace(etPassword, Constants.PASSWORD_LENGTH);

        btnBack= (ImageButton)findViewById(R.id.btnUpdatePwdBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if(type == Constants.EC_FORGOT_PASSWORD){

            // In reset mode the email comes from the previous screen and is locked against
            // editing; focus moves to the OTP field, the first one the user fills.
            etEmail.setEnabled(false);
            etEmail.setText(email);

            etOTP.requestFocus();

        }else if(type == Constants.EC_REGISTER){

            // The OTP field is reused for the current password
            tilEmail.setVisibility(View.INVISIBLE);

            tvOldPassword.setText("CURRENT PASSWORD");
            etOTP.setHint("Enter password");
            // Copies the new-password field's masking so the reused field hides what is typed.
            etOTP.setTransformationMethod(etPassword.getTransformationMethod());
            etOTP.setText("");
            etOTP.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

            // Applied again with the password length, replacing the OTP length set above, because
            // the field now holds a password.
            Utilites.restrictSpace(etOTP, Constants.PASSWORD_LENGTH);

            tvNewPassword.setText("NEW PASSWORD");

        }

        // The activity handles the update click itself in onClick.
        btnUpdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only the update button is handled; a type that matches neither mode does nothing.
        if(v == btnUpdate){
            if(type == Constants.EC_FORGOT_PASSWORD){
                if (true == validateFields()) {
                    if(!isNetworkAvailable()){
                        showAlert(Constants.NETWORK_FAILURE_MESSAGE);
                    }else {
                        showLoadingIndicator();

                        AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                        // The values are sent trimmed, as validation checks them.
                        apiHandler.forgotPassword(etEmail.getText().toString().trim(), etOTP.getText().toString().trim(), etPassword.getText().toString().trim());

                        // The callback is assigned on the shared handler after the request call,
                        // and it replaces any callback set earlier on that instance.
                        apiHandler.callback = new CallBack() {
                            @Override
                            public void apiResponse(APIResponse value) {

                                hideLoadingIndicator();

                                if (value.isStatus() == false) {
                                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                                } else {

                                    APIStatus mApiStatus = (APIStatus) value.getObject();

                                    if (true == mApiStatus.getResponseStatus().getStatus()) {

                                        // When a HomeActivity already exists in the task,
                                        // CLEAR_TOP closes the activities above it, which removes
                                        // the reset screens from the back stack.
                                        Intent homeIntent = new Intent(UpdatePasswordActivity.this,HomeActivity.class);
                                        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(homeIntent);

                                    }

                                    // This line also runs after the success branch, so the server
                                    // message is shown whether the request succeeded or not.
                                    showToast(mApiStatus.getResponseStatus().getMessage());
                                }
                            }
                        };
                    }
                }
            }else if (type == Constants.EC_REGISTER){
                if (true == validateUpdatePasswordFields()) {
                    if(!isNetworkAvailable()){
                        showAlert(Constants.NETWORK_FAILURE_MESSAGE);
                    }else {
                        showLoadingIndicator();

                        AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                        // The current password is sent from the OTP field's text, together with
                        // the stored user id.
                        apiHandler.updatePassword(Preferences.getUserId(), etOTP.getText().toString().trim(), etPassword.getText().toString().trim());

                        apiHandler.callback = new CallBack() {
                            @Override
                            public void apiResponse(APIResponse value) {

                                hideLoadingIndicator();

                                if(value.isStatus() == false) {
                                    showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                                }else{

                                    APIStatus mApiStatus = (APIStatus)value.getObject();

                                    if(true == mApiStatus.getResponseStatus().getStatus()) {

                                        // Closing returns to the screen that opened this one; no
                                        // other navigation happens in change mode.
                                        finish();

                                    }

                                    showToast(mApiStatus.getResponseStatus().getMessage());
                                }
                            }
                        };
                    }
                }
            }

        }

    }

    //======================================================================================
    // Validations
    //======================================================================================
    private boolean validateFields() {

        // Checks the fields in order and stops at the first empty one, so only one alert is shown;
        // whitespace-only input counts as empty.
        boolean valid = false;

        if(true == etEmail.getText().toString().trim().isEmpty()) {
            showAlert("Please enter email address.");
        }
        else if(true == etOTP.getText().toString().trim().isEmpty()) {
            showAlert("Please enter OTP.");
        }
        else if(true == etPassword.getText().toString().trim().isEmpty()) {
            showAlert("Please enter the password.");
        }
        else {
            valid = true;
        }

        return  valid;
    }

    private boolean validateUpdatePasswordFields(){
        // Uses the same first-failure-wins pattern as validateFields. All checks use trimmed text,
        // so "abc " and "abc" count as the same password and are rejected.
        boolean valid = false;

        // Current password should not empty
        if(true == etOTP.getText().toString().trim().isEmpty())
        {
            showAlert("Please enter current password.");
        }
        // New password should not empty
        else if(true == etPassword.getText().toString().trim().isEmpty())
        {
            showAlert("Please enter the new password.");
        }
        // Current password and new password should differ
        else if(etOTP.getText().toString().trim().equals(etPassword.getText().toString().trim()))
        {
            showAlert("Current password and new password should not be the same.");
        }
        else {
            valid = true;
        }

        return  valid;
    }

}
