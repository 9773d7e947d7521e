/*
 * Static help screen: onCreate inflates the help layout, gives the title the shared title font,
 * fills the two text views from Constants, and closes the screen when the back button is tapped.
 * It holds no state beyond the view references.
 */
package com.example.jarvis.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

/**
 * Shows the shop's contact number and email.
 */
public class HelpActivity extends BaseActivity {

    TextView tvTitleHelp;
    TextView tvContactNo;
    TextView tvEmail;
    ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        tvTitleHelp = (TextView) findViewById(R.id.tvTitleHelp);
        tvTitleHelp.setTypeface(Utilites.getTitleFont());
        tvContactNo = (TextView) findViewById(R.id.tvHelpContactNo);
        tvEmail = (TextView) findViewById(R.id.tvHelpEmail);
        tvContactNo.setText(Constants.CONTACT_NO);
        tvEmail.setText(Constants.CONTACT_EMAIL);

        btnBack = (ImageButton) findViewById(R.id.btnHelpBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() ends only this screen, so the screen below it shows again; no result is
                // set for it.
                finish();
            }
        });
    }
}
