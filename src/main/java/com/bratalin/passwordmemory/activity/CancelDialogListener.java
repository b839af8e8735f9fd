/*
 * Closes the dialog whose button was clicked; the stored activity is not used, and the clicked
 * button index is ignored.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;

import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final PasswordsActivity activity;

    CancelDialogListener(PasswordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
