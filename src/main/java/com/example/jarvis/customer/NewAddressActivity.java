/*
 * A form that adds a delivery address or edits an existing one, and can fill the address from the
 * device's current location. onCreate reads the address, ID, type and mobile passed in, and
 * prefills the fields in update mode. The Add button validates the fields, then calls
 * addressUpdate, which sends the operation. On success that callback refreshes the saved address
 * when it was the one edited, then closes the screen. fetchLocation checks location permission,
 * takes a GPS fix through GPSTracker and reverse-geocodes it to one address line; if permission
 * has to be requested, onRequestPermissionsResult retries the fetch.
 */
package com.example.jarvis.customer;

import android.Manifest;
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
import com.example.jarvis.customer.api.CallBack;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.APIStatus;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.GPSTracker;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import java.util.List;
import java.util.Locale;

public class NewAddressActivity extends BaseActivity {

    Button btnCurrentLocation, btnAdd;
    EditText etNewAddress, etMobile;
    ImageButton btnBack;
    TextView tvTitleNewAddress;
    GPSTracker gps;
    String address, addressID, mobile;
    Integer addressType;
    /**
     * Matched in onRequestPermissionsResult to recognise this screen's own location request.
     */
    private static final int REQUEST_CODE_PERMISSION = 2;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);

        // Get values from previous activity
        Intent intent = getIntent();
        address = intent.getStringExtra(Constants.kAddress);
        addressID = intent.getStringExtra(Constants.kAddressID);
        // Defaults to 0 when the extra is absent; on submit, any value other than UPDATE_ADDRESS
        // is treated as a new address.
        addressType = intent.getIntExtra(Constants.kAddressType, 0);
        mobile = intent.getStringExtra(Constants.kMobile);

        btnCurrentLocation = (Button) findViewById(R.id.btnNewAddressCL);
        etNewAddress = (EditText) findViewById(R.id.etNewAddress);
        etMobile = (EditText) findViewById(R.id.etMobile);
        btnAdd = (Button) findViewById(R.id.btnAdd);
        tvTitleNewAddress = (TextView) findViewById(R.id.tvTitleNewAddress);

        tvTitleNewAddress.setTypeface(Utilites.getTitleFont());

        // Restrict Length of edittext
        Utilites.restrictSpace(etNewAddress, Constants.ADDRESS_LENGTH);
        Utilites.restrictSpace(etMobile, Constants.MOBILE_LENGTH);

        btnBack = (ImageButton) findViewById(R.id.btnNewAddressBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string comes back when permission is pending or the lookup fails, so
                // the field is cleared in those cases.
                String currentLocation = fetchLocation();
                etNewAddress.setText(currentLocation.trim());
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty mobile, empty address, then a trimmed mobile whose
                // length is not exactly MOB_LENGTH. Only the first failing check shows a toast.
                if (etMobile.getText().toString().trim().isEmpty()) {
                    showToast("Please enter mobile number.");
                }

                else if (etNewAddress.getText().toString().trim().isEmpty()) {
                    showToast("Please enter the address.");
                }

                else if (!etMobile.getText().toString().trim().isEmpty()
                        && etMobile.getText().toString().trim().length() != Constants.MOB_LENGTH.intValue()) {
                    showToast("Please enter the valid mobile number.");
                }

                else {
                    // In add mode the ID is forced to "0" and the type to ADD_NEW_ADDRESS,
                    // whatever was passed in.
                    if(addressType != Constants.UPDATE_ADDRESS){
                        addressID = "0";
                        addressType = Constants.ADD_NEW_ADDRESS;
                    }

                    // The address is sent untrimmed, while the mobile is trimmed.
                    address = etNewAddress.getText().toString();
                    mobile = etMobile.getText().toString().trim();
                    addressUpdate();
                }
            }
        });

        // Prefilling happens only in update mode; in add mode both fields start empty.
        if (addressType == Constants.UPDATE_ADDRESS){
            etNewAddress.setText(address);
            etMobile.setText(mobile);
        }
    }

    /**
     * Uses the address, addressID, addressType and mobile fields that the Add handler has just
     * set. Without a network only the alert is shown.
     */
    void addressUpdate(){
        if (!isNetworkAvailable()) {
            showAlert(Constants.NETWORK_FAILURE_MESSAGE);
        }
        else {
            showLoadingIndicator();

            // Make API call
            OrderAPIHandler apiHandler = OrderAPIHandler.sharedInstance();
            apiHandler.addressOperation(Preferences.getUserId(), addressID, addressType, address, mobile);

            // Initialize callback
            OrderAPIHandler.callback = new CallBack() {
                @Override
                public void apiResponse(APIResponse value) {

                    hideLoadingIndicator();

                    if (!value.isStatus()) {
                        showAlert(Constants.SERVICE_FAILURE_MESSAGE);
                    } else {

                        final APIStatus response = (APIStatus) value.getObject();


                        if (response.getResponseStatus().getStatus() == true) {

                            // if changed address for updating update the address
                            if(Preferences.getAddressID().equals(addressID) && Constants.UPDATE_ADDRESS == addressType){
                                // Runs only when the edited ID matches the stored one in update
                                // mode, so the saved address and mobile follow the edit. A
                                // successful add leaves the stored address as it was.
                                Preferences.saveAddressID(addressID);
                                Preferences.saveAddress(address);
                                Preferences.saveMobile(mobile);
                            }

                            finish();
                        }
                        // The server message is shown on both outcomes, after finish has been
                        // called on success.
                        showToast(response.getResponseStatus().getMessage());
                    }
                }
            };
        }
    }

    /**
     * Returns one geocoded address line, or an empty string when permission is pending, GPS is
     * off, or the lookup throws.
     */
    private String fetchLocation() {

        try {
            if (ActivityCompat.checkSelfPermission(NewAddressActivity.this, mPermission)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(NewAddressActivity.this, new String[]{mPermission},
                        REQUEST_CODE_PERMISSION);

                // Permission not granted yet; the location is fetched again once the user answers
                return "";
            }
        } catch (Exception e) {
            // After an exception in the permission check the method still goes on to the GPS
            // attempt below.
            showToast("Failed to fetch the current address. Try Again.");
        }

        // A new tracker is created on each call and stopped on every path that reaches GPS.
        gps = new GPSTracker(NewAddressActivity.this);
        // Check if GPS enabled
        if (gps.canGetLocation()) {

            gps.getLocation();

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

             try {
                 Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                 // At most one result is requested. An empty result makes get(0) throw, and the
                 // catch turns that into the toast and the empty-string return.
                 List<Address> addresses  = geocoder.getFromLocation(latitude, longitude, 1);
                 String address = addresses.get(0).getAddressLine(0);

                 // Stopped before returning, because the success path leaves the method here and
                 // never reaches the stop below.
                 gps.stopUsingGPS();

                 return address;
             }
             catch (Exception e){
                 showToast("Failed to fetch the current address. Try Again.");
             }
        } else {
            // Can't get location.
            // GPS or network is not enabled.
            // Ask user to enable GPS/network in settings.
            gps.showSettingsAlert();
        }

        // Reached when the location or the geocoder fails, or when GPS is off. The settings alert
        // has already been shown in the GPS-off case. The tracker stops listening either way.
        gps.stopUsingGPS();
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only this screen's request code is handled here; any other code is passed to the
        // superclass.
        if(requestCode == REQUEST_CODE_PERMISSION) {
            Log.i("ContentValues", "Received response for contact permissions request.");
            // The permission is checked again instead of reading grantResults; on denial nothing
            // is fetched and the field keeps its text.
            if (ActivityCompat.checkSelfPermission(NewAddressActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                String currentLocation = fetchLocation();
                etNewAddress.setText(currentLocation.trim());
            }

        }
        else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
