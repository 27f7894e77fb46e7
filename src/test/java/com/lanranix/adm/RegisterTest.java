/*
 * Registers accounts through the Register fragment and checks that each one can sign in both ways.
 * It also checks the three ways a save is refused: a local password mismatch, an email the server
 * already holds, and a failed request.
 */
package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanranix.adm.Other_class.SessionManager;
import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.fragment.Register;

import org.junit.Test;

public class RegisterTest extends AppTestBase {

    @Test
    public void registeredAccountSignsInByEmailAndByPhone() {
        Home home = startApp();
        String email = unique("reg") + "@school.example", phone = unique("081");
        register(home, email, phone, "pass123", "24680");
        loginWithEmail(home, email, "pass123");
        waitFor(() -> shown(home) == null);
        assertEquals(email, new SessionManager(home).getUserDetails().get("USER_EMAIL"));

        click(home, R.id.BtnLogin);
        type(home, R.id.UserMobile, phone);
        typePin(home, "24680");
        click(home, R.id.BtnSave);
        waitFor(() -> shown(home) == null);
        // The session's name is the first name and surname typed by fillRegistration, in that
        // order.
        assertEquals("Ada Okafor", new SessionManager(home).getUserDetails().get("USER_NAME"));
    }

    @Test
    public void mismatchedPasswordTakenEmailAndFailedRequestAreReported() {
        Home home = startApp();
        String email = unique("dup") + "@school.example";
        register(home, email, unique("082"), "pass123", "11111");
        // register leaves Login open, so its link reopens the form for a second account with the
        // same email.
        click(home, R.id.TextReg);
        fillRegistration(home, email, unique("083"), "pass123", "pass124", "22222");
        click(home, R.id.BtnSave);
        // The mismatch is caught locally, so the alert is already there without waiting.
        assertEquals(home.getString(R.string.password_not_match), alertMessage());

        type(home, R.id.EditCPassword, "pass123");
        click(home, R.id.BtnSave);
        waitFor(() -> alertMessage().equals("An account with this email already exists"));
        assertTrue(shown(home) instanceof Register);
        saveWithStaleKey(home);
    }
}
