package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.fragment.JS1_Apply;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

public class JS1ApplyTest extends AppTestBase {

    @Test
    public void jss1ApplicationIsStoredAndTracked() {
        Home home = startApp();
        String ref = storedApplication(home);
        assertTrue(ref.startsWith("ADM"));
        assertTrue(home.findViewById(R.id.BtnTrack).isShown());
        click(home, R.id.BtnTrack);
        type(home, R.id.EditApplication, ref);
        click(home, R.id.BtnSave);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textAppRef) != null);
        AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Okafor Chidi", ((TextView) status.findViewById(R.id.textSurname)).getText().toString());
        assertEquals("03-01-2012", ((TextView) status.findViewById(R.id.textDob)).getText().toString());
    }

    @Test
    public void ss1ShowsAndSendsTheTransferImage() throws Exception {
        Home home = startApp();
        click(home, R.id.BtnJSS1);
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
        assertEquals("SS1", form.SchoolType);
    }

    @Test
    public void emptySurnameWarnsAndSignedOutIsRefused() {
        Home home = startApp();
        click(home, R.id.BtnJSS1);
        click(home, R.id.BtnSave);
        assertTrue(latestDialogTexts().contains(home.getString(R.string.enter_surname)));
        AlertDialog refused = submitApplication(home);
        assertEquals("Please login to apply", String.valueOf(shadowOf(refused).getMessage()));
    }
}
