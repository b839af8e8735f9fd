/*
 * Login gate: it skips to PasswordsActivity when no unlock is needed and a master key is held, or
 * shows a password field whose hint says whether the master password is entered or set for the
 * first time. A correct or first password becomes the master key in PasswordApplication and stamps
 * the unlock time before the list opens.
 */
package com.bratalin.passwordmemory.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.helper.ThemeManager;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.bratalin.passwordmemory.util.PasswordStore;
import com.bratalin.passwordmemory.util.PasswordUtils;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The start: asks the master password (on the very first start, sets it), then opens the list.
 */
public class MainActivity extends AppCompatActivity {

    private TextInputLayout passwordLayout;

    /**
     * A context that is not an Activity has no task to put the screen in, so Android requires
     * FLAG_ACTIVITY_NEW_TASK there.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that every view created afterwards takes it.
        setTheme(ThemeManager.getInstance().getThemeResId());
        super.onCreate(savedInstanceState);
        // Within the unlock time the master key held in memory is enough.
        if (!PasswordUtils.needsUnlock(this) && PasswordApplication.getInstance().getMasterKey() != null) {
            openPasswords();
            return;
        }
        setContentView(R.layout.activity_main);
        passwordLayout = findViewById(R.id.password_layout);
        passwordLayout.setHint(PasswordApplication.getSettings().isPasswordSet()
                ? R.string.enter_master_password : R.string.set_master_password);
        findViewById(R.id.unlock_button).setOnClickListener(v -> unlock());
    }

    private void unlock() {
        EditText field = passwordLayout.getEditText();
        String password = field.getText().toString();
        PasswordStore settings = PasswordApplication.getSettings();
        if (!settings.isPasswordSet()) {
            if (password.isEmpty()) {
                passwordLayout.setError(getString(R.string.error_empty_password));
                return;
            }
            // No password is stored yet, so the typed one becomes the master password; the only
            // check is that it is not empty.
            settings.savePassword(password);
        } else if (!settings.checkPassword(password)) {
            passwordLayout.setError(getString(R.string.error_wrong_password));
            return;
        }
        // The key is set first and the unlock time second; the skip in onCreate needs both on the
        // next start.
        PasswordApplication.getInstance().setMasterKey(password);
        settings.setUnlockTime();
        openPasswords();
    }

    private void openPasswords() {
        startActivity(new Intent(this, PasswordsActivity.class));
        // Finishing drops this screen from the back stack, so Back from the list does not return
        // to the password prompt.
        finish();
    }
}
