/*
 * Negative button of the delete dialog from PasswordItemActions; it only dismisses the dialog, so
 * the entry stays.
 */
package com.bratalin.passwordmemory.card;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final PasswordItemActions item;

    CancelDeleteListener(PasswordItemActions item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
