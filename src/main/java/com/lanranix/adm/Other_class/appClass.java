/*
 * At startup, reads the installed version name into APP_BUILD. The other static fields stay blank
 * until screens fill them, and they last for the whole process.
 */
package com.lanranix.adm.Other_class;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.lanranix.adm.Model.Model_List_Values;

import java.util.ArrayList;

/**
 * The application: holds the values that the screens share while the app runs.
 */
public class appClass extends Application {
    public static String KEY = "", PASS = "";
    public static String DEVICE_MODEL = "", DEVICE_IMEI = "", DEVICE_MENUFACTURE = "";
    public static String get_return_id = "", APP_BUILD = "";
    public static Bitmap bitmap;
    /**
     * Select_Record lists the names in this list and returns the row at the tapped position, so
     * the list must be filled before that screen opens.
     */
    public static ArrayList<Model_List_Values> rows_item = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // If the package lookup fails, APP_BUILD stays empty.
            APP_BUILD = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
