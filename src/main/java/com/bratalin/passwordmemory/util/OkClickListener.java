/*
 * Dialog button listener that forwards any click to the owning DialogController's onOkClicked(),
 * whichever button was pressed.
 */
package com.bratalin.passwordmemory.util;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    private final DialogController owner;

    OkClickListener(DialogController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onOkClicked();
    }
}
