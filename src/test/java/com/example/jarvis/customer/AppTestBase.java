/*
 * Gives every Robolectric test a fresh ApiServer and a reset app. Before each test it starts the
 * server and creates one BaseActivity so Preferences has a context. It then clears the stored
 * user, the OrderDetails singleton, the app status fields and the static API callbacks, and sets
 * PayUMoneyService to answer unpaid; after each test it stops the server. Subclasses drive screens
 * through open and click and wait with the await helpers, which idle the main looper between polls
 * so replies posted there are delivered.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.jarvis.customer.api.AuthenticaitonAPIHandler;
import com.example.jarvis.customer.api.OrderAPIHandler;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Preferences;
import com.example.jarvis.customer.utils.Utilites;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import payumoney.PayUMoneyService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server for each test and resets the app's static state, which Robolectric
 * keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * stopServer stops whatever instance this field holds at the end, so a test that restarts the
     * server must store the new instance here.
     */
    protected ApiServer server;

    @Before
    public void startServerAndReset() throws Exception {
        server = ApiServer.start();
        // Preferences binds to BaseActivity's context when it first loads, so one screen comes first.
        Robolectric.buildActivity(BaseActivity.class).create();
        Preferences.clearEmail();
        Preferences.clearIsUserLoggedIn();
        Preferences.clearUserId();
        Preferences.clearUserName();
        Preferences.clearAddress();
        Preferences.clearAddressID();
        Preferences.clearMobile();
        OrderDetails.getInstance().flushData();
        Utilites.appStatus = null;
        Utilites.appStatusString = null;
        // A callback still set from an earlier test's screen would receive this test's replies.
        AuthenticaitonAPIHandler.callback = null;
        OrderAPIHandler.callback = null;
        // Unpaid is the default; a test that needs a successful payment turns it on itself.
        PayUMoneyService.answerPaid(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the seed user 1 as logged in, as LoginActivity does. */
    protected void loginSeedUser() {
        Preferences.saveUserName("Ravi Kumar");
        Preferences.saveIsUserLoggedIn(true);
        Preferences.saveEmail("ravi@shop.example");
        Preferences.saveUserId("1");
        Preferences.saveAddress("12 MG Road, Hyderabad");
        Preferences.saveAddressID("1");
        Preferences.saveMobile("9876543210");
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // and its start-up code has run when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper, where Retrofit delivers its replies, until the condition holds (10 s at most). */
    protected void await(BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that turns true on the last poll
        // still passes; the 10 ms sleep lets server and HTTP threads progress between idles.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void click(View view) {
        // Fails if the view has no click listener, then runs whatever the click posted to the main
        // looper.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to start another one and returns its intent. */
    protected Intent awaitStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent off the shadow's queue; the one-element array
        // carries it out of the lambda.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void awaitAlert(String message) {
        // The null check comes first because no dialog may have been shown yet.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /** Presses a button of the latest alert: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    protected void pressAlertButton(int which) {
        // Relies on the wanted alert being the latest one shown; click fails if the button has no
        // listener.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        click(alert.getButton(which));
    }
}
