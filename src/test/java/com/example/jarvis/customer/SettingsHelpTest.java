/*
 * Drives the settings and help screens. openRow builds one settings row through the list's
 * adapter, checks its label, clicks it and returns the intent that the click started, so each test
 * can check the target screen and its extras. The help test compares the contact fields with
 * Constants and checks that the back button finishes the screen.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jarvis.customer.utils.Constants;

import org.junit.Test;

import static org.junit.Assert.*;

public class SettingsHelpTest extends AppTestBase {

    /**
     * Builds the row with no recycled view, so the label check sees what the adapter binds for
     * position i. It then clicks using the adapter's own item id. The test fails if the label or
     * the started screen's class differs.
     */
    Intent openRow(SettingsActivity settings, int i, String text, Class<?> screen) {
        ListView rows = settings.lvSettings;
        View row = rows.getAdapter().getView(i, null, rows);
        assertEquals(text, ((TextView) row.findViewById(R.id.tvListItemText)).getText().toString());
        rows.performItemClick(row, i, rows.getAdapter().getItemId(i));
        Intent started = awaitStarted(settings);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void settingsRowsOpenChangePasswordAndAddresses() {
        loginSeedUser();
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(2, settings.lvSettings.getAdapter().getCount());
        // getIntExtra returns the default 0 when the extra is absent. The update password screen
        // is expected to be opened with kType set to EC_REGISTER.
        assertEquals(Constants.EC_REGISTER.intValue(), openRow(settings, 0, "Update Password",
                UpdatePasswordActivity.class).getIntExtra(Constants.kType, 0));

        // The intent from the row click is passed to open, so the addresses screen starts with the
        // extras the settings screen put on it. The seeded user is then expected to have two
        // addresses.
        AddressesListActivity list = open(AddressesListActivity.class,
                openRow(settings, 1, "New/Edit Addresses", AddressesListActivity.class));
        await(() -> list.lvAddresses.getAdapter().getCount() == 2);
    }

    @Test
    public void helpShowsContactsAndGoesBack() {
        HelpActivity help = open(HelpActivity.class);
        assertEquals(Constants.CONTACT_NO, help.tvContactNo.getText().toString());
        assertEquals(Constants.CONTACT_EMAIL, help.tvEmail.getText().toString());
        click(help.btnBack);
        // isFinishing is true once finish has been called, so this checks that the back button
        // calls finish.
        assertTrue(help.isFinishing());
    }
}
