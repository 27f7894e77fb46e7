/*
 * Opens a three-choice dialog at once; choosing camera or gallery starts that app for a result.
 * onActivityResult then loads the picture into appClass.bitmap and closes with RESULT_OK only if a
 * picture was loaded. Cancelling the dialog, either through its Cancel item or with back, ends the
 * screen as canceled. After an OK result the caller reads the picture from appClass.bitmap, not
 * from the result intent.
 */
package com.lanranix.adm.activitiy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.lanranix.adm.Other_class.Utility;
import com.lanranix.adm.Other_class.appClass;

import java.io.IOException;

/**
 * Takes a photo or picks one from the gallery, and hands it back in appClass.bitmap.
 */
public class Upload_Image extends AppCompatActivity {
    /**
     * These request codes tell onActivityResult which app has answered.
     */
    public final int REQUEST_CAMERA = 1, SELECT_FILE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Utility.checkPermission(Upload_Image.this);
                if (items[item].equals("Take Photo")) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else if (items[item].equals("Choose from Library")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else {
                    // cancel fires the cancel listener below, so this item ends the activity in
                    // the same way as pressing back.
                    dialog.cancel();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is cleared first, so a failed or canceled pick never passes on a picture from
        // an earlier call.
        appClass.bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CAMERA) {
                    // Started without an output file, the camera returns a small preview bitmap in
                    // the "data" extra.
                    appClass.bitmap = (Bitmap) data.getExtras().get("data");
                } else if (requestCode == SELECT_FILE) {
                    // The gallery returns a content URI, which is decoded here at full size. If
                    // reading fails, bitmap stays null and the screen ends with RESULT_CANCELED.
                    appClass.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(appClass.bitmap != null ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
