/*
 * Collects an application code and up to three images (student photo, result, transfer) and posts
 * them as one multipart request. Each image button opens Upload_Image, which hands its bitmap back
 * through the shared static appClass.bitmap. onActivityResult saves that bitmap to MediaStore,
 * resolves its file path, keeps the File in the matching field and then clears the static. Save
 * checks that the code is not empty and that the device is online, then builds the request and
 * sends it asynchronously. A progress dialog stays up until one of the two callbacks dismisses it.
 */
package com.lanranix.adm.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lanranix.adm.Other_class.Aleart_Dailog;
import com.lanranix.adm.Other_class.ConnectionDetector;
import com.lanranix.adm.Other_class.SessionManager;
import com.lanranix.adm.Other_class.appClass;
import com.lanranix.adm.R;
import com.lanranix.adm.activitiy.Upload_Image;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One onClick serves every button by comparing the clicked view with the stored widget fields.
 */
public class UploadDoc extends Fragment implements View.OnClickListener {
    /**
     * Cached so onCreateView inflates only once; a fragment returning from the back stack reuses
     * this view and keeps its chosen images and file fields.
     */
    public View view;
    public ConnectionDetector connectionDetector;
    public Button BtnSave, BtnClear;
    public EditText EditAppCode;
    public FloatingActionButton floStudentPhoto, floResultImage,floStudentTran;
    /**
     * Each stays null until a picture is chosen for its slot, and SaveApplication leaves null
     * slots out of the request.
     */
    public File fileStudentPhoto, fileStudentResult, fileStudentTransfer;
    /**
     * These three codes tell onActivityResult which slot a returned image belongs to, so they must
     * differ.
     */
    public final int REQ_STUDENT_PHOTO = 1003;
    public final int REQ_STUDENT_RESULT = 1004;
    public final int REQ_STUDENT_TRANSFER = 1005;
    public SessionManager session;
    /**
     * Replaced in inView by the session value, which is sent as customer_email.
     */
    public String USER_EMAIL = "";
    public ImageView imgStudentPhoto, imgResultPhoto,imgStudentTran;
    public AlertDialog alertDialog;

