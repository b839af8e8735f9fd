/*
 * Dialog button listener that, on any click, shows the dialog the owning DialogController returns
 * from getDialog().
 */
package com.bratalin.passwordmemory.util;

import android.content.DialogInterface;

class ShowDialogClickListener implements DialogInterface.OnClickListener {

    private final DialogController owner;

    ShowDialogClickListener(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getDialog().show();
    }
}
