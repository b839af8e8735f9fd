package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog only; the button id plays no part.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final PasswordActivity activity;

    DismissDialogListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
