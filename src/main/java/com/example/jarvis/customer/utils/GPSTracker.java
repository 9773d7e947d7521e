/*
 * Acts as its own LocationListener: the constructor calls getLocation, which registers with each
 * enabled provider in turn and copies the first cached fix into location, latitude and longitude.
 * onLocationChanged later overwrites the same three fields with each new fix. canGetLocation
 * reports whether any provider was enabled on the last call, and registration lasts until
 * stopUsingGPS.
 */
package com.example.jarvis.customer.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * The device position through the LocationManager, from the GPS provider or else the network
 * provider. Callers check the location permission before they create it.
 */
public class GPSTracker implements LocationListener {

    /**
     * Updates are requested at most once a minute (60000 ms) and after at least 10 metres of
     * movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 60000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    private final LocationManager locationManager;
    private boolean canGetLocation = false;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        // Cleared first so it reflects only the providers enabled on this call.
        canGetLocation = false;
        // The GPS fix is preferred; the network provider answers when GPS has none.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                // Registering before reading the cache means a provider with no cached fix still
                // delivers one later; when GPS has none, the loop also registers the network
                // provider, so both may then send updates.
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) {
                    // Example: a cached GPS fix at 17.385, 78.4867 sets both coordinates and
                    // breaks out before the network provider is touched.
                    onLocationChanged(lastKnown);
                    break;
                }
            }
        }
        // Null only while no call or update has ever supplied a fix; the field is never cleared
        // between calls.
        return location;
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void stopUsingGPS() {
        // Unregisters from every provider at once; the last coordinates stay readable afterwards.
        locationManager.removeUpdates(this);
    }

    // Offers to open the location settings when neither provider is on.
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        location = newLocation;
        latitude = newLocation.getLatitude();
        longitude = newLocation.getLongitude();
    }
}
