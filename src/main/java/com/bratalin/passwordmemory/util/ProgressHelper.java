/*
 * Keeps one shared progress dialog: showProgress() creates and shows a new one, and dismiss()
 * closes the most recent, logging any failure instead of throwing it.
 */
package com.bratalin.passwordmemory.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class ProgressHelper {

    private final static String TAG = ProgressHelper.class.getSimpleName();

    private static ProgressDialog progressDialog;

    public static void dismiss() {
        try {
            dismissDialog();
        } catch (Exception ex) {
            Log.e(TAG, ":: dismiss ::" + ex, ex);
        }
    }

    public static void showProgress(Context context, boolean cancelable, int messageResId) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(messageResId));
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    private static void dismissDialog() {
        // Null until showProgress() first runs. The reference is kept after dismissal, so a later
        // dismiss() reaches the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
