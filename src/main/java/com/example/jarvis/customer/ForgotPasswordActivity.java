/*
 * Collects an email for password recovery and, once it is valid, asks AuthenticaitonAPIHandler to
 * check the address under the forgot-password code. onClick runs validateFields, then the network
 * check, then the request, and places the reply handler on the handler's static callback field. On
 * a successful reply the user goes to UpdatePasswordActivity with the email and the same code as
 * extras. The server's message is toasted in either case.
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
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText etEmail;
    TextView tvTitleForgotPwd;
    ImageButton btnBack;
    private Button btnSendOTP;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        btnSendOTP = (Button) findViewById(R.id.sendOTP);
        btnSendOTP.setOnClickListener(this);

        tvTitleForgotPwd = (TextView) findViewById(R.id.tvTitleForgotPwd);
        tvTitleForgotPwd.setTypeface(Utilites.getTitleFont());

        btnBack = (ImageButton) findViewById(R.id.btnForgotPwdBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });

        etEmail = (EditText) findViewById(R.id.emailFPEdiText);
        //Restricting space for email address field.
        Utilites.restrictSpace(etEmail, Constants.EMAIL_LENGTH);
    }

    public void onClick(View v) {

        // Only the send button uses this listener; the back button has its own listener that just
        // finishes the screen.
        if (v == btnSendOTP) {
            if (true == validateFields()) {

                if (!isNetworkAvailable()) {
                    showAlert(Constants.NETWORK_FAILURE_MESSAGE);
                    return;
                }

                showLoadingIndicator();
                AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                // The trimmed email is sent with Constants.EC_FORGOT_PASSWORD, the same code that
                // is later passed on to UpdatePasswordActivity.
                apiHandler.checkEmailExistence(etEmail.getText().toString().trim(), "0000000000", Constants.EC_FORGOT_PASSWORD);
                AuthenticaitonAPIHandler.callback = new CallBack() {

                    @Override
                    public void apiResponse(APIResponse value) {

                        hideLoadingIndicator();

                        // A failed call keeps the user on this screen and shows a generic alert.
                        if (value.isStatus() != true) {
                            showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                            return;
                        }

                        APIStatus mApiStatus = (APIStatus)value.getObject();
                        if (true == mApiStatus.getResponseStatus().getStatus())
                        {
                            Intent i = new Intent(ForgotPasswordActivity.this, UpdatePasswordActivity.class);
                            // The email is read again from the field as typed, without trimming.
                            i.putExtra(Constants.kEmail, etEmail.getText().toString());
                            i.putExtra(Constants.kType, Constants.EC_FORGOT_PASSWORD);
                            startActivity(i);
                        }

                        // This runs on success as well as on failure, so the server's message
                        // appears together with the move to the next screen.
                        showToast(mApiStatus.getResponseStatus().getMessage());
                    }
                };
            }
        }

    }

    /**
     * Checks for an empty value first, then the format via isValidEmail. Only the first failing
     * rule raises an alert, and true is returned only when both pass. Example: "  " trims to empty
     * and gives "Please enter email address.".
     */
    private boolean validateFields() {
        boolean success= false;
        if (true == etEmail.getText().toString().trim().isEmpty()) {
            showAlert("Please enter email address.");
        }
        else
            if (false == isValidEmail(etEmail.getText().toString().trim())) {
            showAlert("Please enter valid email address.");
        }
        else {
            success = true;
        }


        return success;
    }


}
