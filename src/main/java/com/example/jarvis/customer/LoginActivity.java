/*
 * Signs a user in with email and password. On success it stores the returned user details in
 * Preferences and opens DeliveryCitiesActivity. onClick validates the fields, checks the network,
 * calls checkLogin and places the reply handler on AuthenticaitonAPIHandler's static callback
 * field. The forgot-password button opens ForgotPasswordActivity instead. onResume clears both
 * fields each time the screen is shown again, so earlier input never reappears.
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
import com.example.jarvis.customer.model.AuthModel;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    ImageButton btnBack;
    Button btnLogin;
    Button btnForgotPassword;
    EditText etPassword;
    EditText etEmail;
    TextView tvTitleLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = (Button) findViewById(R.id.loginButton);
        btnForgotPassword = (Button)findViewById(R.id.forgotPasswordButton);
        etEmail = (EditText)findViewById(R.id.login_emailEdiText);
        etPassword = (EditText)findViewById(R.id.passwordEdiText);
        btnBack = (ImageButton)findViewById(R.id.btnLoginBack);
        tvTitleLogin = (TextView)findViewById(R.id.tvTitleLogin);
        tvTitleLogin.setTypeface(Utilites.getTitleFont());

        btnBack .setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        btnLogin.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);

        /**
         * Restricting space for email and password fields.
         **/
        Utilites.restrictSpace(etEmail, Constants.EMAIL_LENGTH);
        Utilites.restrictSpace(etPassword, Constants.PASSWORD_LENGTH);

    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return, so the fields are wiped even after a visit to
        // the forgot-password screen and back.
        super.onResume();

        etEmail.setText("");
        etPassword.setText("");

        etEmail.requestFocus();
    }

    public void onClick(View v) {

        // Both buttons share this listener, so each branch checks which view was clicked.
        if (v == btnLogin) {
            if (true == validateFields()) {

                if (!isNetworkAvailable()) {
                    showAlert(Constants.NETWORK_FAILURE_MESSAGE);

                    return;
                }

                showLoadingIndicator();
                AuthenticaitonAPIHandler apiHandler = AuthenticaitonAPIHandler.sharedInstance();
                apiHandler.checkLogin(etEmail.getText().toString().trim(), etPassword.getText().toString().trim());
                AuthenticaitonAPIHandler.callback = new CallBack() {

                    @Override
                    public void apiResponse(APIResponse value) {

                        // On a transport failure the alert is shown, the indicator is hidden, and
                        // the method stops before the model is read.
                        if (value.isStatus() != true) {
                            showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                            hideLoadingIndicator();
                            return;
                        }

                        AuthModel mAuthModel = (AuthModel)value.getObject();
                        // Only a positive server status logs the user in. The loading indicator is
                        // not hidden on this branch.
                        if (true == mAuthModel.getResponseStatus().getStatus()) {
                            Intent i = new Intent(LoginActivity.this, DeliveryCitiesActivity.class);
                            startActivity(i);
                            // These writes run after startActivity returns. Each value goes
                            // through toString, so a missing user id, address, aid or mobile
                            // throws partway, after the earlier values are already saved.
                            Preferences.saveUserName(mAuthModel.getUserDetails().getName());
                            Preferences.saveIsUserLoggedIn(true);
                            // The email saved is the field text as typed, not the trimmed value
                            // sent to the server.
                            Preferences.saveEmail(etEmail.getText().toString());
                            Preferences.saveUserId(mAuthModel.getUserDetails().getUserID().toString());
                            Preferences.saveAddress(mAuthModel.getUserDetails().getAddress().toString());
                            Preferences.saveAddressID(mAuthModel.getUserDetails().getAid().toString());
                            Preferences.saveMobile(mAuthModel.getUserDetails().getMobile().toString());
                        }
                        else {
                            hideLoadingIndicator();
                        }

                        // Shown for both outcomes, so a failed login displays the server's reason.
                        showToast(mAuthModel.getResponseStatus().getMessage());
                    }
                };
            }
        }

        // A separate if rather than an else, so each click is tested against both buttons.
        if (v == btnForgotPassword) {
            Intent i = new Intent(this, ForgotPasswordActivity.class);
            startActivity(i);
        }
    }

    //check that email and password are entered and the email is valid
    private boolean validateFields() {
        // The rules are checked in order and only the first failure is alerted: empty email,
        // malformed email, then empty password. Example: a valid email with a password of only
        // spaces trims to empty and gives "Please enter the password.".
        boolean success = false;
        if(true == etEmail.getText().toString().trim().isEmpty()) {
            showAlert("Please enter email address.");
        }
        else
            if (false == isValidEmail(etEmail.getText().toString().trim())) {
            showAlert("Please enter valid email address.");
        }
        else if (true == etPassword.getText().toString().trim().isEmpty()){
            showAlert("Please enter the password.");
        }
        else {
            success = true;
        }
        return success;
    }


}
