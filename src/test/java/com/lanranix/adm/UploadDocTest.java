package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.fragment.UploadDoc;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UploadDocTest extends AppTestBase {

    @Test
    public void threeImagesAreStoredWithOnesApplication() throws Exception {
        Home home = startApp();
        String ref = storedApplication(home);
        Path stored = Paths.get(System.getProperty("stub.dir"), ref);
        Files.deleteIfExists(stored.resolve("applicant_photo.jpg"));
        Files.deleteIfExists(stored.resolve("applicant_result.jpg"));
        click(home, R.id.BtnUpload);
        type(home, R.id.EditAppCode, ref);
        attachPhoto(home, R.id.floStudentPhoto, Color.BLUE);
        attachPhoto(home, R.id.floResultImage, Color.GREEN);
        attachPhoto(home, R.id.floStudentTran, Color.RED);
        click(home, R.id.BtnSave);
        waitFor(() -> shown(home) == null);
        assertEquals("3 files stored for application " + ref, ShadowToast.getTextOfLatestToast());
        for (String file : new String[]{"applicant_photo.jpg", "applicant_result.jpg", "applicant_transfer.jpg"}) {
            assertTrue(Files.size(stored.resolve(file)) > 0);
        }
    }

    @Test
    public void emptyCodeWarnsAndUnknownCodeShowsServerMessage() {
        Home home = startApp();
        signIn(home);
        click(home, R.id.BtnUpload);
        click(home, R.id.BtnSave);
        assertEquals(home.getString(R.string.enter_app_code),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        type(home, R.id.EditAppCode, "ADM00000");
        click(home, R.id.BtnSave);
        waitFor(() -> "No application of yours has this code".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(shown(home) instanceof UploadDoc);
    }
}
