/*
 * Checks that the launcher opens the home screen when logged out and today's prices when logged
 * in, and that every screen opens for a logged-in user without finishing at once.
 */
package com.example.jarvis.customer;

import android.app.Activity;

import org.junit.Test;

import apiserver.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SmokeTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWhenLoggedOut() throws Exception {
        assertEquals(HomeActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void launcherOpensTodayPricesWhenLoggedIn() throws Exception {
        loginSeedUser();
        assertEquals(TodayPriceActivity.class, StartApp.launch().getClass());
    }

    @Test
    public void everyScreenOpens() {
        loginSeedUser();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(HomeActivity.class, LoginActivity.class,
                SignupActivity.class, MobileVerificationActivity.class, ForgotPasswordActivity.class,
                UpdatePasswordActivity.class, DeliveryCitiesActivity.class, TodayPriceActivity.class,
                OrderActivity.class, CartActivity.class, AddressesListActivity.class, NewAddressActivity.class,
                MyOrdersActivity.class, TrackOrderActivity.class, SettingsActivity.class, HelpActivity.class)) {
            // The simple class name is the failure message, so a failure names the screen that
            // finished straight away.
            assertFalse(screen.getSimpleName(), open(screen).isFinishing());
        }
    }
}
