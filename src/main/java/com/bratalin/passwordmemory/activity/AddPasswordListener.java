/*
 * Handles the positive button of the add-password dialog. It reads the four text fields and
 * encrypts only the typed password with the application's master key. It then hands the values,
 * plus the stored Password object, to PasswordsActivity.savePassword and shows a confirmation
 * toast.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.CryptoUtils;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

class AddPasswordListener implements DialogInterface.OnClickListener {

    final PasswordsActivity activity;
    final EditText titleField;
    final EditText usernameField;
    final EditText passwordField;
    final EditText noteField;
    /**
     * Passed through unchanged as the fourth argument of savePassword; the listener never reads or
     * modifies it itself.
     */
    final Password password;

    AddPasswordListener(PasswordsActivity activity, EditText titleField, EditText usernameField, EditText passwordField, EditText noteField, Password password) {
        this.activity = activity;
        this.titleField = titleField;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.noteField = noteField;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String title = titleField.getText().toString();
            String username = usernameField.getText().toString();
            // This local shadows the field of the same name, which is why the save call below
            // refers to the model as this.password.
            String password = passwordField.getText().toString();
            // Only the password text is encrypted; title, username and note are passed on as
            // typed.
            password = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), password);
            String note = noteField.getText().toString();
            activity.savePassword(title, username, password, this.password, note);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.password_added), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException | UnsupportedEncodingException | IllegalBlockSizeException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException ex) {
            // If encryption fails, savePassword and the toast are both skipped, so nothing is
            // saved and the dialog shows no message.
            ex.printStackTrace();
        }
    }
}
