package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.activitiy.Upload_Image;
import com.lanranix.adm.fragment.UploadDoc;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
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
        attachPhoto(home, R.id.floResultImage, Color.GREEN);
        click(home, R.id.BtnSave);
        waitFor(() -> shown(home) == null);
        assertEquals("1 files stored for application " + ref, ShadowToast.getTextOfLatestToast());
        assertTrue(Files.notExists(stored.resolve("applicant_photo.jpg")));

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
    public void galleryPictureIsAttachedAndCancelAttachesNothing() throws Exception {
        Home home = startApp();
        click(home, R.id.BtnUpload);
        UploadDoc upload = (UploadDoc) shown(home);
        click(home, R.id.floStudentPhoto);
        Intent request = started(home, Upload_Image.class.getName());
        Upload_Image picker = choose(request, 1);
        Intent gallery = started(picker, Intent.ACTION_CHOOSER);
        File picture = new File(picker.getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertTrue(upload.fileStudentPhoto.length() > 0);

        click(home, R.id.floResultImage);
        request = started(home, Upload_Image.class.getName());
        picker = choose(request, 2);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertNull(appClass.bitmap);
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(upload.fileStudentResult);
    }

    @Test
    public void emptyCodeWarnsAndUnknownCodeShowsServerMessage() {
        Home home = startApp();
        signIn(home);
        click(home, R.id.BtnUpload);
        click(home, R.id.BtnSave);
        assertEquals(home.getString(R.string.enter_app_code), alertMessage());
        type(home, R.id.EditAppCode, "ADM00000");
        click(home, R.id.BtnSave);
        waitFor(() -> alertMessage().equals("No application of yours has this code"));
        assertTrue(shown(home) instanceof UploadDoc);
    }
}
