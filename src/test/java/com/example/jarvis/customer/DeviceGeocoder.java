/*
 * Shadows Geocoder.getFromLocation for Robolectric so every lookup returns one Address whose line
 * is addressLine of the queried position, letting a test assert which position was looked up.
 */
package com.example.jarvis.customer;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder in tests: every position has one address, whose line names the position,
 * so a test sees which position reached the geocoder.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Four decimals in the US locale: 1.5, 2.25 gives "Near 1.5000, 2.2500".
     */
    public static String addressLine(double latitude, double longitude) {
        return String.format(Locale.US, "Near %.4f, %.4f", latitude, longitude);
    }

    /**
     * maxResults is ignored; the list always has exactly one entry.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, addressLine(latitude, longitude));
        return Collections.singletonList(address);
    }
}
