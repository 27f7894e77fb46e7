/*
 * Runs a three-minute countdown in a started service and broadcasts the time left about once a
 * second. onCreate starts the CountDownTimer. Each tick stores whole seconds in secondsRemaining
 * and sends countdownIntent, whose "countdown" extra holds the remaining milliseconds. onFinish
 * calls UpdateTask, which stops this service from a new thread, and stopping the service leads to
 * onDestroy.
 */
package me.taldevex.lib.qrmodule.countdown;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class QrScannerBroadcastService extends Service {

    public static final String TAG = "QrScannerBroadcastService";
    public static final String COUNTDOWN_BR = "me.taldevex.lib.qrmodule.countdown";
    /**
     * One intent instance is reused for every broadcast, and putExtra replaces the "countdown"
     * value on each tick.
     */
    public Intent countdownIntent = new Intent(COUNTDOWN_BR);

    public CountDownTimer countDownTimer = null;
    public long secondsRemaining;
    public Timer timer;

    /**
     * Requests a stop of this service from a separate thread; onFinish and onDestroy both call it.
     */
    public void UpdateTask() {
        new Thread() {
            @Override
            public void run() {
                Log.e("Updated task started", "show me");
                stopService(new Intent(getApplicationContext(), QrScannerBroadcastService.class));
            }
        }.start();
      }
    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(TAG, "Starting timer...");

        // A total of 180000 ms with a 1000 ms interval gives roughly 180 ticks before onFinish
        // runs.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 179500 ms gives 179 seconds.
                secondsRemaining = millisUntilFinished / 1000;
                Log.e(TAG, "Countdown seconds remaining: " + secondsRemaining);
                countdownIntent.putExtra("countdown", millisUntilFinished);
                sendBroadcast(countdownIntent);
                // Each Timer holds its own thread, so the one it replaces is cancelled.
                if (timer != null) timer.cancel();
                timer = new Timer();
                new Thread() {
                    @Override
                    public void run() {
                        Log.e(TAG, "Countdown seconds remaining: " + secondsRemaining);
                    }
                }.start();
            }

            @Override
            public void onFinish() {
                UpdateTask();
                Log.e(TAG, "Timer finished");
            }
        };

        countDownTimer.start();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops further ticks and broadcasts after the service is destroyed.
        countDownTimer.cancel();
        if (timer != null) timer.cancel();
        UpdateTask();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }
}
