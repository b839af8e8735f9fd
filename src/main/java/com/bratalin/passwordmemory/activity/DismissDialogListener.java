/*
 * Dismisses the dialog on click whichever button was pressed; the activity reference is kept but
 * never read here.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;

import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PasswordsActivity activity;

    DismissDialogListener(PasswordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
