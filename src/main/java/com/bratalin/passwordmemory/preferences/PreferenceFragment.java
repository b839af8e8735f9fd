/*
 * Builds the settings screen from an XML resource and wires its entries: a dialog for the
 * generated password length, a code-built checkbox that records an unlock start time, a
 * master-password change dialog, a version summary and a dark-theme switch. Dialog results are
 * written to the clicked preference's SharedPreferences or passed to changeMasterPassword.
 * changeMasterPassword checks the old password against the application's current master key,
 * stores the new key and starts re-encryption. onCreatePreferences must run first, because the
 * preference listeners are attached there.
 */
package com.bratalin.passwordmemory.preferences;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.databinding.DialogChangeMasterPasswordBinding;
import com.bratalin.passwordmemory.databinding.DialogPasswordLengthBinding;
import com.bratalin.passwordmemory.util.TimeProvider;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.bratalin.passwordmemory.task.ReencryptTask;

public final class PreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Shown as the summary of the version entry.
     */
    public static final String APP_VERSION_NAME = "2.4.7";
    /**
     * Accepts the change only when the old password matches the in-memory master key and at least
     * one new field is non-empty. The later equality check then means both are non-empty. With new
     * and confirm both empty, passwordOK is false and the user sees the wrong-password message.
     * Each outcome ends in exactly one toast.
     */
    public static void changeMasterPassword(Context context, String oldPasswordString, String newPasswordString, String confirmPassword) {
        boolean passwordOK = !newPasswordString.isEmpty() || !confirmPassword.isEmpty();

        final PasswordApplication application = PasswordApplication.getInstance();

        if (oldPasswordString.equals(application.getMasterKey()) && passwordOK) {
            if (newPasswordString.equals(confirmPassword)) {
                // The key is replaced in memory and in settings before re-encryption starts, so
                // the task gets the old key as an explicit argument.
                application.setMasterKey(newPasswordString);
                PasswordApplication.getSettings().savePassword(newPasswordString);
                // Every stored password is re-encrypted from the old key to the new one.
                new ReencryptTask().execute(oldPasswordString, newPasswordString);
                Toast.makeText(context, R.string.password_has_changed, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, R.string.error_no_confirmation, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, R.string.error_wrong_password, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only when the host is a PasswordsActivity with an action bar. Otherwise nothing changes.
     */
    @Override
    public void onResume() {
        super.onResume();
        final FragmentActivity activity = getActivity();
        if (activity instanceof PasswordsActivity) {
            final ActionBar supportActionBar = ((PasswordsActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
                supportActionBar.setHomeButtonEnabled(true);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The XML must be loaded before any findPreference call; a key it lacks yields null, which
        // the checks below tolerate.
        setPreferencesFromResource(R.xml.preferences_screen, rootKey);
        Preference digitLengthPreference = findPreference(getString(R.string.key_pref_digit_length));
        if (digitLengthPreference != null) {
            // Returning true marks the click as handled, so the preference takes no further
            // default action.
            digitLengthPreference.setOnPreferenceClickListener(pref -> {
                showDigitLengthDialog(pref);
                return true;
            });
        }

        // Built in code and added to the security category below; if that category is missing, the
        // checkbox is never shown.
        final CheckBoxPreference unlockTimePreference = new CheckBoxPreference(getContext());
        final String unlockTimeKey = getString(R.string.key_pref_unlock_time);
        final String unlockTimeEnabledKey = getString(R.string.key_pref_unlock_time_enabled);
        unlockTimePreference.setIconSpaceReserved(false);
        unlockTimePreference.setSummary(getString(R.string.pref_unlock_time_summary));
        unlockTimePreference.setTitle(getString(R.string.unlock_time_title));
        // The initial state comes from the stored enabled flag, defaulting to false when nothing
        // was saved.
        unlockTimePreference.setChecked(digitLengthPreference.getSharedPreferences().getBoolean(unlockTimeEnabledKey, false));

        unlockTimePreference.setOnPreferenceClickListener(pref -> {
            // The click listener runs after the checkbox has toggled, so isChecked() is the new
            // state. Checking stores the current time as the unlock start, while unchecking
            // removes both keys so the default false applies again.
            if (unlockTimePreference.isChecked()) {
                unlockTimePreference.getSharedPreferences().edit()
                        .putLong(unlockTimeKey, TimeProvider.now())
                        .putBoolean(unlockTimeEnabledKey, true).apply();
            } else {
                unlockTimePreference.getSharedPreferences().edit()
                        .remove(unlockTimeKey)
                        .remove(unlockTimeEnabledKey).apply();
            }
            return true;
        });

        final PreferenceCategory preferenceCategory = findPreference("pref_key_security_settings");
        if(preferenceCategory!=null)
            preferenceCategory.addPreference(unlockTimePreference);

        final Preference changeMasterPasswordPreference = findPreference(getString(R.string.key_pref_change_password));
        if (changeMasterPasswordPreference != null) {
            changeMasterPasswordPreference.setOnPreferenceClickListener(pref -> {
                showChangePasswordDialog();
                return true;
            });
        }

        final Preference versionPreference = findPreference(getString(R.string.key_pref_version));
        if (versionPreference != null) {
            versionPreference.setSummary(APP_VERSION_NAME);
        }

        final SwitchPreference darkThemePreference = findPreference(getString(R.string.key_pref_dark_theme));
        if (darkThemePreference != null) {
            // The flag tells the activity that the theme changed, and recreate() rebuilds it with
            // the new theme. Returning true lets the switch save its new value. Outside a
            // PasswordsActivity only the value is saved.
            darkThemePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                final FragmentActivity activity = getActivity();
                if (activity instanceof PasswordsActivity) {
                    ((PasswordsActivity) activity).setThemeChanged(true);
                    activity.recreate();
                }
                return true;
            });
        }

    }

    private void showChangePasswordDialog() {
        final DialogChangeMasterPasswordBinding binding = DialogChangeMasterPasswordBinding.inflate(getLayoutInflater(), null, false);
        new MaterialAlertDialogBuilder(requireContext())
                .setView(binding.getRoot())
                .setTitle(R.string.change_master_password_title)
                .setPositiveButton(R.string.button_change, (dialog, which) -> {
                    final EditText oldPasswordField = binding.oldPasswordLayout.getEditText();
                    // A null Editable goes to String.valueOf(Object), so a missing field gives the
                    // text "null" instead of throwing.
                    final String oldPassword = String.valueOf(oldPasswordField == null ? null : oldPasswordField.getText());
                    final EditText newPasswordField = binding.newPasswordLayout.getEditText();
                    final String newPassword = String.valueOf(newPasswordField == null ? null : newPasswordField.getText());
                    final EditText confirmPasswordField = binding.confirmPasswordLayout.getEditText();
                    final String confirmedPassword = String.valueOf(confirmPasswordField == null ? null : confirmPasswordField.getText());
                    changeMasterPassword(requireContext(), oldPassword, newPassword, confirmedPassword);
                })
                .setNegativeButton(R.string.button_cancel, null)
                .setCancelable(true)
                .show();
    }

    private void showDigitLengthDialog(Preference pref) {
        final DialogPasswordLengthBinding binding = DialogPasswordLengthBinding.inflate(getLayoutInflater(), null, false);
        // A length that was never saved shows as 8. The label is set by hand here because the
        // progress listener is attached only after show().
        binding.seekBar.setProgress(pref.getSharedPreferences().getInt(pref.getKey(), 8));
        binding.lengthValue.setText(String.valueOf(binding.seekBar.getProgress()));
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.pref_digit_length)
                .setView(binding.getRoot())
                .setCancelable(true)
                .setPositiveButton(R.string.button_save, (dialog, which) -> {
                    final int len = binding.seekBar.getProgress();

                    // A length of 0 is refused with a toast and nothing is stored; cancelling or
                    // dismissing the dialog also stores nothing.
                    if (len > 0) {
                        pref.getSharedPreferences().edit().putInt(pref.getKey(), len).apply();
                    } else {
                        Toast.makeText(requireContext(), R.string.password_length_should_longer, Toast.LENGTH_LONG).show();
                    }
                })
                .show();
        // From here on, each slider move updates the label; dragging to 12 shows "12".
        binding.seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(binding));
    }
}
