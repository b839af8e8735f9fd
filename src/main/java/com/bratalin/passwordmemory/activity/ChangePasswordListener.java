/*
 * When the dialog button is clicked, reads the old, new and confirmation password fields and
 * passes the three strings to PasswordsActivity.changePassword.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class ChangePasswordListener implements DialogInterface.OnClickListener {
    final PasswordsActivity activity;
    final EditText oldPasswordField;
    final EditText newPasswordField;
    final EditText confirmField;

    ChangePasswordListener(PasswordsActivity activity, EditText oldPasswordField, EditText newPasswordField, EditText confirmField) {
        this.activity = activity;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmField = confirmField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String oldPwd = oldPasswordField.getText().toString();
        String newPwd = newPasswordField.getText().toString();
        String confirmPwd = confirmField.getText().toString();

        // No comparison or emptiness check happens here, so mismatched or empty entries reach
        // changePassword unchanged, in the order old, new, confirm.
        activity.changePassword(oldPwd, newPwd, confirmPwd);
    }
}
