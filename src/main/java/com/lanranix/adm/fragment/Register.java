/*
 * Shows a registration form, checks it locally and posts it to a remote registration endpoint.
 * onCreateView inflates the layout once and inView binds the widgets and listeners. onClick then
 * routes three views: Clear empties the PIN boxes, Save runs FormValidation and a connectivity
 * check before Register builds the parameters and RegisterSend posts them, and the login link
 * swaps in the Login fragment. The five PIN boxes are chained by pinClick so focus moves forward
 * as each is filled. The host activity must be Home, because both the login link and the success
 * dialog cast getActivity() to it.
 */
package com.lanranix.adm.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.developer.kalert.KAlertDialog;
import com.lanranix.adm.R;
import com.lanranix.adm.Other_class.Aleart_Dailog;
import com.lanranix.adm.Other_class.ConnectionDetector;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class Register  extends Fragment implements View.OnClickListener {
    /**
     * Cached across onCreateView calls, so a recreated fragment view reuses the same widgets,
     * listeners and entered text instead of inflating again.
     */
    public View view;
    public Button BtnSave, BtnClear;
    /**
     * Pin1 to Pin5 each take one character of the PIN; pinClick moves focus between them and
     * FormValidation rejects the form if any of them is empty.
     */
    public EditText EditSurname, EditName, EditTelephone,EditEmail,EditCEmail, EditPassword, EditCPassword, Pin1, Pin2,Pin3,Pin4,Pin5;
    public TextView TextLogin;
    public ConnectionDetector connectionDetector;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and binding run only when no view is cached, so inView and every listener it
        // attaches are set up just once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.f_register, container, false);
            inView();
        }
        return view;
    }

    public void inView(){
        // Must run after view is inflated, since every lookup below reads from it; pinClick is
        // called last because its watchers use all five Pin fields and BtnSave.
        connectionDetector = new ConnectionDetector(getActivity());
        EditSurname=view.findViewById(R.id.EditSurname);
        EditName=view.findViewById(R.id.EditName);
        EditTelephone=view.findViewById(R.id.EditTelephone);
        EditEmail=view.findViewById(R.id.EditEmail);
        EditCEmail=view.findViewById(R.id.EditCEmail);
        EditPassword=view.findViewById(R.id.EditPassword);
        EditCPassword=view.findViewById(R.id.EditCPassword);
        Pin1=view.findViewById(R.id.Pin1);
        Pin2=view.findViewById(R.id.Pin2);
        Pin3=view.findViewById(R.id.Pin3);
        Pin4=view.findViewById(R.id.Pin4);
        Pin5=view.findViewById(R.id.Pin5);
        BtnClear=view.findViewById(R.id.BtnClear);
        BtnSave=view.findViewById(R.id.BtnSave);
        TextLogin=view.findViewById(R.id.TextLogin);

        BtnSave.setOnClickListener(this);
        BtnClear.setOnClickListener(this);
        TextLogin.setOnClickListener(this);

        pinClick();
    }


    @Override
    public void onClick(View view) {
        // Clear only empties the five PIN boxes; the name, contact, email and password fields keep
        // their text.
        if (view == BtnClear) {
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
        }

        if (view == BtnSave) {
            // Validation runs before the connectivity check, so an incomplete form shows its field
            // message even when offline, and a request is sent only when both pass.
            if(FormValidation()==true) {
                if (connectionDetector.isConnectedToInternet()) {
                    Register();
                } else {
                    Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (view == TextLogin) {
            ((Home)getActivity()).ClearFragment();
            Bundle b = new Bundle();
            ((Home)getActivity()).FragmentTransaction(new Login(), b);
        }
    }

    /**
     * Sends every field as raw text, including the confirmation copies of email and password,
     * together with the app-wide KEY and PASS from appClass. Progressbar_Show here is matched by
     * Progressbar_Dismiss in both response callbacks of RegisterSend.
     */
    public void Register(){
        Aleart_Dailog.Progressbar_Show(getActivity());
        RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("last_name", EditSurname.getText().toString());
        params.put("first_name", EditName.getText().toString());
        params.put("telno", EditTelephone.getText().toString());
        params.put("email", EditEmail.getText().toString());
        params.put("cemail", EditCEmail.getText().toString());
        params.put("password", EditPassword.getText().toString());
        params.put("cpassword", EditCPassword.getText().toString());
        params.put("pin1", Pin1.getText().toString());
        params.put("pin2", Pin2.getText().toString());
        params.put("pin3", Pin3.getText().toString());
        params.put("pin4", Pin4.getText().toString());
        params.put("pin5", Pin5.getText().toString());
        RegisterSend(params);
    }


    private void RegisterSend(RequestParams params) {
        // A new client is built for each request, using ports 80 and 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String url = "https://backend.example/apptest/api/frontendapi/registraton";
        Log.e(" URl", " : " + url);
        // The timeout is given in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The library calls onFailure for transport errors and for non-2xx replies. The
                // toast is guarded by isAdded() because getResources() needs the fragment to be
                // attached.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Dismissing first means the progress indicator closes even if decoding or
                    // parsing below throws.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String Response = new String(bytes, "UTF-8");
                    Log.e("Response", Response);
                    // A body that is not a JSON object throws here and ends in the catch, which
                    // only logs, so the user gets no message.
                    JSONObject jsonObject = new JSONObject(Response);
                    // optBoolean yields false when "Status" is missing or can't be read as a
                    // boolean. Such a reply takes the error branch, where a missing "msg" makes
                    // getString throw into the catch.
                    if (jsonObject.optBoolean("Status") == true) {
                        final KAlertDialog kAlertDialog =new KAlertDialog(getActivity(), KAlertDialog.SUCCESS_TYPE);
                        kAlertDialog.setTitleText("Good Job")
                                .setContentText("Registration was successful Please login to continue")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new KAlertDialog.KAlertClickListener() {
                                    @Override
                                    public void onClick(KAlertDialog sweetAlertDialog) {
                                        ((Home)getActivity()).ClearFragment();
                                        Bundle b = new Bundle();
                                        ((Home)getActivity()).FragmentTransaction(new Login(), b);

                                        kAlertDialog.dismiss();
                                    }
                                })
                                .show();
                    }else{
                        Aleart_Dailog.AlertDialog_Message(jsonObject.getString("msg"),getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing only that
     * message. For example, an empty surname together with an empty PIN shows only enter_surname.
     * Returns true only when every check passes.
     */
    public boolean FormValidation(){
        boolean status =false;

        // equalsIgnoreCase("") acts as a plain emptiness test, so text made only of spaces passes.
        if (EditSurname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_surname),getActivity());
        } else if (EditName.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_firstname),getActivity());
        } else if (EditTelephone.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_phone),getActivity());
        } else if (EditPassword.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_password),getActivity());
        } else if (!EditPassword.getText().toString().equals(EditCPassword.getText().toString())) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.password_not_match),getActivity());
        } else if ((Pin1.getText().toString().length() == 0)||(Pin2.getText().toString().length() == 0)
                ||(Pin3.getText().toString().length() == 0)
                ||(Pin4.getText().toString().length() == 0)
                ||(Pin5.getText().toString().length() == 0)) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.error_pin_reg),getActivity());
        } else {
            status = true;
        }

        return status;
    }

    // Moves focus to the next PIN field once a digit is entered
    public void pinClick(){
        // Each watcher acts in afterTextChanged only when its own box holds exactly one character.
        // Deleting back to empty, or text of two or more characters, leaves focus where it is.
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin1.getText().toString().length() == 1)
                {
                    Pin2.requestFocus();
                }
            }
        });

        Pin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin2.getText().toString().length() == 1)
                {
                    Pin3.requestFocus();
                }
            }
        });

        Pin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin3.getText().toString().length() == 1)
                {
                    Pin4.requestFocus();
                }
            }
        });

        Pin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin4.getText().toString().length() == 1)
                {
                    Pin5.requestFocus();
                }
            }
        });

        Pin5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Pin5.getText().toString().length() == 1)
                {
                    // Pin5 has no box after it, so focus goes to the Save button instead.
                    BtnSave.requestFocus();
                }
            }
        });
    }
}
