/*
 * Runs a login screen with two modes that a switch toggles: an email and password form, and a
 * telephone number with five pin fields. onCreateView inflates the layout once, and inView calls
 * inti to bind the views and listeners before it adds the switch handler. A button click validates
 * the visible form and checks connectivity. It then shows a progress dialog and starts one of two
 * AsyncTasks, which POST form data to the same endpoint. Each task's onPostExecute dismisses the
 * dialog and parses the JSON reply, then either stores the session through LoginDetailRedirect or
 * shows the server's message. The host activity must be Home, because the navigation code casts
 * getActivity() to it.
 */
package com.lanranix.adm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanranix.adm.R;
import com.lanranix.adm.Other_class.Aleart_Dailog;
import com.lanranix.adm.Other_class.ConnectionDetector;
import com.lanranix.adm.Other_class.SessionManager;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.activitiy.Home;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for BtnSave, BtnClear and btnLoginUsername, so one onClick tells
 * them apart by identity.
 */
public class Login extends Fragment implements View.OnClickListener {
    public View view;
    public Switch Loginswitch;
    public LinearLayout Line_Login_Tele, Line_Login_User;
    public ConnectionDetector connectionDetector;
    public SessionManager session;
    public TextView TextForgetPassword, textViewCode, TextReg, TextAppVersion;
    public Button BtnClear, btnLoginUsername, BtnSave;
    public EditText EditUserName, EditUserMobile, EditPassword;
    /**
     * val_one starts false and val_tow starts true, and each validation method overwrites its
     * flag, so a flag only means something after its method has run.
     */
    public boolean val_one, val_tow = true;
    public JSONObject jsonObject;
    /**
     * Read left to right: pinClick chains focus through them in this order, and their texts go to
     * pin1 through pin5 in the phone request.
     */
    public EditText Pin1,Pin2,Pin3,Pin4,Pin5;
    /**
     * Set by the battery receiver in inti, and stays 0 until that receiver fires; -1 means the
     * level or scale extra was missing or the scale was not positive.
     */
    public int bettery_level;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a later onCreateView returns the same view without
        // running inView again, and listeners are never registered twice.
        if (view == null) {
            view = inflater.inflate(R.layout.f_login, container, false);
            inView();
        }
        return view;
    }

    /**
     * Every later step needs the views bound here. inView's switch listener uses Loginswitch and
     * both panels, and the validators read the EditTexts. view must already be inflated, because
     * every lookup goes through it.
     */
    private void inti() {

        connectionDetector = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        TextForgetPassword = view.findViewById(R.id.TextForgetPassword);
        textViewCode = view.findViewById(R.id.textViewCode);
        TextReg = view.findViewById(R.id.TextReg);
        // The appClass values are read once, when inti runs; later changes to them do not update
        // these labels.
        textViewCode.setText("Device Approval Code: " + appClass.get_return_id);
        TextAppVersion=view.findViewById(R.id.TextAppVersion);
        TextAppVersion.setText("App Version: " + appClass.APP_BUILD);

        btnLoginUsername = view.findViewById(R.id.btnLoginUsername);
        EditUserName = view.findViewById(R.id.UserName);
        EditUserMobile = view.findViewById(R.id.UserMobile);
        EditPassword = view.findViewById(R.id.EditPassword);
        BtnClear = view.findViewById(R.id.BtnClear);
        BtnSave = view.findViewById(R.id.BtnSave);
        BtnClear.setOnClickListener(this);
        btnLoginUsername.setOnClickListener(this);
        BtnSave.setOnClickListener(this);
        TextForgetPassword.setOnClickListener(this);
        Loginswitch = view.findViewById(R.id.switch1);
        Line_Login_Tele=view.findViewById(R.id.Line_Login_Tele);
        Line_Login_User=view.findViewById(R.id.Line_Login_User);
        Pin1=view.findViewById(R.id.Pin1);
        Pin2=view.findViewById(R.id.Pin2);
        Pin3=view.findViewById(R.id.Pin3);
        Pin4=view.findViewById(R.id.Pin4);
        Pin5=view.findViewById(R.id.Pin5);
        // Casting to Home throws ClassCastException on click if any other activity hosts this
        // fragment. The stack is cleared before ForgetPassword is pushed with an empty Bundle.
        TextForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).ClearFragment();
                Bundle args = new Bundle();
                ((Home) getActivity()).FragmentTransaction(new ForgetPassword(), args);
            }
        });
        // The same pattern as the forgot-password link, but it opens Register.
        TextReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Home) getActivity()).ClearFragment();
                Bundle args = new Bundle();
                ((Home) getActivity()).FragmentTransaction(new Register(), args);
            }
        });
        // This must come after Pin1 to Pin5 and BtnSave are assigned above, because the watchers
        // it adds refer to all six.
        pinClick();
        // Prefills the telephone field from the SessionManager preference stored under "EMAIL", so
        // session must be created first, as it is at the top of this method.
        EditUserMobile.setText(session.getPreferences(getActivity(),"EMAIL"));
        // The receiver unregisters itself in its first onReceive, so it reads the battery only
        // once. ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state arrives soon
        // after registration without waiting for a change.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.unregisterReceiver(this);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Integer math truncates. For example, level 37 with scale 100 gives 37, level 2
                // with scale 3 gives 66, and scale 0 gives -1.
                int percent = level >= 0 && scale > 0 ? (level*100)/scale : -1;
                bettery_level = percent;


            }
        };
        getActivity().registerReceiver(br, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));


    }

    /**
     * Record is a JSON string nested inside the login reply. If any of the keys read below is
     * missing, a JSONException is only printed, so no session is stored, no navigation happens and
     * no message is shown.
     */
    private void LoginDetailRedirect(String Record) {
        try {
            JSONObject jsonObject = new JSONObject(Record);
            // The display name joins the first and last names with one space, so "X" and "Y"
            // become "X Y".
            session.createLoginSession(jsonObject.getString("user_id"), jsonObject.getString("account_id"),
                    jsonObject.getString("first_name") + " " + jsonObject.getString("last_name"),
                    jsonObject.getString("email"), jsonObject.getString("telno"));
            ((Home) getActivity()).ClearAllFragment();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Stops at the first empty field, alerts and focuses it, so the email error wins when both
     * fields are empty. Only an exact empty string is rejected, so a single space passes.
     */
    public boolean Validation_LoginOne() {

        if (EditUserName.getText().toString().equals("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.error_email), getActivity());
            val_one = false;
            EditUserName.requestFocus();
        } else {
            if (EditPassword.getText().toString().equals("")) {
                Aleart_Dailog.AlertDialog_Message(getString(R.string.error_password), getActivity());
                val_one = false;
                EditPassword.requestFocus();
            } else {

                // On success, focus moves off the text fields onto the login button.
                btnLoginUsername.requestFocus();
                val_one = true;
            }
        }
        return val_one;
    }
    /**
     * Checks the telephone number first, then requires all five pin fields to be non-empty. Length
     * and content are not checked further, so "12" in one field passes. A pin failure alerts
     * without moving focus.
     */
    public boolean Validation_LoginTow() {

        if (EditUserMobile.getText().toString().equals("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.phone_number_error), getActivity());
            val_tow = false;
            EditUserMobile.requestFocus();
        } else {
            if (!(Pin1.getText().toString().length()==0)&&!(Pin2.getText().toString().length()==0)
                    &&!(Pin3.getText().toString().length()==0)&&!(Pin4.getText().toString().length()==0)&&!(Pin5.getText().toString().length()==0)) {

                btnLoginUsername.requestFocus();
                val_tow = true;
            } else {
                val_tow = false;
                Aleart_Dailog.AlertDialog_Message(getString(R.string.error_pin), getActivity());
            }
        }
        return val_tow;
    }
    /**
     * inti must run first, because the switch listener below refers to Loginswitch and both
     * panels, which inti assigns.
     */
    public void inView() {
        inti();
        // The listener fires only when the checked state changes, so the panel shown at start
        // comes from the layout.
        Loginswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Called when the checked state of a compound button has changed.
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the username and password panel and slides it in while the
                // telephone panel slides out; unchecked does the reverse with the login_t_p label.
                if (Loginswitch.isChecked()) {
                    Loginswitch.setText(getString(R.string.login_u_p));
                    Line_Login_Tele.setVisibility(View.GONE);
                    Line_Login_User.setVisibility(View.VISIBLE);
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_in);
                    Line_Login_User.startAnimation(myFadeInAnimation);
                    Animation Dissapear = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_out);
                    Line_Login_Tele.startAnimation(Dissapear);
                } else {
                    Loginswitch.setText(getString(R.string.login_t_p));
                    Line_Login_Tele.setVisibility(View.VISIBLE);
                    Line_Login_User.setVisibility(View.GONE);
                    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_in);
                    Line_Login_Tele.startAnimation(myFadeInAnimation);
                    Animation Dissapear = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.slide_out);
                    Line_Login_User.startAnimation(Dissapear);
                }
            }

        });
    }
    /**
     * Each branch is a separate if, and matching is by reference to the fields bound in inti.
     */
    @Override
    public void onClick(View v) {

        // Phone path: validate, check connectivity, show progress, then run the task; the progress
        // dialog is closed in the task's onPostExecute.
        if (v == BtnSave) {
            if(Validation_LoginTow()) {
            if (connectionDetector.isConnectedToInternet()) {
                Aleart_Dailog.Progressbar_Show(getActivity());
                Background_Login_withPhone signintask = new Background_Login_withPhone(getActivity());
                // The argument order must match the params indices in Background_Login_withPhone:
                // telephone first, then Pin1 to Pin5.
                signintask.execute(EditUserMobile.getText().toString(),Pin1.getText().toString(),
                        Pin2.getText().toString(),Pin3.getText().toString(),Pin4.getText().toString(),
                        Pin5.getText().toString());
            } else {
                Toast.makeText(getActivity(), "Invalid Telephone or Pin", Toast.LENGTH_SHORT).show();
            }
            }
        }

        // Clears only the pins, not the telephone number. Setting "" fires the pin watchers with
        // length 0, so focus does not move.
        if (v == BtnClear) {
            Pin1.setText("");
            Pin2.setText("");
            Pin3.setText("");
            Pin4.setText("");
            Pin5.setText("");
        }
        if (v == TextForgetPassword) {

        }
        // Email path: after validation, it runs Background_Login_withEmail when online and shows
        // the plz_check_in alert otherwise.
        if (v == btnLoginUsername) {
            if(Validation_LoginOne()) {
                if (connectionDetector.isConnectedToInternet()) {
                    Aleart_Dailog.Progressbar_Show(getActivity());
                    Background_Login_withEmail asyncTask = new Background_Login_withEmail(getActivity());
                    // Email then password, matching params[0] and params[1] in
                    // Background_Login_withEmail.
                    asyncTask.execute(EditUserName.getText().toString(), EditPassword.getText().toString());

                } else
                    Aleart_Dailog.AlertDialog_Message(getString(R.string.plz_check_in), getActivity());
            }
        }
    }
    /**
     * An inner, non-static class, so it can call the fragment's getActivity, getString, isAdded
     * and LoginDetailRedirect.
     */
    public class Background_Login_withEmail extends AsyncTask<String, Void, String> {
        /**
         * Holds the parsed reply from the most recent onPostExecute.
         */
        public JSONObject response;

        public Background_Login_withEmail(Context context) {
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // The network work runs on the AsyncTask's background thread, because
                // doInBackground is where it happens.
                URL url = new URL("https://login.example/apptest/api/frontendapi/login");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(params[1], "UTF-8") + "&" +
                        URLEncoder.encode("api_key", "UTF-8")+"="+URLEncoder.encode(appClass.KEY, "UTF-8")+"&"+
                        URLEncoder.encode("api_pass", "UTF-8")+"="+URLEncoder.encode(appClass.PASS, "UTF-8")+ "&"+
                        URLEncoder.encode("login_option", "UTF-8")+"="+URLEncoder.encode("A", "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // HttpURLConnection throws IOException here when the server answers with an error
                // status, so such replies come back as null rather than a body.
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                // readLine strips line endings, so the loop adds "\n" back after each line, and
                // trim then removes the last one and any surrounding whitespace.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A null return reaches onPostExecute, where any exception from parsing it is
                // caught after the dialog has been dismissed and shown as a network error.
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The progress dialog is dismissed before the result is parsed, so it closes even
                // when the body is null or not JSON and the catch below shows the network error.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // The reply must be a JSON object with a boolean "Status". True passes the
                // "Record" string on, and false shows "msg". A missing key throws and lands in the
                // catch as network_error.
                response = new JSONObject(result);
                Log.e("LoginResponse: ",result);
                if (response.getBoolean("Status") == true) {
                    LoginDetailRedirect(response.getString("Record"));
                } else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"), getActivity());
                }


            } catch (Exception e) {
                // isAdded guards getString, which throws IllegalStateException once the fragment
                // is detached from its activity before the task finishes.
                if (isAdded()) Aleart_Dailog.AlertDialog_Message(getString(R.string.network_error), getActivity());

            }

        }


    }
    /**
     * The phone variant: same endpoint, same response handling and same error paths as the email
     * task, differing only in the form body.
     */
    public class Background_Login_withPhone extends AsyncTask<String, Void, String> {
        public JSONObject response;

        public Background_Login_withPhone(Context context) {
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // Same URL as the email login; login_option in the body tells the server which
                // credentials to expect.
                URL url = new URL("https://login.example/apptest/api/frontendapi/login");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream outputStream = connection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Same endpoint as the email login, but login_option "B" with the telephone number
                // and five separate pin fields. params indices 1 to 5 map to pin1 to pin5.
                String post_data = URLEncoder.encode("telno", "UTF-8") + "=" + URLEncoder.encode(params[0], "UTF-8") + "&" +
                        URLEncoder.encode("api_key", "UTF-8")+"="+URLEncoder.encode(appClass.KEY, "UTF-8")+"&"+
                        URLEncoder.encode("api_pass", "UTF-8")+"="+URLEncoder.encode(appClass.PASS, "UTF-8")+ "&"+
                        URLEncoder.encode("login_option", "UTF-8")+"="+URLEncoder.encode("B", "UTF-8")+ "&"+
                        URLEncoder.encode("pin1", "UTF-8")+"="+URLEncoder.encode(params[1], "UTF-8")+ "&"+
                        URLEncoder.encode("pin2", "UTF-8")+"="+URLEncoder.encode(params[2], "UTF-8")+ "&"+
                        URLEncoder.encode("pin3", "UTF-8")+"="+URLEncoder.encode(params[3], "UTF-8")+ "&"+
                        URLEncoder.encode("pin4", "UTF-8")+"="+URLEncoder.encode(params[4], "UTF-8")+ "&"+
                        URLEncoder.encode("pin5", "UTF-8")+"="+URLEncoder.encode(params[5], "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // As in the email task, an error status makes getInputStream throw, and the task
                // returns null.
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String result = "";
                String line = "";
                // Lines are rejoined with "\n" and trimmed, exactly as in the email task.
                while ((line = bufferedReader.readLine()) != null) {
                    result += line + "\n";
                }
                bufferedReader.close();
                inputStream.close();
                return result.trim();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Dismissed before parsing, so a null or non-JSON body still closes the dialog
                // before the catch shows the network error.
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                response = new JSONObject(result);
                Log.e("LoginResponse: ",result);
                if (response.getBoolean("Status") == true) {
                    LoginDetailRedirect(response.getString("Record"));
                } else {
                    Aleart_Dailog.AlertDialog_Message(response.getString("msg"),
                            getActivity());
                }


            } catch (Exception e) {
                // The same attachment guard as in the email task, so a late result after detach
                // shows nothing.
                if (isAdded()) Aleart_Dailog.AlertDialog_Message(getString(R.string.network_error), getActivity());

            }

        }


    }

    /**
     * Call this once per set of views: each call adds another watcher to every field. Focus only
     * moves forward, so deleting a character never moves it back.
     */
    public void pinClick(){
        // Moves focus to the next field once a pin digit has been entered
        Pin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Advances only at a length of exactly one, so pasting "12" leaves focus here.
                if (Pin1.getText().toString().length() == 1){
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
                // Same rule one step along: a single character in Pin2 sends focus to Pin3.
                if (Pin2.getText().toString().length() == 1){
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
                // A single character in Pin3 sends focus to Pin4.
                if (Pin3.getText().toString().length() == 1){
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
                // A single character in Pin4 sends focus to Pin5.
                if (Pin4.getText().toString().length() == 1){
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
                // The last field hands focus to BtnSave rather than submitting; the user still has
                // to press it.
                if (Pin5.getText().toString().length() == 1){
                    BtnSave.requestFocus();
                }
            }
        });
    }

    /**
     * Writes to the "offlineLogin" file in private mode. commit() writes synchronously, so the
     * value is on disk when this returns.
     */
    public static void setPreferences(Context context,String key, String value) {
        // setPreferences and getPreferences must use the same file name, or values written by one
        // are not seen by the other.
        SharedPreferences settings = context.getSharedPreferences("offlineLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * A static counterpart to setPreferences that needs no fragment instance, and is separate from
     * the SessionManager getPreferences used in inti.
     */
    public static String getPreferences(Context context,String key) {
        SharedPreferences settings = context.getSharedPreferences("offlineLogin", Context.MODE_PRIVATE);
        // A key that was never written comes back as "" rather than null, so callers can test for
        // emptiness directly.
        String SelectedPreference = settings.getString(key, "");
        return SelectedPreference;
    }

}
