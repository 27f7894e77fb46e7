/*
 * Lets the user type or scan an application code and looks up that application's status from a
 * remote endpoint. onCreateView inflates the layout once and inView binds the code field and two
 * buttons. Scan starts QrScannerActivity for a result under QR_CODE, and onActivityResult copies
 * the returned "result" extra into the field. Save runs FormValidation and a connectivity check,
 * then Track builds the parameters and TrackSend posts them. A successful reply is unpacked from
 * its "Record" object and shown by DialogSuccess, whose button pops the fragment back stack.
 */
package com.lanranix.adm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanranix.adm.R;
import com.lanranix.adm.Other_class.Aleart_Dailog;
import com.lanranix.adm.Other_class.ConnectionDetector;
import com.lanranix.adm.Other_class.appClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import me.taldevex.lib.qrmodule.activity.QrScannerActivity;

import org.json.JSONObject;

public class TrackApplication extends Fragment implements View.OnClickListener {
    public View view;
    public Button BtnSave, BtnScan;
    public EditText EditApplication;
    public TextView TextLogin;
    public ConnectionDetector connectionDetector;
    /**
     * Request code that ties the scanner launch in onClick to the result handled in
     * onActivityResult.
     */
    public final static int QR_CODE = 1001;
    /**
     * Held as a field so the button listener inside DialogSuccess can dismiss its own dialog; each
     * call to DialogSuccess replaces it.
     */
    public AlertDialog alertDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and binding run only on first creation; later calls return the cached view
        // with its listeners already set.
        if (view == null) {
            view = inflater.inflate(R.layout.f_track_app, container, false);
            inView();
        }
        return view;
    }

    public void inView(){
        connectionDetector = new ConnectionDetector(getActivity());
        EditApplication=view.findViewById(R.id.EditApplication);
        BtnSave=view.findViewById(R.id.BtnSave);
        BtnScan=view.findViewById(R.id.BtnScan);

        BtnSave.setOnClickListener(this);
        BtnScan.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the QR_CODE request changes the field, so a cancelled scan
        // leaves the current text as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == QR_CODE) {
                String result = resultCode == Activity.RESULT_OK ? data.getExtras().getString("result") : "Scanned Nothing!";
                Log.e("Scan Result",result);
                EditApplication.setText(data.getExtras().getString("result"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == BtnSave) {
            if(FormValidation()==true) {
                if (connectionDetector.isConnectedToInternet()) {
                    Track();
                } else {
                    Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (view == BtnScan) {
            final Intent intent1 = new Intent(getActivity(), QrScannerActivity.class);
            // Starting from the fragment rather than the activity sends the result back to this
            // fragment's onActivityResult.
            startActivityForResult(intent1, QR_CODE);
        }
    }

    /**
     * Builds a non-cancelable dialog from dialog_application_status and fills its five labels;
     * full_name goes into the surname label. Back and outside touches don't close it, so its
     * button is the only way out.
     */
    private void DialogSuccess(String full_name,String app_dob,String app_school_choice,String app_code,String status) {
        // The content view serves only as the parent for layout parameters, because the inflate
        // call does not attach the dialog view to it.
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_application_status, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();

        Button saveBtn = dialogView.findViewById(R.id.BtnSave);

        final TextView textSurName=dialogView.findViewById(R.id.textSurname);
        final TextView textDob=dialogView.findViewById(R.id.textDob);
        final TextView textSchool=dialogView.findViewById(R.id.textSchool);
        final TextView textStatus=dialogView.findViewById(R.id.textStatus);
        final TextView textAppRef=dialogView.findViewById(R.id.textAppRef);

        textSurName.setText(full_name);
        textDob.setText(app_dob);
        textSchool.setText(app_school_choice);
        textAppRef.setText(app_code);
        textStatus.setText(status);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the fragment back stack before dismissing the dialog, leaving this screen
                // once the status has been shown.
                getActivity().getSupportFragmentManager().popBackStack();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The only check is that the code field is not empty; the code itself is sent as typed or
     * scanned.
     */
    public boolean FormValidation(){
        boolean status =false;

        if (EditApplication.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_application),getActivity());
        }
        else {
            status = true;
        }

        return status;
    }

    /**
     * Progressbar_Show here is matched by Progressbar_Dismiss in both response callbacks of
     * TrackSend.
     */
    public void Track(){
        Aleart_Dailog.Progressbar_Show(getActivity());
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("app_code", EditApplication.getText().toString());
        TrackSend(params);
    }

    private void TrackSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String url = "https://backend.example/apptest/api/frontendapi/track_application";
        Log.e(" URl", " : " + url);
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Called for transport errors and for non-2xx replies. The toast needs the
                // fragment attached, hence the isAdded() guard.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String Response = new String(bytes, "UTF-8");
                    Log.e("Response", Response);
                    JSONObject jsonObject = new JSONObject(Response);
                    // When "Status" is missing or false, the warning below needs "msg"; without it
                    // getString throws into the catch and nothing is shown.
                    if (jsonObject.optBoolean("Status") == true) {
                        // "Record" is read as a string and parsed again, so it may be a nested
                        // object or JSON text. Any missing key below throws into the catch, and no
                        // dialog appears.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("Record"));
                        // Last name, then first name, joined by one space: app_lnam "Doe" and
                        // app_fnam "Ann" give "Doe Ann".
                        String surName = jsonObject1.getString("app_lnam")+" "+ jsonObject1.getString("app_fnam");
                        String dob = jsonObject1.getString("app_dob");
                        String school = jsonObject1.getString("app_school_choice");
                        String app_code = jsonObject1.getString("app_code");
                        String status = jsonObject1.getString("app_status_text");
                        DialogSuccess(surName,dob,school,app_code,status);
                    }else{
                        Aleart_Dailog.sweetAlertWarning(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });
    }
}
