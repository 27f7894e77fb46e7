/*
 * Covers the Login fragment's two sign-in modes, phone and PIN or email and password, along with
 * its validation messages, the battery reading and the forgotten-password flow. The @Before method
 * starts the app and registers a fresh account with unique email and phone, which leaves Login
 * open. Sign-in success is judged by the fragment closing and by what SessionManager then holds.
 */
package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lanranix.adm.Other_class.SessionManager;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.fragment.ForgetPassword;
import com.lanranix.adm.fragment.Login;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class LoginTest extends AppTestBase {
    private Home home;
    private String email, phone;

    @Before
    public void registerAccount() {
        home = startApp();
        email = unique("ada") + "@school.example";
        phone = unique("080");
        // Unique values keep repeated runs from clashing with accounts the backend already holds.
        register(home, email, phone, "secret1", "13579");
    }

    @Test
    public void emailAndPasswordSignIn() {
        loginWithEmail(home, email, "secret1");
        waitFor(() -> shown(home) == null);
        assertEquals(email, new SessionManager(home).getUserDetails().get("USER_EMAIL"));
        assertTrue(home.findViewById(R.id.BtnLogin).isShown());
    }

    @Test
    public void phoneAndPinSignIn() {
        // Login opens in phone and PIN mode, with the email section hidden.
        assertEquals(View.GONE, home.findViewById(R.id.Line_Login_User).getVisibility());
        type(home, R.id.UserMobile, phone);
        home.findViewById(R.id.Pin1).requestFocus();
        type(home, R.id.Pin1, "1");
        // Typing a digit moves the focus to the next PIN box.
        assertTrue(home.findViewById(R.id.Pin2).isFocused());
        typePin(home, "99999");
        click(home, R.id.BtnClear);
        assertEquals(phone, ((EditText) home.findViewById(R.id.UserMobile)).getText().toString());
        // Clear empties the PIN boxes but keeps the phone number.
        assertEquals("", ((EditText) home.findViewById(R.id.Pin3)).getText().toString());
        typePin(home, "13579");
        click(home, R.id.BtnSave);
        waitFor(() -> shown(home) == null);
        assertEquals(phone, new SessionManager(home).getUserDetails().get("USER_TELNO"));
    }

    @Test
    public void emptyFieldWrongPasswordAndFailedRequestAlert() {
        click(home, R.id.BtnSave);
        assertEquals(home.getString(R.string.phone_number_error), alertMessage());
        click(home, R.id.switch1);
        click(home, R.id.btnLoginUsername);
        assertEquals(home.getString(R.string.error_email), alertMessage());
        // This switches back to phone mode, because loginWithEmail toggles the switch itself and
        // would otherwise land in phone mode.
        click(home, R.id.switch1);
        loginWithEmail(home, email, "wrong");
        waitFor(() -> alertMessage().equals("Invalid email or password"));
        assertTrue(shown(home) instanceof Login);
        // A failed sign-in leaves the stored email empty.
        assertEquals("", new SessionManager(home).getUserDetails().get("USER_EMAIL"));

        appClass.KEY = "stale";
        click(home, R.id.btnLoginUsername);
        waitFor(() -> alertMessage().equals(home.getString(R.string.network_error)));
        // The email failure's dialog is kept so that the next wait needs a new dialog from the
        // phone attempt, not this same one.
        AlertDialog emailFailed = ShadowAlertDialog.getLatestAlertDialog();
        click(home, R.id.switch1);
        type(home, R.id.UserMobile, phone);
        typePin(home, "13579");
        click(home, R.id.BtnSave);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != emailFailed
                && alertMessage().equals(home.getString(R.string.network_error)));
    }

    @Test
    public void batteryLevelIsReadOnceWhenLoginOpens() {
        Login login = (Login) shown(home);
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 51));
        // 72 is 37 of 51 as a whole percentage: 72.5 with the fraction dropped.
        waitFor(() -> login.bettery_level == 72);
        // A second broadcast, whose scale of zero gives no percentage, must leave the first
        // reading in place.
        home.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10)
                .putExtra(BatteryManager.EXTRA_SCALE, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(72, login.bettery_level);
    }

    @Test
    public void forgottenPasswordSendsOneThatSignsIn() throws Exception {
        click(home, R.id.TextForgetPassword);
        assertTrue(shown(home) instanceof ForgetPassword);
        click(home, R.id.BtnSave);
        assertEquals(home.getString(R.string.error_email), alertMessage());
        type(home, R.id.EditEmail, email);
        click(home, R.id.BtnSave);
        waitFor(() -> shown(home) instanceof Login);
        assertEquals("A new password has been sent to " + email, alertMessage());
        List<String> mail = Files.readAllLines(Paths.get(System.getProperty("stub.dir"), "mail.txt"));
        // lastIndexOf picks the newest mail to this address, since the file can hold earlier
        // messages; the password line sits two lines below "To:".
        int to = mail.lastIndexOf("To: " + email);
        String password = mail.get(to + 2).substring("New password: ".length());
        loginWithEmail(home, email, password);
        waitFor(() -> shown(home) == null);
        assertFalse(new SessionManager(home).getUserDetails().get("USER_EMAIL").isEmpty());
    }
}
