/*
 * Shows an admission application form for one school class and sends it to the admissions server
 * as a multipart POST. inView binds the fields once, and onClick routes every tap: the date field
 * opens a picker, the state and school fields fetch a list from the server into the shared
 * appClass.rows_item before opening Select_Record, and the image controls open Upload_Image. Each
 * picked value comes back through onActivityResult. Saving runs FormValidation, then a
 * connectivity check, then SaveApplication, and the server's reply ends in DialogSuccess. The
 * nested date picker writes into the static EditDOB and select_b* fields, which is how the date
 * reaches the request.
 */
package com.lanranix.adm.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lanranix.adm.Model.Model_List_Values;
import com.lanranix.adm.Other_class.Aleart_Dailog;
import com.lanranix.adm.Other_class.ConnectionDetector;
import com.lanranix.adm.Other_class.SessionManager;
import com.lanranix.adm.Other_class.Utility;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.R;
import com.lanranix.adm.activitiy.Select_Record;
import com.lanranix.adm.activitiy.Upload_Image;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs an arguments bundle holding a "school" string, read in inView. One instance serves as the
 * click listener for the save button, the pickers and all six image controls.
 */
public class JS1_Apply extends Fragment implements View.OnClickListener {

    public View view;
    public RelativeLayout RelFileTransfer;
    public SessionManager session;
    public ConnectionDetector connectionDetector;
    public AlertDialog alertDialog;
    public RadioGroup RGroup;

    public Button BtnClear, BtnSave;

    /**
     * Static because the static nested DatePickerFragment has no reference to this fragment.
     * inView reassigns it, so it points at the form whose view was inflated most recently.
     */
    public static EditText EditDOB;


    /**
     * These hold the last picked day, month and year, and they stay 0 until a date is picked. The
     * month is zero-based, as DatePickerDialog reports it, and is sent unchanged. FormValidation
     * refuses to save while EditDOB is empty.
     */
    public static int select_bday = 0;
    public static int select_bmonth = 0;
    public static int select_byear = 0;

    public EditText EditName, EditSurname, EditTelephone, EditCurrentYear, EditPlaceOfBirth;

    public EditText EditF_Surname, EditF_Fname, EditF_Phone, EditF_email;
    public EditText EditM_Surname, EditM_Fname, EditM_Phone, EditM_email;

    public EditText EditState, EditSchool;
    public ImageView imgStudentPhoto, imgResultPhoto, imgStudentTran;
    public FloatingActionButton floStudentPhoto, floResultImage, floStudentTran;

    public File fileStudentPhoto, fileStudentResult, fileStudentTransfer;
    /**
     * These request codes tell onActivityResult which result arrived. The SELE_ codes are for
     * Select_Record lists, and the REQ_ codes are for the three Upload_Image slots.
     */
    public final int SELE_STATE = 1001, SELE_SCHOOL = 1002, REQ_STUDENT_PHOTO = 1003, REQ_STUDENT_RESULT = 1004, REQ_STUDENT_TRANSFER = 1005;

