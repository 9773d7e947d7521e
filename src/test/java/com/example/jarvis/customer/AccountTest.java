/*
 * Robolectric tests of the account flows: home navigation, login validation and success, and
 * logout from the slide menu. They drive the real activities through AppTestBase's helpers and a
 * test server reached through APIClient, typing into EditTexts and clicking views. Each test then
 * inspects the next started Intent, toasts, dialogs, the stored Preferences and the OrderDetails
 * singleton.
 */
package com.example.jarvis.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jarvis.customer.api.APIClient;
import com.example.jarvis.customer.model.Item;
import com.example.jarvis.customer.model.OrderDetails;
import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import com.squareup.okhttp.Interceptor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the target class name, so extras and flags on the Intent go unchecked.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Types the credentials and presses LOGIN. */
    LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_emailEdiText, email);
        type(login, R.id.passwordEdiText, password);
        click(login.findViewById(R.id.loginButton));
        return login;
    }

    @Test
    public void homeOpensLoginAndSignup() {
        HomeActivity home = open(HomeActivity.class);
        click(home.findViewById(R.id.btnHomeLogin));
        assertOpens(LoginActivity.class, awaitStarted(home));
        click(home.findViewById(R.id.btnHomeSignup));
        assertOpens(SignupActivity.class, awaitStarted(home));
    }

    @Test
    public void loginStoresUserAndOpensDeliveryCities() {
        List<String> urls = new ArrayList<>();
        // Records every request URL on the shared client so the test can see whether the password
        // ever went into a URL.
        Interceptor record = chain -> {
            urls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        };
        APIClient.getClient().client().interceptors().add(record);
        LoginActivity login = login("anita@shop.example", "secret2");
        Intent next;
        // finally removes the interceptor even if no screen starts, so it cannot leak into later
        // tests that use APIClient.getClient().
        try {
            next = awaitStarted(login);
        } finally {
            APIClient.getClient().client().interceptors().remove(record);
        }
        // The password may travel in a request body but never in a URL; the recorded list is the
        // failure message.
        assertFalse(urls.toString(), urls.toString().contains("secret2"));
        assertOpens(DeliveryCitiesActivity.class, next);
        awaitToast("Login successful.");
        assertTrue(Preferences.getIsUserLoggedIn());
        assertEquals("Anita Sharma", Preferences.getUsername());
        assertEquals("anita@shop.example", Preferences.getEmail());
        assertEquals("2", Preferences.getUserId());
        assertEquals("7 Hanamkonda Main Road, Warangal", Preferences.getAddress());
        assertEquals("3", Preferences.getAddressID());
        assertEquals("9988776655", Preferences.getMobile());
        // Opening the started screen with its Intent shows it accepts the stored session and does
        // not close at once.
        assertFalse(open(DeliveryCitiesActivity.class, next).isFinishing());
    }

    @Test
    public void loginAlertsAndRefusal() {
        // Each step fixes the previous field, so exactly one rule fails per click: empty email,
        // then "ravi@shop", which the screen rejects as invalid, then an empty password.
        LoginActivity login = login("", "secret1");
        awaitAlert("Please enter email address.");
        type(login, R.id.login_emailEdiText, "ravi@shop");
        click(login.findViewById(R.id.loginButton));
        awaitAlert("Please enter valid email address.");
        type(login, R.id.login_emailEdiText, "ravi@shop.example");
        type(login, R.id.passwordEdiText, "");
        click(login.findViewById(R.id.loginButton));
        awaitAlert("Please enter the password.");
        assertNull(shadowOf(login).getNextStartedActivity());

        // A well-formed login the server refuses shows a toast and keeps the user on the login
        // screen, logged out.
        login = login("ravi@shop.example", "secret2");
        awaitToast("Invalid email or password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(Preferences.getIsUserLoggedIn());
    }

    /** Opens today's prices logged in with one item in the cart and picks Logout in the slide menu. */
    TodayPriceActivity pickLogout() {
        loginSeedUser();
        TodayPriceActivity today = open(TodayPriceActivity.class);
        // Waits for today's prices to load so the cart item goes in after the screen has filled
        // its display list.
        await(() -> !OrderDetails.getInstance().getDisplayList().isEmpty());
        OrderDetails.getInstance().getCartList().add(new Item());
        ListView menu = today.findViewById(R.id.slider_list);
        int logout = Constants.SlideMenu.Logout.ordinal();
        // The row position and its id are both the Logout ordinal, because MenuItemAdapter uses
        // the position as the id; performItemClick returns true only when a listener handled the
        // click.
        assertTrue(menu.performItemClick(null, logout, menu.getAdapter().getItemId(logout)));
        awaitAlert("Do you want to logout.");
        return today;
    }

    @Test
    public void logoutClearsUserAndCartAndOpensHome() {
        TodayPriceActivity today = pickLogout();
        // Confirming logout resets every stored user field to the empty string, empties the cart,
        // opens Home and finishes today's screen.
        pressAlertButton(AlertDialog.BUTTON_POSITIVE);
        assertOpens(HomeActivity.class, awaitStarted(today));
        assertTrue(today.isFinishing());
        assertFalse(Preferences.getIsUserLoggedIn());
        for (String stored : new String[]{Preferences.getUsername(), Preferences.getEmail(), Preferences.getUserId(),
                Preferences.getAddress(), Preferences.getAddressID(), Preferences.getMobile()}) {
            assertEquals("", stored);
        }
        assertTrue(OrderDetails.getInstance().getCartList().isEmpty());
    }

    @Test
    public void logoutCancelKeepsSession() {
        TodayPriceActivity today = pickLogout();
        // Cancelling changes nothing: same screen, the seed user id "1", and the one cart item
        // still there.
        pressAlertButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(today).getNextStartedActivity());
        assertFalse(today.isFinishing());
        assertTrue(Preferences.getIsUserLoggedIn());
        assertEquals("1", Preferences.getUserId());
        assertEquals(1, OrderDetails.getInstance().getCartList().size());
    }
}
