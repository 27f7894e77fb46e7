/*
 * Checks that an email was typed and the device is online. It then posts the app's API key and
 * pass with the email to the forget-password endpoint, while a spinner blocks the screen. The
 * response handlers close the spinner; on a true Status, this screen is replaced by Login on
 * Home's back stack. The server's "msg" is shown in either case, and the success path casts the
 * activity, so this fragment must sit in Home.
 */
package com.lanranix.adm.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

/**
 * Asks the server to send a new password to the account's email.
 */
public class ForgetPassword extends Fragment implements View.OnClickListener {
    public View view;
    public EditText EditEmail;
    public Button BtnSave;
    public ConnectionDetector connectionDetector;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so returning to this fragment from the back stack reuses it,
        // with its typed text, instead of inflating and wiring it again.
        if (view == null) {
            view = inflater.inflate(R.layout.f_forget_password, container, false);
            inView();
        }
        return view;
    }

    public void inView() {
        connectionDetector = new ConnectionDetector(getActivity());
        EditEmail = view.findViewById(R.id.EditEmail);
        BtnSave = view.findViewById(R.id.BtnSave);
        BtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == BtnSave) {
            // Only an empty field is refused; any other text is sent as typed.
            if (EditEmail.getText().toString().equals("")) {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.error_email), getActivity());
            } else if (connectionDetector.isConnectedToInternet()) {
                Aleart_Dailog.Progressbar_Show(getActivity());
                RequestParams params = new RequestParams();
                params.put("api_key", appClass.KEY);
                params.put("api_pass", appClass.PASS);
                params.put("email", EditEmail.getText().toString());
                ForgetPasswordSend(params);
            } else {
                Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void ForgetPasswordSend(RequestParams params) {
        // The false flag leaves the client's normal behaviour as it is, and 80 and 443 are the
        // HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        final String url = "https://backend.example/apptest/api/frontendapi/forget_password";
        Log.e(" URl", " : " + url);
        // The timeout is 30000 ms, so a server that does not answer ends in onFailure after 30
        // seconds.
        client.setTimeout(30000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // getResources needs the fragment to be attached, so isAdded skips the toast once
                // the user has left this screen.
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // The spinner is dismissed before parsing, so a malformed body still frees the
                    // screen.
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    JSONObject jsonObject = new JSONObject(new String(bytes, "UTF-8"));
                    // A missing Status reads as false. On true, ClearFragment pops this screen
                    // before Login is pushed, so back from Login returns to the home screen rather
                    // than here.
                    if (jsonObject.optBoolean("Status")) {
                        ((Home) getActivity()).ClearFragment();
                        ((Home) getActivity()).FragmentTransaction(new Login(), new Bundle());
                    }
                    // Shown on both outcomes, so a false Status still tells the user why. If "msg"
                    // is missing, the lookup throws and the error is only logged.
                    Aleart_Dailog.AlertDialog_Message(jsonObject.getString("msg"), getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