    /**
     * StateID and SchoolCode hold the IDs that are sent to the server, while EditState and
     * EditSchool only display the names. selectGender starts as "Male", so it has a value even if
     * the radio group is never touched.
     */
    public String StateID = "", SchoolCode = "", USER_EMAIL = "", selectGender = "Male", SchoolType = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once. If onCreateView runs again, for example on return from
        // the back stack, the same tree and its typed values are reused and inView is not
        // repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.f_jsone_apply, container, false);
            inView();

        }

        return view;
    }

    public void inView() {

        RelFileTransfer = view.findViewById(R.id.RelFileTransfer);


        // A missing arguments bundle or "school" key throws here, because getString would yield
        // null and equalsIgnoreCase is then called on it.
        SchoolType = getArguments().getString("school");


        // For "JSS1", compared ignoring case, the transfer-document section is hidden; every other
        // class shows it. Hiding it has no effect on the request beyond leaving
        // fileStudentTransfer unset.
        if (SchoolType.equalsIgnoreCase("JSS1")) {
            RelFileTransfer.setVisibility(View.GONE);
        } else {
            RelFileTransfer.setVisibility(View.VISIBLE);
        }
        connectionDetector = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());
        RGroup = view.findViewById(R.id.RGroup);

        EditSurname = view.findViewById(R.id.EditSurname);
        EditName = view.findViewById(R.id.EditName);
        EditTelephone = view.findViewById(R.id.EditTelephone);
        EditDOB = view.findViewById(R.id.EditDOB);

        EditState = view.findViewById(R.id.EditState);
        EditSchool = view.findViewById(R.id.EditSchool);

        EditPlaceOfBirth = view.findViewById(R.id.EditPlaceOfBirth);


        EditF_Surname = view.findViewById(R.id.EditF_Surname);
        EditF_Fname = view.findViewById(R.id.EditF_Fname);
        EditF_Phone = view.findViewById(R.id.EditF_Phone);
        EditF_Phone = view.findViewById(R.id.EditF_Phone);
        EditF_email = view.findViewById(R.id.EditF_email);


        EditM_Fname = view.findViewById(R.id.EditM_Fname);
        EditM_Surname = view.findViewById(R.id.EditM_Surname);
        EditM_Phone = view.findViewById(R.id.EditM_Phone);
        EditM_email = view.findViewById(R.id.EditM_email);


        // The user email is read once from the session here and later sent as customer_email.
        HashMap<String, String> user = session.getUserDetails();
        USER_EMAIL = user.get("USER_EMAIL");


        floStudentPhoto = view.findViewById(R.id.floStudentPhoto);
        floResultImage = view.findViewById(R.id.floResultImage);
        floStudentTran = view.findViewById(R.id.floStudentTran);

        imgStudentPhoto = view.findViewById(R.id.imgStudentPhoto);
        imgResultPhoto = view.findViewById(R.id.imgResultPhoto);
        imgStudentTran = view.findViewById(R.id.imgStudentTran);

        // Taps on these fields go to onClick, so the date, state and school fields act as picker
        // launchers rather than free-text input.
        EditDOB.setOnClickListener(this);
        EditState.setOnClickListener(this);
        EditSchool.setOnClickListener(this);

        floStudentPhoto.setOnClickListener(this);
        floResultImage.setOnClickListener(this);
        floStudentTran.setOnClickListener(this);

        imgStudentPhoto.setOnClickListener(this);
        imgResultPhoto.setOnClickListener(this);
        imgStudentTran.setOnClickListener(this);


        EditCurrentYear = view.findViewById(R.id.EditCurrentYear);
        // Pre-fills the academic year from the "Acc_Year" preference. The field's current text is
        // what gets sent as current_year.
        EditCurrentYear.setText(session.getPreferences(getActivity(), "Acc_Year"));


        BtnSave = view.findViewById(R.id.BtnSave);
        BtnSave.setOnClickListener(this);

        // Keeps selectGender in step with the radio group. RMale gives "Male", and any other id
        // gives "Female", including -1 when the group is cleared.
        RGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectGender = checkedId == R.id.RMale ? "Male" : "Female";
            }
        });
    }


    /**
     * Opens a date picker that starts on today and caps the selectable date at today. The chosen
     * date goes straight into the outer class's static fields.
     */
    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int select_year, int select_month, int select_day) {
            // The calendar is first reset to epoch millis 0, because set() leaves MILLISECOND
            // untouched. The displayed date then depends only on the picked parts. For example, 5
            // March 2010 arrives as month 2, shows as "05-03-2010", and stores select_bmonth = 2.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(select_year, select_month, select_day, 0, 0, 0);// DOB
            Date d = c.getTime();
            String dt = new SimpleDateFormat("dd-MM-yyyy").format(d);
            EditDOB.setText(dt);

            select_byear = select_year;
            select_bmonth = select_month;
            select_bday = select_day;

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.AppThemeDailogCal, this, year, month, day);

            // The maximum date is the moment the dialog is created, so future birth dates cannot
            // be chosen.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return datePickerDialog;
        }

    }


    /**
     * Only RESULT_OK is handled, so a cancelled pick keeps the earlier value. List pickers return
     * "ID" and "Name" extras. Image screens hand the bitmap back through the static
     * appClass.bitmap rather than the intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELE_STATE) {
                StateID = data.getStringExtra("ID");
                EditState.setText(data.getStringExtra("Name"));
            }
            if (requestCode == SELE_SCHOOL) {
                SchoolCode = data.getStringExtra("ID");
                EditSchool.setText(data.getStringExtra("Name"));
            }
            if (requestCode == REQ_STUDENT_PHOTO) {

                // Relies on appClass.bitmap being set when Upload_Image returns OK. The bitmap is
                // shown, saved to the media store to get a file path for upload, and then the
                // static is cleared so a later result cannot reuse it.
                imgStudentPhoto.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                fileStudentPhoto = new File(getRealPathFromURI(tempUri));
                appClass.bitmap = null;

            }
            if (requestCode == REQ_STUDENT_RESULT) {
                imgResultPhoto.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                fileStudentResult = new File(getRealPathFromURI(tempUri));
                appClass.bitmap = null;
            }
            if (requestCode == REQ_STUDENT_TRANSFER) {
                imgStudentTran.setImageBitmap(appClass.bitmap);
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                fileStudentTransfer = new File(getRealPathFromURI(tempUri));
                appClass.bitmap = null;
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Validation runs first and stops at the first missing field with a warning. Connectivity
        // is checked only after that, so no request is made for an incomplete form.
        if (v == BtnSave) {
            if (FormValidation()) {
                if (connectionDetector.isConnectedToInternet()) {
                    SaveApplication();
                } else {
                    Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // A new picker fragment is created on every tap and shown through the host activity's
        // fragment manager.
        if (v == EditDOB) {
            DialogFragment dateo = new DatePickerFragment();
            dateo.show(getActivity().getSupportFragmentManager(), "Date Picker");
        }
        if (v == EditState) {
            // The response handlers append to this shared list before opening Select_Record.
            // Clearing it first keeps rows from an earlier state or school fetch out of the new
            // list.
            appClass.rows_item.clear();
            GetState();
        }
        if (v == EditSchool) {
            appClass.rows_item.clear();
            GetSchool();
        }

        // The floating button and the image preview open the same screen with the same request
        // code. Tapping either one replaces the same file slot.
        if (v == floStudentPhoto) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_PHOTO);
        }
        if (v == floResultImage) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_RESULT);
        }
        if (v == floStudentTran) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_TRANSFER);
        }

        if (v == imgStudentPhoto) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_PHOTO);
        }
        if (v == imgResultPhoto) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_RESULT);
        }
        if (v == imgStudentTran) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_TRANSFER);
        }

    }


    /**
     * Saves the bitmap as a new media store image titled "Title" and returns the content URI from
     * the path string that insertImage gives back. Every call adds another image to the device's
     * collection.
     */
    public Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Turns a content URI into a filesystem path by reading the DATA column of the first row the
     * query returns. It returns "" when there is no content resolver or the query gives no cursor.
     */
    public String getRealPathFromURI(Uri contentUri) {

        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String realPath = cursor.getString(index);
                cursor.close();
                return realPath;
            } else {
                return "";

            }
        } else {
            return "";

        }
    }


    /**
     * Shows the progress indicator and sends the app credentials. The indicator is dismissed in
     * both callbacks of GetStateSend.
     */
    public void GetState() {

        Aleart_Dailog.Progressbar_Show(getActivity());
        final RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        GetStateSend(params);
    }

    /**
     * Does the same as GetState, but for the school list fetched by GetSchoolSend.
     */
    public void GetSchool() {

        Aleart_Dailog.Progressbar_Show(getActivity());
        final RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        GetSchoolSend(params);
    }


    /**
     * Builds the request from the current field values. State and school go as their IDs, and the
     * birth date goes as separate day, zero-based month and year numbers. The progress indicator
     * shown here is dismissed by the SaveApplicationSend callbacks.
     */
    public void SaveApplication() {

        Aleart_Dailog.Progressbar_Show(getActivity());
        final RequestParams params = new RequestParams();
        params.put("api_key", appClass.KEY);
        params.put("api_pass", appClass.PASS);
        params.put("customer_email", USER_EMAIL);
        params.put("class_name", SchoolType);
        params.put("date", select_bday);
        params.put("month", select_bmonth);
        params.put("year", select_byear);
        params.put("gender", selectGender);
        params.put("surname", EditSurname.getText().toString());
        params.put("other_name", EditName.getText().toString());
        params.put("other_name", EditName.getText().toString());
        params.put("phone", EditTelephone.getText().toString());
        params.put("current_year", EditCurrentYear.getText().toString());
        params.put("state", StateID);
        params.put("birth_place", EditPlaceOfBirth.getText().toString());
        params.put("nationality", "160");
        params.put("father_name", EditF_Fname.getText().toString());
        params.put("father_surname", EditF_Surname.getText().toString());
        params.put("father_phone", EditF_Phone.getText().toString());
        params.put("father_email", EditF_email.getText().toString());
        params.put("mother_name", EditM_Fname.getText().toString());
        params.put("mother_surname", EditM_Surname.getText().toString());
        params.put("mother_phone", EditM_Phone.getText().toString());
        params.put("mother_email", EditM_email.getText().toString());
        params.put("school_name", SchoolCode);


        try {
            // A photo is attached only if its slot was filled. If one attachment throws
            // FileNotFoundException, the attachments after it are skipped, but the request is
            // still sent.
            if (fileStudentPhoto != null) params.put("applicant_photo", fileStudentPhoto);
            if (fileStudentResult != null) params.put("applicant_result", fileStudentResult);
            if (fileStudentTransfer != null) params.put("applicant_transfer", fileStudentTransfer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        SaveApplicationSend(params);
    }

    /**
     * Checks the required fields in a fixed order and stops at the first empty one with its own
     * warning. Phone numbers, emails, place of birth and the three images are never required.
     * selectGender in this class is only ever "Male" or "Female", so its check never fails here.
     */
    public boolean FormValidation() {

        if (EditSurname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.enter_surname));
            return false;
        }

        if (EditName.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.enter_firstname));
            return false;
        }

        if (selectGender.equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.select_gender));
            return false;
        }

        if (EditDOB.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.select_date_of_birth));
            return false;
        }


        if (EditState.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.select_state));
            return false;
        }


        if (EditF_Surname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.f_surname));
            return false;
        }
        if (EditF_Fname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.f_fname));
            return false;
        }

        if (EditM_Fname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.m_fname));
            return false;
        }
        if (EditM_Surname.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.m_surname));
            return false;
        }

        if (EditSchool.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.sweetAlertWarning(getActivity(), getString(R.string.select_school));
            return false;
        }

        return true;
    }


    /**
     * Posts with a 30-second timeout. On failure, the toast is skipped if the fragment is no
     * longer attached. On success, the picker opens only when "Status" is true and at least one
     * row was parsed; a false status shows the server's "msg". Any parsing exception is only
     * logged, and the progress indicator has already been dismissed by then.
     */
    private void GetStateSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : https://admissions.example/portaltest/api/frontendapi/get_state_list");
        client.setTimeout(30000);
        client.post("https://admissions.example/portaltest/api/frontendapi/get_state_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responce = new String(bytes, "UTF-8");
                    Log.e("Response", responce);
                    JSONObject jBig = new JSONObject(responce);
                    if (jBig.optBoolean("Status")) {
                        // Works whether "Record" holds a JSON array or a string containing one,
                        // because getString yields its JSON text in both cases.
                        JSONArray jDataArray = new JSONArray(jBig.getString("Record"));

                        for (int i = 0; i < jDataArray.length(); i++) {
                            JSONObject jData = jDataArray.getJSONObject(i);
                            // Each state becomes a row of its ID and title. For example,
                            // {"state_id":"7","state_title":"Lagos"} becomes a row with id "7" and
                            // label "Lagos".
                            Model_List_Values data = new Model_List_Values(jData.getString("state_id"), jData.getString("state_title"), "", "");
                            appClass.rows_item.add(data);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intendv = new Intent(getActivity(), Select_Record.class);
                            intendv.putExtra("title", "State");
                            startActivityForResult(intendv, SELE_STATE);
                        }
                    } else {
                        Aleart_Dailog.AlertDialog_Message(jBig.getString("msg"), getActivity());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });
    }


    /**
     * Follows the same request, timeout and response pattern as GetStateSend, but fills the list
     * with schools and opens the picker titled "School".
     */
    private void GetSchoolSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : https://admissions.example/portaltest/api/frontendapi/get_school_list");
        client.setTimeout(30000);
        client.post("https://admissions.example/portaltest/api/frontendapi/get_school_list", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responce = new String(bytes, "UTF-8");
                    Log.e("Response", responce);
                    JSONObject jBig = new JSONObject(responce);
                    if (jBig.optBoolean("Status")) {
                        JSONArray jDataArray = new JSONArray(jBig.getString("Record"));

                        for (int i = 0; i < jDataArray.length(); i++) {
                            JSONObject jData = jDataArray.getJSONObject(i);
                            // The row ID is the school code alone, while the label joins code,
                            // name and area with spaces. For example, code "S01", name "Model" and
                            // area "North" give the label "S01 Model North".
                            Model_List_Values data = new Model_List_Values(jData.getString("school_code"), jData.getString("school_code") + " " + jData.getString("school_name") + " " + jData.getString("school_area"), "", "");
                            appClass.rows_item.add(data);
                        }
                        if (appClass.rows_item.size() > 0) {
                            Intent intendv = new Intent(getActivity(), Select_Record.class);
                            intendv.putExtra("title", "School");
                            startActivityForResult(intendv, SELE_SCHOOL);
                        }
                    } else {
                        Aleart_Dailog.AlertDialog_Message(jBig.getString("msg"), getActivity());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });
    }


    /**
     * Sends the application the same way as the list requests. A true "Status" must come with a
     * "Record" object holding "app_ref", which DialogSuccess displays. If that field is missing,
     * the exception is only logged and no dialog appears.
     */
    private void SaveApplicationSend(RequestParams params) {
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : https://admissions.example/portaltest/api/frontendapi/application");
        client.setTimeout(30000);
        client.post("https://admissions.example/portaltest/api/frontendapi/application", params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    String responce = new String(bytes, "UTF-8");
                    Log.e("Response", responce);
                    JSONObject jBig = new JSONObject(responce);
                    if (jBig.optBoolean("Status")) {
                        JSONObject jData = new JSONObject(jBig.getString("Record"));
                        DialogSuccess(jBig.getString("msg"), jData.getString("app_ref"));
                    } else {
                        Aleart_Dailog.AlertDialog_Message(jBig.getString("msg"), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }
            }
        });
    }

    private void selectStudentImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                Utility.checkPermission(getActivity());
                if (items[item].equals("Take Photo")) {
                } else if (items[item].equals("Choose from Library")) {
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Shows a dialog that cannot be cancelled, with the server message and the reference. For
     * example, appRef "A12" shows "Application Ref: A12". The only way out is the dialog's own
     * button, which is a local view, not the form's save button.
     */
    private void DialogSuccess(String succMsg, String appRef) {

        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_application_success, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        alertDialog = builder.create();

        Button BtnSave = dialogView.findViewById(R.id.BtnSave);
        TextView textMsg = dialogView.findViewById(R.id.textMsg);
        TextView textReg = dialogView.findViewById(R.id.textReg);

        textMsg.setText(succMsg);
        textReg.setText("Application Ref: " + appRef);
        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pops the activity's fragment back stack to leave the form, then closes the
                // dialog held in the alertDialog field.
                getActivity().getSupportFragmentManager().popBackStack();
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


}
