/*
 * Saves the SeekBar's value as the generated password length when the dialog is confirmed.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class PasswordLengthListener implements DialogInterface.OnClickListener {
    final PasswordsActivity activity;
    final SeekBar lengthBar;

    PasswordLengthListener(PasswordsActivity activity, SeekBar lengthBar) {
        this.activity = activity;
        this.lengthBar = lengthBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int length = lengthBar.getProgress();
        // A progress of 0 is rejected with a toast and the stored length is left unchanged; any
        // value from 1 up to the bar's maximum is written to the activity's preferences.
        if (length > 0) {
            activity.preferences.setPasswordLength(length);
        } else {
            Toast.makeText(activity, R.string.password_length_should_longer, Toast.LENGTH_LONG).show();
        }
    }
}
