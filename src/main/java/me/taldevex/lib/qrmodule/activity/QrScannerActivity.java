/*
 * On create, starts a one-shot scan and a countdown service. The service's broadcasts update the
 * status text and, near zero, close the screen as canceled, while a decoded code closes it with
 * RESULT_OK. The camera preview follows onResume and onPause. onDestroy unregisters the receiver
 * and stops the service, so both end however the screen closes.
 */
package me.taldevex.lib.qrmodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import me.taldevex.lib.qrmodule.R;
import me.taldevex.lib.qrmodule.countdown.QrScannerBroadcastService;

/**
 * Scans one QR code and hands its text back in the extra "result"; closes unanswered when the
 * service's three-minute countdown runs out.
 */
public class QrScannerActivity extends AppCompatActivity {
    public DecoratedBarcodeView barcodeView;

    private final BroadcastReceiver countdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is in milliseconds and is cut to whole seconds. For example, 1999 reads as
            // 1 and closes the screen, 2500 shows "2 seconds left", and a missing extra reads as 0
            // and also closes.
            long seconds = intent.getLongExtra("countdown", 0) / 1000;
            if (seconds <= 1) {
                QrScannerActivity.this.setResult(RESULT_CANCELED);
                finish();
            } else {
                barcodeView.setStatusText(seconds + " seconds left");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        // decodeSingle stops after the first decoded code, so this callback runs at most once.
        barcodeView.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        // The receiver is registered before the service starts, so it is already listening when
        // the first countdown broadcast is sent.
        registerReceiver(countdownReceiver, new IntentFilter(QrScannerBroadcastService.COUNTDOWN_BR));
        startService(new Intent(this, QrScannerBroadcastService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onBackPressed() {
        // Back sets the canceled result explicitly, matching the timeout path.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(countdownReceiver);
        stopService(new Intent(this, QrScannerBroadcastService.class));
        super.onDestroy();
    }
}
