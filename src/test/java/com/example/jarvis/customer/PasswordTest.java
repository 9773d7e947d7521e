/*
 * Exercises the forgot password and change password flows, which share UpdatePasswordActivity.
 * update types into that screen's first field the OTP when resetting or the current password when
 * changing, then the new password. forgot reaches the reset from Login; changePassword reaches it
 * from the first Settings row with kType set to EC_REGISTER, which hides the email field. The
 * server's lastOtp supplies the real code, and AccountTest's login confirms which password works
 * afterwards; trailing spaces in emails and passwords are expected to be trimmed.
 */
package com.example.jarvis.customer;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import org.junit.Test;

import static com.example.jarvis.customer.AccountTest.assertOpens;
import static com.example.jarvis.customer.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestBase {

    static final String RAVI = "ravi@shop.example";

    /** Asks for an OTP for the email on the forgot password screen opened from Login. */
    ForgotPasswordActivity forgot(String email) {
        // The test opens the forgot screen from the intent Login started.
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.forgotPasswordButton));
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, awaitStarted(login));
        type(forgot, R.id.emailFPEdiText, email);
        click(forgot.findViewById(R.id.sendOTP));
        return forgot;
    }

    void update(UpdatePasswordActivity screen, String otpOrCurrent, String password) {
        type(screen, R.id.otpEdiText, otpOrCurrent);
        type(screen, R.id.update_passwordEdiText, password);
        click(screen.findViewById(R.id.updateButton));
    }

    @Test
    public void forgotPasswordResetsItAndOnlyTheNewOneLogsIn() {
        ForgotPasswordActivity forgot = forgot(RAVI);
        Intent next = awaitStarted(forgot);
        assertOpens(UpdatePasswordActivity.class, next);
        awaitToast("OTP has been sent to your mobile number.");
        UpdatePasswordActivity reset = open(UpdatePasswordActivity.class, next);
        EditText email = reset.findViewById(R.id.emailEdiText);
        // The reset screen carries the email over, read-only.
        assertEquals(RAVI, email.getText().toString());
        assertFalse(email.isEnabled());
        // Login trims the password, so the new one must be stored trimmed.
        update(reset, server.lastOtp(RAVI), "fresh99 ");
        Intent home = awaitStarted(reset);
        assertOpens(HomeActivity.class, home);
        // Success returns to Home with CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        awaitToast("Your password has been reset.");

        // A separate AccountTest instance is used only for its login helper.
        AccountTest account = new AccountTest();
        // The old password is now refused and nothing starts; the new one, typed without the
        // space, logs in as user 1.
        LoginActivity login = account.login("ravi@shop.example", "secret1");
        awaitToast("Invalid email or password.");
        assertNull(shadowOf(login).getNextStartedActivity());
        login = account.login("ravi@shop.example", "fresh99");
        assertOpens(DeliveryCitiesActivity.class, awaitStarted(login));
        assertEquals("1", Preferences.getUserId());
    }

    @Test
    public void forgotPasswordChecksEmailAndOtp() {
        ForgotPasswordActivity forgot = forgot("");
        // Empty, malformed and unregistered emails are each stopped before any reset screen
        // starts.
        awaitAlert("Please enter email address.");
        type(forgot, R.id.emailFPEdiText, "ravi@shop");
        click(forgot.findViewById(R.id.sendOTP));
        awaitAlert("Please enter valid email address.");
        type(forgot, R.id.emailFPEdiText, "nobody@shop.example");
        click(forgot.findViewById(R.id.sendOTP));
        awaitToast("No account is registered with this email.");
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // A registered email with the trailing space a keyboard adds goes through.
        type(forgot, R.id.emailFPEdiText, RAVI + " ");
        click(forgot.findViewById(R.id.sendOTP));
        UpdatePasswordActivity reset = open(UpdatePasswordActivity.class, awaitStarted(forgot));
        // An empty OTP and an empty password are each reported by their own alert.
        update(reset, "", "fresh99");
        awaitAlert("Please enter OTP.");
        update(reset, "123456", "");
        awaitAlert("Please enter the password.");
        String otp = server.lastOtp(RAVI);
        // Choosing between two fixed codes the one that differs from the real OTP guarantees a
        // mismatch.
        update(reset, otp.equals("000000") ? "111111" : "000000", "fresh99");
        awaitToast("The OTP you entered is incorrect.");
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    /** Opens Update Password from Settings, logged in as the seed user. */
    UpdatePasswordActivity changePassword() {
        loginSeedUser();
        SettingsActivity settings = open(SettingsActivity.class);
        ListView list = settings.findViewById(R.id.lvSettings);
        // Row 0 opens Update Password; the item id passed is the one the adapter reports.
        assertTrue(list.performItemClick(null, 0, list.getAdapter().getItemId(0)));
        Intent next = awaitStarted(settings);
        assertEquals(Constants.EC_REGISTER.intValue(), next.getIntExtra(Constants.kType, 0));
        return open(UpdatePasswordActivity.class, next);
    }

    @Test
    public void changePasswordNeedsTheRightCurrentOne() {
        UpdatePasswordActivity change = changePassword();
        assertEquals(View.INVISIBLE, change.findViewById(R.id.rlUPEmail).getVisibility());
        // Typed with trailing spaces, which login trims too.
        update(change, "secret1 ", "secret9 ");
        awaitToast("Your password has been updated.");
        assertTrue(change.isFinishing());

        change = changePassword();
        // The old password now fails, and the screen stays open for another try.
        update(change, "secret1", "secret8");
        awaitToast("Your old password is incorrect.");
        assertFalse(change.isFinishing());
        update(change, "secret9", "secret8");
        awaitToast("Your password has been updated.");
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordAlerts() {
        UpdatePasswordActivity change = changePassword();
        update(change, "", "secret9");
        awaitAlert("Please enter current password.");
        update(change, "secret1", "");
        awaitAlert("Please enter the new password.");
        // A new password equal to the current one is refused with an alert.
        update(change, "secret1", "secret1");
        awaitAlert("Current password and new password should not be the same.");
        assertFalse(change.isFinishing());
    }
}
