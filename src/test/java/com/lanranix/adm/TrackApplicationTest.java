/*
 * Tracks applications by reference, typed or scanned as a QR code, and checks the status dialog
 * the backend answers with. The scanner tests run QrScannerActivity against a shadow camera: they
 * supply the preview surface, reach the camera manager by reflection and feed a made-up NV21
 * frame. A separate test drives the scanner's countdown service by hand.
 */
package com.lanranix.adm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.lanranix.adm.activitiy.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;
import me.taldevex.lib.qrmodule.countdown.QrScannerBroadcastService;

public class TrackApplicationTest extends AppTestBase {

    private static String field(Home home) {
        return ((EditText) home.findViewById(R.id.EditApplication)).getText().toString();
    }

    @Test
    public void typedCodeShowsTheApplicationStatus() {
        Home home = startApp();
        String ref = storedApplication(home);
        AlertDialog status = track(home, ref);
        assertEquals("Okafor Chidi", ((TextView) status.findViewById(R.id.textSurname)).getText().toString());
        // updateDate(2012, 0, 3) in fillApplication uses zero-based months, so the date shows as
        // day, month and year: 03-01-2012.
        assertEquals("03-01-2012", ((TextView) status.findViewById(R.id.textDob)).getText().toString());
        // This is the school at row 1 of the list that fillApplication picks.
        assertEquals("Queen's College", ((TextView) status.findViewById(R.id.textSchool)).getText().toString());
        assertEquals(ref, ((TextView) status.findViewById(R.id.textAppRef)).getText().toString());
        assertEquals("Application received", ((TextView) status.findViewById(R.id.textStatus)).getText().toString());
        status.findViewById(R.id.BtnSave).performClick();
        assertEquals(null, shown(home));
    }

    @Test
    public void scannedCodeFillsTheFieldAndCancelLeavesIt() throws Exception {
        Home home = startApp();
        click(home, R.id.BtnTrack);
        type(home, R.id.EditApplication, "typed");
        click(home, R.id.BtnScan);
        Intent scan = started(home, QrScannerActivity.class.getName());
        QrScannerActivity cancelled = Robolectric.buildActivity(QrScannerActivity.class, scan).setup().get();
        // Backing out of the scanner must leave the typed code in the field.
        cancelled.onBackPressed();
        shadowOf(home).receiveResult(scan, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertEquals("typed", field(home));

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera at id 0 gives the scanner a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        click(home, R.id.BtnScan);
        scan = started(home, QrScannerActivity.class.getName());
        QrScannerActivity scanner = Robolectric.buildActivity(QrScannerActivity.class, scan).setup().get();
        BarcodeView barcodeView = scanner.barcodeView.getBarcodeView();
        TextureView preview = (TextureView) barcodeView.getChildAt(0);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The preview's TextureView gets a surface, and its listener is told the surface exists,
        // so the scanner starts the camera preview.
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, barcodeView.getWidth(), barcodeView.getHeight());
        // getCameraManager is reached by reflection to get hold of the camera and its preview
        // size.
        Method getCameraManager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        getCameraManager.setAccessible(true);
        CameraManager cameras = (CameraManager) getCameraManager.invoke(barcodeView.getCameraInstance());
        waitFor(() -> cameras.getPreviewSize() != null && shadowOf(cameras.getCamera()).isPreviewing());
        byte[] frame = qrFrame("ADM54321", cameras.getPreviewSize());
        // The same frame is fed on each poll until the scanner finishes, so one frame that is not
        // decoded does not fail the test.
        waitFor(() -> {
            shadowOf(cameras.getCamera()).invokePreviewCallback(frame);
            return scanner.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("ADM54321", field(home));
    }

    /** A camera preview frame (NV21) showing a QR code of the text in its middle. */
    private static byte[] qrFrame(String text, Size size) throws Exception {
        // The code fills half of the shorter side and is centred. For example, a 640x480 preview
        // gives a side of 240, a left of 200, a top of 120 and a frame of 460800 bytes.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // NV21 holds width times height luminance bytes, then half as many interleaved chroma
        // bytes; 128 makes every pixel colourless.
        Arrays.fill(frame, (byte) 128);
        // The luminance plane starts white (255), and each dark module of the code is set to black
        // (0).
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        int left = (size.width - side) / 2, top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    @Test
    public void countdownShowsSecondsLeftAndClosesTheScanner() {
        ActivityController<QrScannerActivity> controller = Robolectric.buildActivity(QrScannerActivity.class).setup();
        QrScannerActivity scanner = controller.get();
        // Setting up the scanner starts the countdown service, which is then created by hand from
        // that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(QrScannerBroadcastService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(QrScannerBroadcastService.class, started).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 seconds the status reads a number from 170 to 179, and 177 more seconds (180 in
        // all) close the scanner as cancelled.
        assertTrue(scanner.barcodeView.getStatusView().getText().toString().matches("17[0-9] seconds left"));
        assertFalse(scanner.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(177));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        controller.pause().stop().destroy();
        // Destroying the scanner stops the same service it started.
        assertEquals(started.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
    }

    @Test
    public void emptyCodeWarnsUnknownCodeShowsServerMessageAndFailureLetsGo() {
        Home home = startApp();
        click(home, R.id.BtnTrack);
        click(home, R.id.BtnSave);
        // The empty code is refused on the spot, without a request.
        assertEquals(home.getString(R.string.enter_application), alertMessage());
        type(home, R.id.EditApplication, "NOSUCHCODE");
        click(home, R.id.BtnSave);
        // An unknown code brings the server's message in a dialog that also shows "Warning".
        waitFor(() -> latestDialogTexts().contains("No application has this code"));
        assertTrue(latestDialogTexts().contains("Warning"));
        saveWithStaleKey(home);
    }
}
