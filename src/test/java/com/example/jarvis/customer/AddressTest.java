/*
 * Robolectric tests of the saved-address screens against the test server's seed data, in which the
 * seed user has two addresses: MG (id 1, mobile 9876543210), stored as the current one, and
 * STATION (id 2, mobile 9123456780). They cover picking an address back to the caller, editing,
 * adding up to the limit of four, deleting with confirmation, form validation, server failures and
 * filling the address from the device location. The helpers wait for the list to reach a row
 * count, render rows through the adapter, and check the result Intent a list screen sets before
 * finishing.
 */
package com.example.jarvis.customer;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {

    static final String MG = "12 MG Road, Hyderabad", STATION = "4 Station Road, Secunderabad";

    AddressesListActivity list(int rows) {
        AddressesListActivity list = open(AddressesListActivity.class);
        // Waits on the row count because the rows appear only after the server reply arrives.
        await(() -> list.lvAddresses.getAdapter().getCount() == rows);
        return list;
    }

    View row(AddressesListActivity list, int i) {
        // Asks the adapter for a fresh row view at position i, so the test reads exactly what the
        // adapter binds without needing the ListView laid out.
        return list.lvAddresses.getAdapter().getView(i, null, list.lvAddresses);
    }

    String rowText(AddressesListActivity list, int i) {
        // Rows show the mobile, a newline, then the address, e.g. "9876543210\n12 MG Road,
        // Hyderabad".
        return ((TextView) row(list, i).findViewById(R.id.tvListAddress)).getText().toString();
    }

    void assertReturned(Activity list, String id, String address, String mobile) {
        // The picked address comes back as three String extras, the id among them, with RESULT_OK.
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(id, result.getStringExtra(Constants.kAddressID));
        assertEquals(address, result.getStringExtra(Constants.kAddress));
        assertEquals(mobile, result.getStringExtra(Constants.kMobile));
        assertTrue(list.isFinishing());
    }

    NewAddressActivity save(NewAddressActivity form, String mobile, String address, String toast) {
        // Clearing earlier toasts makes awaitToast match the one from this click, not one left
        // from an earlier save.
        ShadowToast.reset();
        form.etMobile.setText(mobile);
        form.etNewAddress.setText(address);
        click(form.btnAdd);
        awaitToast(toast);
        return form;
    }

    @Test
    public void listsPicksAndGoesBack() {
        loginSeedUser();
        AddressesListActivity list = list(2);
        assertEquals("9876543210\n" + MG, rowText(list, 0));
        assertEquals("9123456780\n" + STATION, rowText(list, 1));
        // Clicking row 1 returns STATION with id "2"; the back button and system Back below both
        // return MG, the stored current address, instead.
        list.lvAddresses.performItemClick(row(list, 1), 1, 1);
        assertReturned(list, "2", STATION, "9123456780");

        list = list(2);
        click(list.btnBack);
        assertReturned(list, "1", MG, "9876543210");
        list = list(2);
        list.onBackPressed();
        assertReturned(list, "1", MG, "9876543210");
    }

    @Test
    public void editsStoredAddress() {
        loginSeedUser();
        AddressesListActivity list = list(2);
        click(row(list, 0).findViewById(R.id.btnEditLocation));
        // The edit form opens prefilled with row 0's mobile and address, taken from the started
        // Intent.
        NewAddressActivity form = open(NewAddressActivity.class, awaitStarted(list));
        assertEquals("9876543210", form.etMobile.getText().toString());
        assertEquals(MG, form.etNewAddress.getText().toString());
        assertTrue(save(form, "9000000001", "7 Lake View", "Address has been updated.").isFinishing());
        // Row 0 is the stored address, so updating it also rewrites the id-1 values in Preferences
        // while the list keeps two rows.
        assertEquals("1", Preferences.getAddressID());
        assertEquals("7 Lake View", Preferences.getAddress());
        assertEquals("9000000001", Preferences.getMobile());
        assertEquals("9000000001\n7 Lake View", rowText(list(2), 0));
    }

    @Test
    public void addsNewUpToFourAddresses() {
        loginSeedUser();
        // From the seeded 2 rows this adds rows 2 and 3 (mobile "9000000002", address "House 2",
        // and so on), each appearing at the end of the list.
        for (int n = 2; n < 4; n++) {
            AddressesListActivity list = list(n);
            click(list.btnAddNewAddress);
            NewAddressActivity form = open(NewAddressActivity.class, awaitStarted(list));
            assertTrue(save(form, "900000000" + n, "House " + n, "Address has been added.").isFinishing());
            assertEquals("900000000" + n + "\nHouse " + n, rowText(list(n + 1), n));
        }
        AddressesListActivity list = list(4);
        // At four rows the add button only toasts and opens nothing; adding never touches the
        // stored address, which stays MG.
        click(list.btnAddNewAddress);
        awaitToast("You can add max 4 addresses for each account.");
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(MG, Preferences.getAddress());
    }

    @Test
    public void deletesAfterConfirmingButNotTheLast() {
        loginSeedUser();
        AddressesListActivity list = list(2);
        click(row(list, 0).findViewById(R.id.btnDeleteLocation));
        awaitAlert("Are you sure you want to delete the Address.");
        pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        // A fresh list still has two rows, so the cancelled confirmation sent no delete.
        list(2);
        click(row(list, 0).findViewById(R.id.btnDeleteLocation));
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        // Deleting the stored address MG moves the stored values to the remaining row, STATION
        // with id 2.
        awaitToast("Address has been deleted.");
        await(() -> list.lvAddresses.getAdapter().getCount() == 1);
        assertEquals("9123456780\n" + STATION, rowText(list, 0));
        assertEquals("2", Preferences.getAddressID());
        assertEquals(STATION, Preferences.getAddress());
        assertEquals("9123456780", Preferences.getMobile());

        // Reset so the null check below sees only dialogs from this click: with one row left the
        // delete button toasts at once and opens no dialog.
        ShadowAlertDialog.reset();
        click(row(list, 0).findViewById(R.id.btnDeleteLocation));
        assertEquals("You cannot delete the address. There should be atleast one address.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A fresh list still shows one row, so nothing was deleted on the server either.
        assertEquals(1, list(1).lvAddresses.getCount());
    }

    @Test
    public void deletingAnotherAddressKeepsTheStoredOne() {
        loginSeedUser();
        AddressesListActivity list = list(2);
        // Deleting a row other than the stored one leaves Preferences on id 1.
        click(row(list, 1).findViewById(R.id.btnDeleteLocation));
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        awaitToast("Address has been deleted.");
        await(() -> list.lvAddresses.getAdapter().getCount() == 1);
        assertEquals("1", Preferences.getAddressID());
        assertEquals("9876543210", Preferences.getMobile());
    }

    @Test
    public void formChecksAndSaveBranches() {
        loginSeedUser();
        NewAddressActivity form = open(NewAddressActivity.class);
        // Checks run in the order mobile blank, address blank, then mobile too short; a single
        // space counts as blank, and the five-digit "90000" is rejected.
        save(form, " ", "1 Street", "Please enter mobile number.");
        save(form, "9000000001", " ", "Please enter the address.");
        save(form, "90000", "1 Street", "Please enter the valid mobile number.");
        assertFalse(form.isFinishing());

        // An update form opened straight from an Intent carrying kAddressType UPDATE_ADDRESS plus
        // the id, address and mobile extras.
        Intent edit = new Intent().putExtra(Constants.kAddressType, Constants.UPDATE_ADDRESS)
                .putExtra(Constants.kAddressID, "2").putExtra(Constants.kAddress, STATION).putExtra(Constants.kMobile, "9123456780");
        assertTrue(save(open(NewAddressActivity.class, edit), "9000000002", "5 Hill Road", "Address has been updated.").isFinishing());
        // Updating the non-stored address (id 2) leaves Preferences on MG and changes only list
        // row 1.
        assertEquals(MG, Preferences.getAddress());
        assertEquals("9876543210", Preferences.getMobile());
        assertEquals("9000000002\n5 Hill Road", rowText(list(2), 1));

        // An id the server does not know gets the "no longer exists" toast and keeps the form
        // open.
        edit.putExtra(Constants.kAddressID, "99");
        assertFalse(save(open(NewAddressActivity.class, edit), "9000000002", "5 Hill Road", "This address no longer exists.").isFinishing());
    }

    @Test
    public void serverFailuresShowAlerts() {
        loginSeedUser();
        AddressesListActivity list = list(2);
        // With the server stopped, delete, load and add each show the shared failure alert; the
        // list keeps its two rows and Preferences stays unchanged.
        server.stop();
        click(row(list, 1).findViewById(R.id.btnDeleteLocation));
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        awaitAlert(Constants.SERVICE_FAILURE_MESSAGE);
        assertEquals(2, list.lvAddresses.getCount());
        assertEquals("1", Preferences.getAddressID());

        ShadowAlertDialog.reset();
        open(AddressesListActivity.class);
        awaitAlert(Constants.SERVICE_FAILURE_MESSAGE);

        ShadowAlertDialog.reset();
        NewAddressActivity form = open(NewAddressActivity.class);
        form.etMobile.setText("9000000001");
        form.etNewAddress.setText("1 Street");
        click(form.btnAdd);
        awaitAlert(Constants.SERVICE_FAILURE_MESSAGE);
        assertFalse(form.isFinishing());
    }

    /**
     * The shadow config swaps in DeviceGeocoder, so the expected address text for a coordinate
     * comes from DeviceGeocoder.addressLine.
     */
    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void currentLocationFillsTheAddress() {
        NewAddressActivity form = open(NewAddressActivity.class);
        // Without the permission, the first click only requests ACCESS_FINE_LOCATION and leaves
        // the address empty.
        click(form.btnCurrentLocation);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(form).getLastRequestedPermission().requestedPermissions);
        assertEquals("", form.etNewAddress.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager location = shadowOf(form.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.385);
        here.setLongitude(78.4867);
        // GPSTracker reads this cached fix right after registering, so no update needs to be sent.
        location.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The result is replayed with 0, which is PackageManager.PERMISSION_GRANTED, so the form
        // carries on to look up 17.385, 78.4867.
        form.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(DeviceGeocoder.addressLine(17.385, 78.4867), form.etNewAddress.getText().toString());

        // With both providers off, GPSTracker finds no provider and the form shows the settings
        // alert, whose positive button opens the location source settings.
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(form.btnCurrentLocation);
        awaitAlert("Location is not enabled. Do you want to go to the settings menu?");
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, awaitStarted(form).getAction());
    }

    @Test
    public void currentLocationWithoutAnAddressToasts() {
        // Permission granted and GPS on but no cached fix, so no address can be looked up: a toast
        // appears and the field stays empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NewAddressActivity form = open(NewAddressActivity.class);
        ShadowLocationManager location = shadowOf(form.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(form.btnCurrentLocation);
        awaitToast("Failed to fetch the current address. Try Again.");
        assertEquals("", form.etNewAddress.getText().toString());
        // No location listener is left registered once the form gives up.
        assertTrue(location.getLocationUpdateListeners().isEmpty());
    }
}
