/*
 * Logged-out entry screen: onCreate makes this activity the one click listener for both buttons,
 * and onClick tells them apart by reference to start the login or sign-up screen. It never calls
 * finish, so it stays on the back stack under whichever screen it opens.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.jarvis.customer.utils.Utilites;

/**
 * Start screen while logged out: the way to Login and to Sign up.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    Button btnLogin;
    Button btnSignup;
    TextView tvTitleHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        tvTitleHome = (TextView) findViewById(R.id.tvTitleHome);
        tvTitleHome.setTypeface(Utilites.getTitleFont());
        btnLogin = (Button) findViewById(R.id.btnHomeLogin);
        btnSignup = (Button) findViewById(R.id.btnHomeSignup);
        btnLogin.setOnClickListener(this);
        btnSignup.setOnClickListener(this);
    }

    public void onClick(View v) {
        // Compared by identity because both buttons share one listener; any other view is ignored.
        if (v == btnLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (v == btnSignup) {
            startActivity(new Intent(this, SignupActivity.class));
        }
    }
}
