/*
 * Startup screen that gathers device details, asks for runtime permissions, and then fetches an
 * API key and password from a backend before opening Home. onCreate stores model, manufacturer and
 * the secure Android ID on appClass's static fields. On Android M and above it then requests
 * permissions, and the result callback rereads device details and calls GetApiKey once everything
 * asked for is granted. GetApiKey checks connectivity and posts fixed form fields through
 * GetApiKeySend. Its success handler saves the key and password on appClass and replaces this
 * screen with Home.
 */
package com.lanranix.adm;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Anchor for the offline snackbar; it is assigned in onCreate, so GetApiKey must not run
     * before setContentView.
     */
    public RelativeLayout rootView;
    /**
     * Counts the device as online only when an active network reports CONNECTED; a network that is
     * missing or still connecting goes to the retry snackbar.
     */
    public void GetApiKey(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
            isConnected = true;
        }
        if (isConnected) {
            RequestParams data = new RequestParams();
            data.put("api_owner", "efctubebapi");
            data.put("api_type", "LANRANIX Frontend");
            data.put("act", "api");
            GetApiKeySend(data);
        } else {
            // The snackbar stays until the user acts; the retry waits 500 ms on a Handler tied to
            // the current thread, then reruns the whole connectivity check.
            Snackbar.make(rootView, getString(R.string.plz_check_in), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GetApiKey();
                        }
                    }, 500);
                }
            }).show();

        }
    }

    private void GetApiKeySend(RequestParams data) {
        // Client bound to port 80 for HTTP and 443 for HTTPS; the 30 second timeout is set before
        // the post starts.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        Log.e( " URl"," : https://backend.example/efctubebtest/api/frontendapi/getkey");
        Log.e( " URl Data"," : "+data);
        client.setTimeout(30 * 1000);
        client.post("https://backend.example/efctubebtest/api/frontendapi/getkey", data, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode,Header[] headers, byte[] responseBody) {
                // The body is decoded as UTF-8 and parsed as JSON; a Status that is false or
                // missing leaves the screen open with no message.
                try {
                    String resp = new String(responseBody, "UTF-8");
                    JSONObject jsonResponse = new JSONObject(resp);
                    if (jsonResponse.optBoolean("Status")) {
                        JSONArray respData = jsonResponse.getJSONArray("Records");
                        try {
                            // Only the first record is read, and both apikey and password must be
                            // present before Home starts and this activity finishes; a record
                            // missing either leaves the user here.
                            appClass.KEY = respData.getJSONObject(0).getString("apikey");
                            appClass.PASS = respData.getJSONObject(0).getString("password");
                            Intent i=new Intent(MainActivity.this,Home.class);
                            startActivity(i);
                            finish();
                        } catch (Exception e) {
                        }

                    }
                } catch (Exception e) {
                    // Bodies that are not valid JSON end up here and are only logged.
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode,Header[] headers,byte[] responseBody, Throwable error) {
                // An HTTP error or timeout shows a short toast and offers no retry.
                Toast.makeText(MainActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Request code shared by both permission requests, so onRequestPermissionsResult handles
     * either of them.
     */
    public final int INTERNET_PERMISSION_CODE = 1001;

    /**
     * Shows a rationale dialog for each permission the platform flags, then requests all eight at
     * once, so dialogs and the system prompt can appear together.
     */
    private void requestPermission(){
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.INTERNET)){
            showRequestPermissionReason("internet_permission_reason");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.ACCESS_NETWORK_STATE)){
            showRequestPermissionReason("access_network_state_permission_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.READ_PHONE_STATE)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.GET_ACCOUNTS)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.READ_EXTERNAL_STORAGE)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.CAMERA)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this , Manifest.permission.ACCESS_FINE_LOCATION)){
            showRequestPermissionReason("Read_Phone_State_permission_is_required");
        }


        ActivityCompat.requestPermissions(
                this, new String[]{
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                INTERNET_PERMISSION_CODE);
    }

    /**
     * The dialog is made non-cancelable after create, overriding the builder's
     * setCancelable(true), so only OK closes it; OK requests the internet and network-state
     * permissions again.
     */
    private void showRequestPermissionReason(String str){
        AlertDialog dlg = new AlertDialog.Builder( this)
                .setCancelable(true)
                .setTitle("Permission is Required !")
                .setMessage(str)
                .setNeutralButton(android.R.string.ok , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityCompat.requestPermissions(MainActivity.this , new String[] {   Manifest.permission.INTERNET , Manifest.permission.ACCESS_NETWORK_STATE}, INTERNET_PERMISSION_CODE);
                        dialogInterface.dismiss();
                    }
                }).create();
        dlg.setCancelable(false);
        dlg.show();

    }
    /**
     * Fills appClass's device fields only when phone-state permission is granted; otherwise they
     * keep their earlier values. DEVICE_IMEI receives the secure Android ID.
     */
    public void GetDeviceDetails()
    {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        String secureID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        Log.e("SecureID: ",secureID);
        appClass.DEVICE_MODEL=Build.MODEL;
        appClass.DEVICE_IMEI=secureID;
        appClass.DEVICE_MENUFACTURE=Build.MANUFACTURER;
        Log.e("IMEI : MODEL : ME",appClass.DEVICE_IMEI+":"+appClass.DEVICE_MODEL+":"+appClass.DEVICE_MENUFACTURE);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.rootView);
        // Runs before any permission is requested, so on a first launch it usually returns early;
        // the permission callback calls it again after a grant.
        GetDeviceDetails();
        // Below Android M, permissions are granted at install, so the key fetch starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        }else {
            GetApiKey();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INTERNET_PERMISSION_CODE){
            // The rationale dialog asks for two permissions only, so every result given is read.
            boolean granted = grantResults.length > 0, askAgain = false;
            for (int k = 0; k < grantResults.length; k++) {
                if (grantResults[k] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // No rationale once a permission is denied for good: asking again would be
                    // refused at once, over and over.
                    askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[k]);
                }
            }
            // An empty result array, as from an interrupted request, counts as denied because
            // granted starts false.
            if (granted){
                GetDeviceDetails();
                GetApiKey();
            }else {
                Toast.makeText( this , "Oops you just denied the permission" , Toast.LENGTH_LONG).show();
                // Asks again only when some denied permission can still show a rationale; this
                // reruns the dialogs and the system prompt.
                if (askAgain) requestPermission();
            }
        }
    }
}