    public UploadDoc() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Skips inflation and widget setup when the cached view already exists.
        if (view == null) {
            view = inflater.inflate(R.layout.f_upload_doc, container, false);
            inView();
        }
        return view;
    }

    /**
     * Must run after the view field is set, because every lookup below goes through it.
     */
    public void inView() {
        connectionDetector = new ConnectionDetector(getActivity());
        session = new SessionManager(getActivity());

        EditAppCode = view.findViewById(R.id.EditAppCode);

        HashMap<String, String> user = session.getUserDetails();
        USER_EMAIL = user.get("USER_EMAIL");

        floStudentPhoto = view.findViewById(R.id.floStudentPhoto);
        floResultImage = view.findViewById(R.id.floResultImage);
        floStudentTran = view.findViewById(R.id.floStudentTran);

        imgStudentPhoto = view.findViewById(R.id.imgStudentPhoto);
        imgResultPhoto = view.findViewById(R.id.imgResultPhoto);
        imgStudentTran = view.findViewById(R.id.imgStudentTran);

        floStudentPhoto.setOnClickListener(this);
        floResultImage.setOnClickListener(this);
        floStudentTran.setOnClickListener(this);

        BtnSave = view.findViewById(R.id. BtnSave);

        BtnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // FormValidation runs only when Save was clicked; if it fails it has already shown its own
        // alert, so no connectivity check or upload follows.
        if (view == this.BtnSave && FormValidation()) {
            if (connectionDetector.isConnectedToInternet()) {
                SaveApplication();
            } else {
                Toast.makeText(getActivity(), R.string.plz_check_in, Toast.LENGTH_SHORT).show();
            }
        }

        // The result for this request arrives in onActivityResult under the same code.
        if (view == floStudentPhoto) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_PHOTO);
        }

        if (view == floResultImage) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_RESULT);
        }
        if (view == floStudentTran) {
            startActivityForResult(new Intent(getActivity(), Upload_Image.class), REQ_STUDENT_TRANSFER);
        }
    }
    public boolean FormValidation() {
        // Only a completely empty field is rejected; text such as a single space passes.
        if (EditAppCode.getText().toString().equalsIgnoreCase("")) {
            Aleart_Dailog.AlertDialog_Message(getString(R.string.enter_app_code),getActivity());
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the slot's picture and file unchanged. The image arrives through
        // appClass.bitmap, not through the Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_STUDENT_PHOTO) {
                imgStudentPhoto.setImageBitmap(appClass.bitmap);
                // The bitmap is stored in the gallery to get a content Uri, which is then turned
                // into a file path that RequestParams can read as a file part.
                Uri tempUri = getImageUri(getActivity().getApplicationContext(), appClass.bitmap);
                fileStudentPhoto = new File(getRealPathFromURI(tempUri));
                // Cleared so the next result does not reuse this slot's bitmap.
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

    /**
     * insertImage stores the bitmap as a new MediaStore image titled "Title" and returns its
     * content Uri as a string, which is parsed here.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the Uri returns. That column holds the image's file
     * path. If the resolver or cursor is null, it returns an empty string instead.
     */
    public String getRealPathFromURI(Uri uri) {
        if (getActivity().getContentResolver() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                String realPath = cursor.getString(idx);
                cursor.close();
                return realPath;
            }
        }
        return "";
    }

    /***************
     * Call Web Services
     ******************/
    public void SaveApplication() {
        // Both response callbacks dismiss this, so every outcome of the request closes it.
        Aleart_Dailog.Progressbar_Show(getActivity());
        RequestParams requestParams = new RequestParams();
        // The credentials, email and code go as text fields; chosen images are added below as file
        // parts.
        requestParams.put("api_key", appClass.KEY);
        requestParams.put("api_pass", appClass.PASS);
        requestParams.put("customer_email", USER_EMAIL);
        requestParams.put("app_code", EditAppCode.getText().toString());
        // A slot with no picture is left out. If a picked file cannot be opened, the rest of that
        // block is skipped and the request is still sent.
        try {
            if (fileStudentPhoto != null) requestParams.put("applicant_photo", fileStudentPhoto);
            if (fileStudentResult != null) requestParams.put("applicant_result", fileStudentResult);
            if (fileStudentTransfer != null) requestParams.put("applicant_transfer", fileStudentTransfer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        SaveApplicationSend(requestParams);
    }

    private void SaveApplicationSend(RequestParams requestParams) {
        // Ports 80 and 443 are used for http and https. The false first argument keeps the
        // client's default SSL socket factory.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        Log.e(" URl", " : https://backend.example/admissions/api/frontendapi/applicationmedia");
        // Thirty seconds, in milliseconds.
        client.setTimeout(30000);
        client.post("https://backend.example/admissions/api/frontendapi/applicationmedia", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    Aleart_Dailog.Progressbar_Dismiss(getActivity());
                    // The body is decoded as UTF-8 and parsed as JSON. For example,
                    // {"Status":true,"msg":"Saved"} pops back to the previous screen and toasts
                    // "Saved". A missing or non-boolean Status counts as false and goes to the
                    // alert branch.
                    String strResponse = new String(response, "UTF-8");
                    Log.e("Response", strResponse);
                    JSONObject jsonObject = new JSONObject(strResponse);
                    if (jsonObject.optBoolean("Status")) {
                        getActivity().getSupportFragmentManager().popBackStack();
                        Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Aleart_Dailog.AlertDialog_Message(jsonObject.getString("msg"),getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Error","Hello Error in login");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Aleart_Dailog.Progressbar_Dismiss(getActivity());
                // getResources needs an attached fragment, hence the isAdded check first.
                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled, with the message and reference; its button leaves
     * this screen. For example, app_ref "A12" displays "Application Ref: A12".
     */
    private void DialogSuccess(String msg, String app_ref) {
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_application_success, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setView(dialogView);
        // Kept in a field so the button listener can reach it.
        alertDialog = builder.create();
        // This local button belongs to the dialog layout and hides the form's BtnSave field inside
        // this method.
        Button BtnSave = dialogView.findViewById( R.id.BtnSave);
        TextView textMsg = dialogView.findViewById(R.id.textMsg);
        TextView textReg = dialogView.findViewById(R.id.textReg);
        textMsg.setText(msg);
        textReg.setText("Application Ref: " + app_ref);

        BtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back stack is popped before the dialog is dismissed, so both happen in a
                // single tap.
                getActivity().getSupportFragmentManager().popBackStack();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
