/*
 * Tests sign-up, OTP verification and the current-location button against the local ApiServer. A
 * valid sign-up passes the five form fields to the verification screen as extras under the
 * Constants keys. The test then reads the server's OTP with lastOtp and types it in, which
 * completes registration and fills Preferences. Other tests check the order of the form alerts,
 * the OTP errors and resend, and the location path with the GPS provider on or off. FIELDS, KEYS
 * and MEENA are parallel arrays indexed by form field.
 */
package com.example.jarvis.customer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.example.jarvis.customer.utils.Constants;
import com.example.jarvis.customer.utils.Preferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import static com.example.jarvis.customer.AccountTest.assertOpens;
import static com.example.jarvis.customer.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignupTest extends AppTestBase {

    static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    static final int[] FIELDS = {R.id.nameEdiText, R.id.emailEdiText, R.id.mobileEdiText, R.id.passwordEdiText,
            R.id.addressEdiText};
    static final String[] KEYS = {Constants.Reg_Name, Constants.Reg_Email, Constants.Reg_Mobile,
            Constants.Reg_Password, Constants.Reg_Address};
    /**
     * One valid new user, in form order: name, email, mobile, password and address.
     */
    static final String[] MEENA = {"Meena Rao", "meena@shop.example", "9000012345", "pass12", "3 Lake View, Hyderabad"};

    @Test
    public void signupSendsOtpAndVerificationRegisters() {
        SignupActivity signup = open(SignupActivity.class);
        for (int i = 0; i < 5; i++) {
            type(signup, FIELDS[i], MEENA[i]);
        }
        click(signup.findViewById(R.id.signupButton));
        Intent verify = awaitStarted(signup);
        assertOpens(MobileVerificationActivity.class, verify);
        // This is the success text of ApiServer.emailExistance, which also stores a fresh
        // six-digit OTP for the email.
        awaitToast("OTP has been sent to your mobile number.");
        for (int i = 0; i < 5; i++) {
            // Every field must reach the verification screen unchanged under its Constants key.
            assertEquals(MEENA[i], verify.getStringExtra(KEYS[i]));
        }

        MobileVerificationActivity verification = open(MobileVerificationActivity.class, verify);
        // lastOtp returns the code the server stored for this email, so the right OTP is typed
        // without reading standard output.
        type(verification, R.id.etOTP, server.lastOtp("meena@shop.example"));
        click(verification.findViewById(R.id.btnRegister));
        assertOpens(DeliveryCitiesActivity.class, awaitStarted(verification));
        awaitToast("Registration successful.");
        assertTrue(Preferences.getIsUserLoggedIn());
        assertEquals("Meena Rao", Preferences.getUsername());
        assertEquals("meena@shop.example", Preferences.getEmail());
        // ApiServer hands out one more than the highest seeded userID and aid. The test therefore
        // expects id 3 and address id 4 for the first user registered after the seed data.
        assertEquals("3", Preferences.getUserId());
        assertEquals("3 Lake View, Hyderabad", Preferences.getAddress());
        assertEquals("4", Preferences.getAddressID());
        assertEquals("9000012345", Preferences.getMobile());
    }

    @Test
    public void signupAlertsInScreenOrderAndRefusesKnownEmail() {
        SignupActivity signup = open(SignupActivity.class);
        // The registered email is typed with the trailing space a keyboard adds after a word.
        String[][] steps = {{"", "Please enter the name."}, {"Meena Rao", "Please enter the email address."},
                {"meena@shop", "Please enter valid email address."}, {"ravi@shop.example ", "Please enter the mobile number."},
                {"900001234", "Please enter the valid mobile number."}, {"9000012345", "Please enter the password."},
                {"pass12", "Please enter the address."}};
        // Each step types one value and then expects the alert for the first problem still left.
        // For example, step 1 fills the name and gets the email alert. The fields go
        // 0,0,1,1,2,2,3: an empty or bad value with its own alert, then a good value that moves
        // the alert on to the next field.
        int[] field = {0, 0, 1, 1, 2, 2, 3};
        for (int i = 0; i < steps.length; i++) {
            type(signup, FIELDS[field[i]], steps[i][0]);
            click(signup.findViewById(R.id.signupButton));
            awaitAlert(steps[i][1]);
        }
        // With every field valid, the request reaches the server. userByEmail compares exactly, so
        // the app must trim the space from step 3 for the email to be found as registered and
        // refused, with no screen started.
        type(signup, R.id.addressEdiText, "3 Lake View, Hyderabad");
        click(signup.findViewById(R.id.signupButton));
        awaitToast("This email is already registered. Please log in.");
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void verificationChecksOtpAndResends() {
        // Opens the verification screen directly with the five sign-up extras, as the sign-up
        // screen would pass them.
        Intent intent = new Intent();
        for (int i = 0; i < 5; i++) {
            intent.putExtra(KEYS[i], MEENA[i]);
        }
        MobileVerificationActivity verification = open(MobileVerificationActivity.class, intent);
        click(verification.findViewById(R.id.btnRegister));
        awaitToast("Please enter OTP");
        // A five-digit code is expected to be refused as not valid; the server's codes are always
        // six digits.
        type(verification, R.id.etOTP, "12345");
        click(verification.findViewById(R.id.btnRegister));
        awaitToast("Please enter valid OTP");

        click(verification.findViewById(R.id.btnResendOTP));
        awaitToast("OTP has been sent to your mobile number.");
        // After a resend, the server must hold a code for this email.
        String otp = server.lastOtp("meena@shop.example");
        assertNotNull(otp);
        // Types a six-digit code that cannot be the stored one: 000000, or 111111 if the OTP
        // happens to be 000000.
        type(verification, R.id.etOTP, otp.equals("000000") ? "111111" : "000000");
        click(verification.findViewById(R.id.btnRegister));
        // This is the text register answers when otpMatches fails, so no screen starts and the
        // user stays logged out.
        awaitToast("The OTP you entered is incorrect.");
        assertNull(shadowOf(verification).getNextStartedActivity());
        assertFalse(Preferences.getIsUserLoggedIn());

        click(verification.findViewById(R.id.btnResendOTP));
        // The server overwrites the stored OTP on each request, so the test waits until lastOtp
        // differs from the first code.
        await(() -> !otp.equals(server.lastOtp("meena@shop.example")));
        assertNotEquals(otp, server.lastOtp("meena@shop.example"));
    }

    /**
     * Sets GPS on or off and always turns the network provider off, so only GPS can supply a
     * location.
     */
    ShadowLocationManager device(SignupActivity signup, boolean on) {
        ShadowLocationManager location = shadowOf(signup.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return location;
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void currentLocationAsksPermissionThenFillsAddress() {
        SignupActivity signup = open(SignupActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(17.4126);
        here.setLongitude(78.4482);
        device(signup, true).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EditText address = signup.findViewById(R.id.addressEdiText);

        click(signup.findViewById(R.id.currentLocationButton));
        // The first click only asks for fine location, so the address stays empty until the result
        // arrives.
        assertEquals(FINE, shadowOf(signup).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", address.getText().toString());

        // Granting alone changes nothing on the screen. The result callback is called by hand with
        // the request code the screen used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        signup.onRequestPermissionsResult(shadowOf(signup).getLastRequestedPermission().requestCode,
                new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // @Config installs DeviceGeocoder as a shadow, and addressLine gives the text it builds
        // for these coordinates. The field must therefore hold exactly the geocoded line for the
        // last known GPS location.
        assertEquals(DeviceGeocoder.addressLine(17.4126, 78.4482), address.getText().toString());
    }

    @Test
    public void currentLocationOffShowsSettingsAlert() {
        // Permission is granted before the screen opens, so the click skips the request and goes
        // straight to the provider check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        SignupActivity signup = open(SignupActivity.class);
        device(signup, false);
        click(signup.findViewById(R.id.currentLocationButton));
        awaitAlert("Location is not enabled. Do you want to go to the settings menu?");
        // Null confirms that no permission request was made.
        assertNull(shadowOf(signup).getLastRequestedPermission());
    }
}
