package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.lanranix.adm.activitiy.Select_Record;
import com.lanranix.adm.activitiy.Upload_Image;
import com.lanranix.adm.fragment.Login;
import com.lanranix.adm.fragment.Register;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stub.host.MediaProviderStub;

/** Runs the app in Robolectric against the backend stand-in that the build starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @BeforeClass
    public static void waitForBackend() throws Exception {
        for (int i = 0; i < 300; i++) {
            try (Socket s443 = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("the backend stand-in is not listening");
    }

    @Before
    public void registerMediaProvider() {
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
    }

    /** Idles the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Answers MainActivity's permission request as the host does, denying the one at index denied (-1: none). */
    public static void answerPermissions(MainActivity main, int denied) {
        Intent request = started(main, "android.content.pm.action.REQUEST_PERMISSIONS");
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        if (denied >= 0) {
            results[denied] = PackageManager.PERMISSION_DENIED;
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Waits until the activity starts the target (an activity's class name, or an action) and returns that intent. */
    public static Intent started(Activity activity, String target) {
        ShadowActivity shadow = shadowOf(activity);
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r = shadow.getNextStartedActivityForResult(); found[0] == null && r != null;
                 r = shadow.getNextStartedActivityForResult()) {
                boolean match = target.equals(r.intent.getAction())
                        || r.intent.getComponent() != null && target.equals(r.intent.getComponent().getClassName());
                found[0] = match ? r.intent : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the app as the launcher does, grants its permissions and returns the Home it opens. */
    public static Home startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answerPermissions(main, -1);
        Intent intent = started(main, Home.class.getName());
        return Robolectric.buildActivity(Home.class, intent).setup().get();
    }

    public static Fragment shown(Home home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers an account through Login's register link, confirms the dialog and lands on Login. */
    public static void register(Home home, String email, String phone, String password, String pin) {
        click(home, R.id.BtnLogin);
        click(home, R.id.TextReg);
        assertTrue(shown(home) instanceof Register);
        fillRegistration(home, email, phone, password, password, pin);
        click(home, R.id.BtnSave);
        waitFor(() -> latestDialogTexts().contains("Registration was successful Please login to continue"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        assertTrue(shown(home) instanceof Login);
    }

    /** Fills the open registration form for Ada Okafor. */
    public static void fillRegistration(Home home, String email, String phone, String password, String confirm, String pin) {
        type(home, R.id.EditSurname, "Okafor");
        type(home, R.id.EditName, "Ada");
        type(home, R.id.EditTelephone, phone);
        type(home, R.id.EditEmail, email);
        type(home, R.id.EditCEmail, email);
        type(home, R.id.EditPassword, password);
        type(home, R.id.EditCPassword, confirm);
        typePin(home, pin);
    }

    /** Switches the open Login to email and password and signs in with them. */
    public static void loginWithEmail(Home home, String email, String password) {
        click(home, R.id.switch1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.Line_Login_User).getVisibility());
        type(home, R.id.UserName, email);
        type(home, R.id.EditPassword, password);
        click(home, R.id.btnLoginUsername);
    }

    /** Registers an account and signs in with it by email; returns the email. */
    public static String signIn(Home home) {
        String email = unique("parent") + "@school.example";
        register(home, email, unique("080"), "pass123", "12345");
        loginWithEmail(home, email, "pass123");
        waitFor(() -> shown(home) == null);
        return email;
    }

    /** Picks the row at position from the Select_Record list that a click on the field opens. */
    public static void pick(Home home, int fieldId, int position) {
        click(home, fieldId);
        Intent intent = started(home, Select_Record.class.getName());
        Select_Record select = Robolectric.buildActivity(Select_Record.class, intent).setup().get();
        shadowOf((ListView) select.findViewById(R.id.listRecord)).performItemClick(position);
        shadowOf(home).receiveResult(intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Fills the open application form and attaches the photo and result. */
    public static void fillApplication(Home home) {
        type(home, R.id.EditSurname, "Okafor");
        type(home, R.id.EditName, "Chidi");
        type(home, R.id.EditTelephone, "08011112222");
        type(home, R.id.EditPlaceOfBirth, "Enugu");
        type(home, R.id.EditF_Surname, "Okafor");
        type(home, R.id.EditF_Fname, "Emeka");
        type(home, R.id.EditM_Surname, "Okafor");
        type(home, R.id.EditM_Fname, "Ngozi");
        click(home, R.id.EditDOB);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2012, 0, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(home, R.id.RFemale);
        pick(home, R.id.EditState, 1);
        pick(home, R.id.EditSchool, 1);
        attachPhoto(home, R.id.floStudentPhoto, Color.BLUE);
        attachPhoto(home, R.id.floResultImage, Color.GREEN);
    }

    /** Fills the open application form, submits it and returns the dialog that answers. */
    public static AlertDialog submitApplication(Home home) {
        fillApplication(home);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(home, R.id.BtnSave);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Signs in and applies for JSS1; returns the application's reference. */
    public static String storedApplication(Home home) {
        signIn(home);
        click(home, R.id.BtnJSS1);
        AlertDialog success = submitApplication(home);
        String ref = ((TextView) success.findViewById(R.id.textReg)).getText().toString().replace("Application Ref: ", "");
        success.findViewById(R.id.BtnSave).performClick();
        waitFor(() -> shown(home) == null);
        return ref;
    }

    public static void typePin(Activity activity, String pin) {
        int[] ids = {R.id.Pin1, R.id.Pin2, R.id.Pin3, R.id.Pin4, R.id.Pin5};
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], pin.substring(i, i + 1));
        }
    }

    public static String unique(String prefix) {
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The view and all views below it. */
    private static List<View> views(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The texts of a view and all its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (View v : views(view)) {
            if (v instanceof TextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    public static String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? "" : String.valueOf(shadowOf(alert).getMessage());
    }

    /** Saves with an API key the server no longer accepts: the request fails, and the screen says so and lets go. */
    public static void saveWithStaleKey(Home home) {
        appClass.KEY = "stale";
        click(home, R.id.BtnSave);
        waitFor(() -> home.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Tracks the code from the home screen and returns the status dialog that answers. */
    public static AlertDialog track(Home home, String code) {
        click(home, R.id.BtnTrack);
        type(home, R.id.EditApplication, code);
        click(home, R.id.BtnSave);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textAppRef) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static List<String> latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** Finds the view showing this text in the view tree and clicks it. */
    public static void clickText(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no view shows " + text);
    }

    /** Starts Upload_Image for the request and chooses the item of its dialog. */
    public static Upload_Image choose(Intent request, int item) {
        Upload_Image upload = Robolectric.buildActivity(Upload_Image.class, request).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(item);
        return upload;
    }

    /**
     * Answers the Upload_Image that a click on the given view started, as the camera would: the
     * user takes a photo and the camera hands back a small picture.
     */
    public static void attachPhoto(Home home, int viewId, int color) {
        click(home, viewId);
        Intent started = started(home, Upload_Image.class.getName());
        Upload_Image upload = choose(started, 0);
        Intent camera = started(upload, MediaStore.ACTION_IMAGE_CAPTURE);
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
