package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else; the clicked button is ignored.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final PasswordActivity activity;

    CancelDialogListener(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
