/*
 * Tests MainActivity's startup: it requests permissions, fetches the API key into appClass, and
 * opens Home. It also covers what happens when the device is offline and when a permission is
 * denied. answerPermissions waits for each new permission request, so every call to it shows that
 * the activity asked again.
 */
package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTestBase {

    @Test
    public void grantedPermissionsFetchTheKeyAndOpenHome() {
        // Other tests leave the static key as "stale", so clearing it shows that startup fetched a
        // new one.
        appClass.KEY = "";
        Home home = startApp();
        assertFalse(appClass.KEY.isEmpty());
        assertFalse(appClass.PASS.isEmpty());
        assertTrue(home.findViewById(R.id.BtnLogin).isShown());
    }

    @Test
    public void offlineShowsRetryThatFetchesOnceOnline() {
        appClass.KEY = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // The original network info is kept so it can be restored before retrying.
        shadowOf(cm).setActiveNetworkInfo(null);
        answerPermissions(main, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(main.getWindow().getDecorView()).contains(main.getString(R.string.plz_check_in)));
        assertEquals("", appClass.KEY);

        shadowOf(cm).setActiveNetworkInfo(online);
        clickText(main.getWindow().getDecorView(), main.getString(R.string.retry));
        // Half a second of main-looper time lets delayed work after the retry run before Home is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        started(main, Home.class.getName());
    }

    @Test
    public void deniedPermissionAsksAgainUnlessDeniedForGood() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Index 4 is denied while a rationale is still allowed, so the activity shows a toast and
        // asks again.
        answerPermissions(main, 4);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        answerPermissions(main, -1);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        answerPermissions(main, -1);
        started(main, Home.class.getName());

        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(again, 4);
        // started consumes each intent it matches, so a null peek means nothing new was launched
        // after the permanent denial.
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
    }
}
