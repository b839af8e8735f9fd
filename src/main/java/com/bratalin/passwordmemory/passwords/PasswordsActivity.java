/*
 * Hosts the password list and a bottom sheet that shows or creates one entry, and imports and
 * exports encrypted entries through the system file pickers. PasswordViewModel's state LiveData
 * drives the sheet: each change either opens it with an entry and a mode on PasswordAdapter or
 * calls resetBottomSheet. resetBottomSheet is also reached from back presses, the adapter's close
 * callback and the sheet becoming hidden. Saves, successful imports and finished tasks all end in
 * viewModel.refreshPasswordList. The importing flag stops onRestart from sending the user back to
 * MainActivity.
 */
package com.bratalin.passwordmemory.passwords;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.activity.MainActivity;
import com.bratalin.passwordmemory.callback.TaskCallback;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.helper.AuthHelper;
import com.bratalin.passwordmemory.helper.ThemeManager;
import com.bratalin.passwordmemory.preferences.PreferenceFragment;
import com.bratalin.passwordmemory.task.ImportTask;
import com.bratalin.passwordmemory.util.PasswordStore;
import com.bratalin.passwordmemory.util.PasswordUtils;
import com.bratalin.passwordmemory.util.SheetHelper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

public final class PasswordsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate only after the state observer is registered, so it is null before that
     * point.
     */
    private BottomSheetBehavior<ConstraintLayout> bottomSheet;
    private PasswordViewModel viewModel;
    private PasswordAdapter adapter;
    private CoordinatorLayout bottomSheetParent;
    private NavController navigationController;
    /**
     * Set from outside through setImporting and read only in onRestart.
     */
    private boolean importing;
    public final PasswordStore preferences = PasswordApplication.getSettings();
    /**
     * Posted on bottomSheetParent by BottomSheetHideCallback and removed again in onPause. An
     * IllegalArgumentException from setState is only logged to Crashlytics, so a late hide doesn't
     * crash the activity.
     */
    private final Runnable hideBottomSheetRunnable = () -> {
        try {
            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        } catch (IllegalArgumentException ignored) {
            FirebaseCrashlytics.getInstance().log("Tried to set bottomsheet to hidden - crash caught");
        }
    };
    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the activity is started. The caller passes a MIME type to launch, and a null URI
     * means the picker was cancelled.
     */
    private final ActivityResultLauncher<String> importLauncher = registerForActivityResult(
            new ActivityResultContracts.GetContent(),
            (uri) -> {
                if (uri == null) return;
                final View customView = LayoutInflater.from(this).inflate(R.layout.dialog_import, null, false);
                new MaterialAlertDialogBuilder(this)
                        .setView(customView)
                        .setTitle(R.string.import_button_text)
                        .setPositiveButton(R.string.import_button_text, (dialog, m) -> {
                            // Reads the password typed in the dialog and hands it, with the chosen
                            // URI, to ImportTask, which reports back through the TaskCallback.
                            EditText editText = ((TextInputLayout)customView.findViewById(R.id.name_text_field)).getEditText();
                            String password = String.valueOf(editText == null ? null : editText.getText());
                            new ImportTask(this, new TaskCallback() {
                                @Override
                                public void onFailure(Exception e) {
                                    Toast.makeText(PasswordsActivity.this, R.string.import_error, Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onSuccess() {
                                    Toast.makeText(PasswordsActivity.this, R.string.import_completed, Toast.LENGTH_SHORT).show();
                                    // Only a successful import reloads the list; a failure shows a
                                    // toast and leaves the list as it was.
                                    viewModel.refreshPasswordList();
                                    dialog.dismiss();
                                }
                            }, password).execute(uri);
                            // The dialog closes as soon as the task is started, whatever its
                            // outcome.
                            dialog.dismiss();
                        })
                        .setNegativeButton(R.string.button_cancel, (dialog, m) -> dialog.dismiss())
                        .show();
            }
    );

    /**
     * The launch argument is the suggested file name. Each step is appended to
     * PasswordApplication.logs, and the document's name and size are logged before and after
     * writing, so the log shows whether bytes reached the file.
     */
    private final ActivityResultLauncher<String> exportLauncher = registerForActivityResult(
            new ActivityResultContracts.CreateDocument(),
            (uri) -> {
                try {
                    PasswordApplication.logs.append("Document URI: " + uri + "\n");
                    if (uri == null) return;

                    final Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor != null) {
                        final int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        cursor.moveToFirst();
                        PasswordApplication.logs.append("File name: " + cursor.getString(nameIndex) + "\n");
                        PasswordApplication.logs.append("File size: " + cursor.getLong(sizeIndex) + "\n");
                        cursor.close();
                    }

                    final OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                    PasswordApplication.logs.append("Stream and writer created.\n");
                    // Writes one encrypted string per entry, each followed by a line separator;
                    // with no entries nothing is written, and the log records "Amount of
                    // passwords: 0".
                    final List<Password> passwords = DatabaseHelper.getPasswords();
                    PasswordApplication.logs.append("Amount of passwords: " + passwords.size() + "\n");
                    int num = 1;
                    for (Password password : passwords) {
                        PasswordApplication.logs.append("Writing password " + num++ + "\n");
                        writer.write(password.getPasswordAsEncrypedString());
                        writer.newLine();
                    }
                    PasswordApplication.logs.append("Flushing\n");
                    // The flush and close push the buffered text to the provider's stream before
                    // the size is queried again.
                    writer.flush();
                    PasswordApplication.logs.append("Closing\n");
                    writer.close();

                    Cursor cursor2 = getContentResolver().query(uri, null, null, null, null);
                    if (cursor2 != null) {
                        final int nameIndex = cursor2.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        final int sizeIndex = cursor2.getColumnIndex(OpenableColumns.SIZE);
                        cursor2.moveToFirst();
                        PasswordApplication.logs.append("File name: " + cursor2.getString(nameIndex) + "\n");
                        PasswordApplication.logs.append("File size: " + cursor2.getLong(sizeIndex) + "\n");
                        cursor2.close();
                    }
                    PasswordApplication.logs.append("Toasting :D\n");
                    Toast.makeText(this, R.string.export_done, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    // The result callback cannot declare IOException, so it is rethrown unchecked;
                    // sneakyThrow never returns, and the throw keyword only satisfies the
                    // compiler.
                    throw sneakyThrow(e);
                }
            }
    );

    /**
     * Once the sheet reaches STATE_HIDDEN by any route, a swipe included, resetBottomSheet clears
     * the dimmer, keyboard and selection.
     */
    private final BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                resetBottomSheet();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
    };

    /**
     * Package-level access to the private runnable for BottomSheetHideCallback.
     */
    static Runnable getHideBottomSheetRunnable(PasswordsActivity activity) {
        return activity.hideBottomSheetRunnable;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Lets the navigation graph handle Up first and falls back to the activity's default only
        // when the controller cannot navigate up.
        return navigationController.navigateUp() || super.onNavigateUp();
    }

    public ActivityResultLauncher<String> getImportLauncher() {
        return importLauncher;
    }

    public ActivityResultLauncher<String> getExportLauncher() {
        return exportLauncher;
    }

    public void setImporting(boolean importing) {
        this.importing = importing;
    }

    /**
     * Saves an entry whose password is already encrypted: a new one when entry is null.
     */
    public void savePassword(String title, String user, String password, Password entry, String note) {
        // A passed entry is changed in place, so a caller holding it sees the new fields even
        // before the list reloads.
        Password saved = entry == null ? new Password() : entry;
        saved.mTitle = title;
        saved.mUser = user;
        saved.mPassword = password;
        saved.mNote = note;
        DatabaseHelper.createOrUpdatePassword(saved);
        viewModel.refreshPasswordList();
    }

    public void onTaskFinished() {
        viewModel.refreshPasswordList();
    }

    public void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        PreferenceFragment.changeMasterPassword(this, oldPassword, newPassword, confirmPassword);
    }

    /**
     * The settings switched the theme: the next onCreate takes the other one.
     */
    public void setThemeChanged(boolean themeChanged) {
        // Each true call toggles the theme, so two true calls return to the first one; false does
        // nothing.
        if (themeChanged) {
            ThemeManager.getInstance().switchTheme();
        }
    }

    @Override
    public void onBackPressed() {
        // Check if the bottom sheet is visible. If it is, hide it.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
            // Any state other than hidden, expanded or collapsed, counts as open, so back closes
            // the sheet before it can leave the activity.
            resetBottomSheet();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps screenshots and screen recordings from capturing the passwords and
        // blanks the window in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The theme must be set before setContentView so that inflated views and attributes such
        // as bottomSheetOutsideDimmer resolve against it.
        setTheme(ThemeManager.getInstance().getThemeResId());
        setContentView(R.layout.activity_passwords);
        setSupportActionBar(findViewById(R.id.toolbar));
        viewModel = new ViewModelProvider(this).get(PasswordViewModel.class);
        // The second argument lets the adapter switch sheet hiding on or off; resetBottomSheet
        // switches it back on before hiding.
        adapter = new PasswordAdapter(new PasswordAdapterListener() {
            @Override
            public void onRefresh() {
                viewModel.refreshPasswordList();
            }

            @Override
            public void close() {
                resetBottomSheet();
            }
        }, visible -> bottomSheet.setHideable(visible));
        ((RecyclerView)findViewById(R.id.passwordEntry)).setAdapter(adapter);


        // LiveData delivers only once the lifecycle is started, so bottomSheetParent and
        // bottomSheet are assigned by then. A Boolean closes the sheet, null opens an empty new
        // entry, and a Password is shown.
        viewModel.getState().observe(this, (object) -> {
            // The dimmed parent intercepts touches only while an entry is shown.
            bottomSheetParent.setClickable(!(object instanceof Boolean));
            if (object instanceof Boolean) {
                resetBottomSheet();
            } else {
                bottomSheetParent.setBackgroundColor(MaterialColors.getColor(bottomSheetParent, R.attr.bottomSheetOutsideDimmer));
                // A null state gives the adapter no selected entry and NEW mode, so the sheet
                // opens blank for a new password.
                adapter.setSelectedEntry(object instanceof Password ? (Password)object : null);
                updateAdapterMode(object == null ? EntryMode.NEW : EntryMode.SHOW);
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        navigationController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navigationController);

        bottomSheetParent = findViewById(R.id.bottomSheetParent);
        // BottomSheetBehavior.from throws unless bottomSheetContainer is a CoordinatorLayout child
        // with a BottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottomSheetContainer));
        bottomSheet.addBottomSheetCallback(bottomSheetCallback);
        resetBottomSheet();
    }

    @Override
    protected void onPause() {
        // Cancels a pending delayed hide; BottomSheetHideCallback posts the runnable on this same
        // view, so this call finds it.
        bottomSheetParent.removeCallbacks(hideBottomSheetRunnable);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same as !importing && (!needsUnlock || isBiometricReady()). Returning from a picker
        // with importing set keeps this activity.
        if (!importing && !PasswordUtils.needsUnlock(this) || !importing && PasswordUtils.needsUnlock(this) && AuthHelper.isBiometricReady()) {
            MainActivity.start(this);
            finish();
        }
        // Example: with importing false, unlock needed and biometrics not ready, the condition is
        // false and the activity stays. Clearing the flag here means only the first restart after
        // it was set is exempt.
        importing = false;
    }

    @Override
    protected void onStop() {
        // Saves ThemeManager's state each time the activity stops, which includes a switch made
        // through setThemeChanged.
        ThemeManager.getInstance().save();
        super.onStop();
    }

    /**
     * Hideable is set first because the adapter may have turned it off, and the hide needs it on.
     * The background and clickability are cleared so the area behind the sheet works again. Then a
     * fresh BottomSheetHideCallback is registered, the keyboard is hidden and the selection is
     * cleared.
     */
    private void resetBottomSheet() {
        bottomSheet.setHideable(true);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetParent.setBackground(null);
        bottomSheetParent.setClickable(false);
        SheetHelper.observeKeyboardVisibility(bottomSheetParent, new BottomSheetHideCallback(bottomSheetParent, this));
        SheetHelper.hideKeyboard(this);
        adapter.clearSelection();
    }


    /**
     * Forwards the mode as it is; any EntryMode outside these three cases leaves the adapter
     * unchanged.
     */
    private void updateAdapterMode(EntryMode mode) {
        switch (mode) {
            case NEW:
                adapter.setMode(EntryMode.NEW);
                break;
            case SHOW:
                adapter.setMode(EntryMode.SHOW);
                break;
            case EDIT:
                adapter.setMode(EntryMode.EDIT);
                break;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
