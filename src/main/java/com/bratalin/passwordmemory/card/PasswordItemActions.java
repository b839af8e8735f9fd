/*
 * Callbacks for one bound card, made afresh by PasswordListAdapter on each bind. Saving goes
 * through the adapter's updatePassword; deleting shows a yes/no dialog whose yes button collapses
 * the card and then deletes; the copy actions put the decrypted password or the user name on the
 * clipboard.
 */
package com.bratalin.passwordmemory.card;

import android.app.AlertDialog;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.PasswordUtils;

class PasswordItemActions implements CardActionCallback {

    final PasswordListAdapter adapter;
    /**
     * Index at bind time; DeleteAnimationListener reports it to the adapter's listener after
     * deletion.
     */
    final int position;
    final Password password;
    final PasswordViewHolder holder;

    PasswordItemActions(PasswordListAdapter adapter, int position, Password password, PasswordViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.password = password;
        this.holder = holder;
    }

    @Override
    public void onExpanded() {
        // Expanding deletes nothing, so the listener, told only of deletes, is not called.
    }

    @Override
    public void onSave(String user, String password, String note) {
        // The password parameter is the new plain text and shadows the field; this.password is the
        // model edited in place.
        this.adapter.updatePassword(user, password, note, this.password);
    }

    @Override
    public void onDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setMessage(R.string.really_want_to_delete)
               .setTitle(R.string.delete_title);

        builder.setPositiveButton(R.string.yes, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.no, new CancelDeleteListener(this));

        builder.show();
    }

    @Override
    public void onCopyPassword() {
        PasswordUtils.copyToClipboard(this.adapter.context, this.password.getDecryptedPassword());
    }

    @Override
    public void onCopyUser() {
        PasswordUtils.copyToClipboard(this.adapter.context, this.password.mUser);
    }
}
