/*
 * Yes button of the delete dialog: collapses the card with a DeleteAnimationListener, which
 * deletes the entry from the database and adapter when the animation ends, then dismisses the
 * dialog.
 */
package com.bratalin.passwordmemory.card;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PasswordItemActions outerItem;

    DeleteConfirmListener(PasswordItemActions outerItem) {
        this.outerItem = outerItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.outerItem.holder.collapse(new DeleteAnimationListener(this));
        dialog.dismiss();
    }
}
