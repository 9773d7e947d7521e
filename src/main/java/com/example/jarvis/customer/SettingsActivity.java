/*
 * Shows a settings screen with a titled header, a back button that closes it, and a two-entry
 * list. Tapping an entry opens either the password update screen or the address list.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Utilites;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {

    ListView lvSettings;
    TextView tvTitleSettings;
    ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        lvSettings = (ListView) findViewById(R.id.lvSettings);
        tvTitleSettings = (TextView) findViewById(R.id.tvTitleSettings);
        tvTitleSettings.setTypeface(Utilites.getTitleFont());
        btnBack = (ImageButton) findViewById(R.id.btnSettingsBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Labels and icons are added in matching order, so entry 0 pairs the password label with
        // its icon and entry 1 pairs the address label with its icon.
        ArrayList<String> list = new ArrayList<>();
        list.add("Update Password");
        list.add("New/Edit Addresses");

        ArrayList<Integer> images = new ArrayList<>();
        images.add(R.drawable.password);
        images.add(R.drawable.location);

        SimpleAdapter simpleAdapter = new SimpleAdapter(SettingsActivity.this, R.layout.list_item_simple, list, images);
        lvSettings.setAdapter(simpleAdapter);
        lvSettings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // The screen is chosen by the row id l rather than by index, so this relies on the
                // adapter giving these two rows the ids 0 and 1. Any other id opens nothing.
                if(0 == l) {
                    Intent intent = new Intent(SettingsActivity.this, UpdatePasswordActivity.class);
                    intent.putExtra(Constants.kType, Constants.EC_REGISTER);
                    startActivity(intent);
                }
                if(1 == l) {
                    Intent intent = new Intent(SettingsActivity.this, AddressesListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }
}
