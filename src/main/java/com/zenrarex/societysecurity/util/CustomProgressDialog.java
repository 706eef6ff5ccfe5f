/*
 * Static helpers shared by the screens: a connectivity check, and one app-wide progress dialog
 * held in a static field so that any screen can close a dialog another screen opened.
 */
package com.zenrarex.societysecurity.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CustomProgressDialog {

    /**
     * Bound to the Context it was shown with, and null when none was shown or after dismissal.
     */
    private static ProgressDialog progressDialog;

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network, meaning no connection, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Only one progress dialog is shown at a time: an earlier one is closed first.
    public static void showProgressBar(Context context, String message, boolean cancelable) {
        dismissProgressBar();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    // Does nothing when no dialog is showing.
    public static void dismissProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
