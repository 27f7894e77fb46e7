/*
 * Drives the JSS1 and SS1 application form end to end through Home and checks what the backend
 * stores. Each upload is checked as a file under the folder named by the stub.dir property, in a
 * subfolder named by the application reference. The stale-key case relies on appClass.KEY being
 * static, so a broken key lasts for the rest of that test.
 */
package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.fragment.JS1_Apply;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

public class JS1ApplyTest extends AppTestBase {

    @Test
    public void jss1ApplicationIsStoredAndTracked() throws Exception {
        Home home = startApp();
        String ref = storedApplication(home);
        assertTrue(home.findViewById(R.id.BtnTrack).isShown());
        // The photo and the result image attached by storedApplication must both have reached the
        // backend under the returned reference.
        assertTrue(Files.exists(Paths.get(System.getProperty("stub.dir"), ref, "applicant_photo.jpg")));
        assertTrue(Files.exists(Paths.get(System.getProperty("stub.dir"), ref, "applicant_result.jpg")));
        assertEquals(ref, ((TextView) track(home, ref).findViewById(R.id.textAppRef)).getText().toString());
    }

    @Test
    public void ss1ShowsAndSendsTheTransferImage() throws Exception {
        Home home = startApp();
        click(home, R.id.BtnJSS1);
        // The transfer section is hidden on the JSS1 form; popping the back stack returns to Home
        // before signing in.
        assertEquals(View.GONE, home.findViewById(R.id.RelFileTransfer).getVisibility());
        home.getSupportFragmentManager().popBackStack();
        signIn(home);
        click(home, R.id.BtnSS1);
        JS1_Apply form = (JS1_Apply) shown(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.RelFileTransfer).getVisibility());
        attachPhoto(home, R.id.floStudentTran, Color.RED);
        AlertDialog success = submitApplication(home);
        String ref = ((TextView) success.findViewById(R.id.textReg)).getText().toString().replace("Application Ref: ", "");
        assertTrue(Files.exists(Paths.get(System.getProperty("stub.dir"), ref, "applicant_transfer.jpg")));
        // The same form class serves both levels, and the SS1 button leaves its school type set to
        // "SS1".
        assertEquals("SS1", form.SchoolType);
    }

    @Test
    public void emptySurnameWarnsSignedOutIsRefusedAndFailureAfterLeavingIsSafe() {
        Home home = startApp();
        click(home, R.id.BtnJSS1);
        click(home, R.id.BtnSave);
        // No waitFor is needed here, because the empty-surname warning is raised on the spot,
        // before any request is sent.
        assertTrue(latestDialogTexts().contains(home.getString(R.string.enter_surname)));
        // Even a fully filled form is refused while no one is signed in.
        submitApplication(home);
        assertEquals("Please login to apply", alertMessage());

        click(home, R.id.BtnSS1);
        fillApplication(home);
        appClass.KEY = "stale";
        click(home, R.id.BtnSave);
        // The user leaves the form before the request fails: the spinner goes and nothing crashes.
        home.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
