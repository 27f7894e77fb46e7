/*
 * Shows the app's message dialogs and one shared progress spinner. Callers open the spinner with
 * Progressbar_Show before a network request and close it with Progressbar_Dismiss in the request's
 * handlers.
 */
package com.lanranix.adm.Other_class;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.developer.kalert.KAlertDialog;

public class Aleart_Dailog {
    /**
     * The single spinner shared by every caller; it is null when none is open.
     */
    private static ProgressDialog progressDialog;

    public static void AlertDialog_Message(String msg, Context context) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void Progressbar_Show(Context context) {
        // Any spinner still open is closed first, so at most one is on screen and a second Show
        // without a Dismiss leaves no earlier spinner stuck.
        Progressbar_Dismiss(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void Progressbar_Dismiss(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the spinner was already hidden, so calling Dismiss
        // again does nothing.
        progressDialog = null;
    }

    public static void sweetAlertWarning(Context context, String msg) {
        new KAlertDialog(context, KAlertDialog.WARNING_TYPE)
                .setTitleText("Warning")
                .setContentText(msg)
                .setConfirmText("OK")
                .show();
    }
}
