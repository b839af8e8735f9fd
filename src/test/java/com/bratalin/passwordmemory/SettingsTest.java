/*
 * Drives the settings screen opened from the list's toolbar menu, with the store reset and the
 * list unlocked under master password old before each test. openSettings performs the menu action
 * and keeps the PreferenceFragment shown in the NavHostFragment; click opens a preference by its
 * key resource and returns the latest dialog, and press confirms it. Tests cover changing the
 * master password, which re-encrypts entries in one background task, refused changes, the password
 * length slider, the stay-unlocked option with its one-minute window, the dark theme switch that
 * recreates the screen, and the version row with the up arrow.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;

import com.bratalin.passwordmemory.activity.MainActivity;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.helper.ThemeManager;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.bratalin.passwordmemory.preferences.PreferenceFragment;
import com.bratalin.passwordmemory.util.PasswordStore;
import com.bratalin.passwordmemory.util.PasswordUtils;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Controller of the unlocked list; after a recreate main.get() returns the new activity.
     */
    private ActivityController<PasswordsActivity> main;
    private PreferenceFragment settings;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        main = TestData.unlock("old");
    }

    /** The list's menu item "settings", as a user opens it. */
    private void openSettings() {
        ((Toolbar) main.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_settings, 0);
        TestData.idle();
        // The settings destination is the primary navigation fragment of the host's child fragment
        // manager.
        NavHostFragment host = (NavHostFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        settings = (PreferenceFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private AlertDialog click(int key) {
        // Preferences are found by the string behind their key resource, then clicked as a user
        // would.
        settings.findPreference(settings.getString(key)).performClick();
        TestData.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
    }

    private void changePassword(String old, String next, String confirm) {
        AlertDialog dialog = click(R.string.key_pref_change_password);
        // Fields and values pair up by index: old, new, then confirm.
        int[] fields = {R.id.old_password_layout, R.id.new_password_layout, R.id.confirm_password_layout};
        String[] values = {old, next, confirm};
        for (int i = 0; i < 3; i++) {
            ((TextInputLayout) dialog.findViewById(fields[i])).getEditText().setText(values[i]);
        }
        press(dialog);
    }

    private static String toast(int text) {
        return PasswordApplication.getInstance().getString(text);
    }

    @Test
    public void changingMasterPasswordReencryptsEntriesAndUnlocksWithTheNewOneOnly() throws Exception {
        TestData.store("Mail", "me", "p1", "");
        TestData.store("Bank", "me", "p2", "");
        // AsyncTasks are held so the toast can be checked before the re-encryption runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        openSettings();
        changePassword("old", "new", "new");
        // The success toast appears before the background work has run.
        assertEquals(toast(R.string.password_has_changed), ShadowToast.getTextOfLatestToast());
        // runAll returns how many tasks it ran: exactly one carries the re-encryption.
        assertEquals(1, background.runAll());
        TestData.idle();
        // Only after that task finishes is the application key new, and both entries still decrypt
        // to their values.
        assertEquals("new", PasswordApplication.getInstance().getMasterKey());
        for (Password entry : DatabaseHelper.getPasswords()) {
            assertEquals(entry.mTitle.equals("Mail") ? "p1" : "p2", entry.getDecryptedPassword());
        }
        assertEquals(2, DatabaseHelper.getPasswords().size());

        // With the key cleared, a new MainActivity shows the unlock form; entering old starts
        // nothing, and entering new opens PasswordsActivity.
        PasswordApplication.getInstance().setMasterKey(null);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(TestData.enter(start, "old"));
        Intent opened = TestData.enter(start, "new");
        assertEquals(PasswordsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void wrongOldEmptyOrUnequalNewPasswordsChangeNothing() throws Exception {
        TestData.store("Mail", "me", "p1", "");
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        openSettings();
        // Three refusals: a wrong old password, an empty new password and a confirmation that
        // differs; the first two give the wrong-password toast, the third the no-confirmation
        // toast.
        String[][] refused = {{"bad", "new", "new"}, {"old", "", ""}, {"old", "new", "other"}};
        int[] messages = {R.string.error_wrong_password, R.string.error_wrong_password, R.string.error_no_confirmation};
        for (int i = 0; i < refused.length; i++) {
            String[] attempt = refused[i];
            changePassword(attempt[0], attempt[1], attempt[2]);
            // Toasts are never reset here, so the count growing by one per attempt shows each
            // refusal shows exactly one toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(toast(messages[i]), ShadowToast.getTextOfLatestToast());
            // A refusal queues no background task and leaves the key, the saved password check and
            // the entry's decryption unchanged.
            assertFalse(background.hasQueuedTasks());
            assertEquals("old", PasswordApplication.getInstance().getMasterKey());
            assertTrue(PasswordStore.getInstance().checkPassword("old"));
            // Neither new nor the empty string became the saved password.
            assertFalse(PasswordStore.getInstance().checkPassword(attempt[1]));
            assertEquals("p1", DatabaseHelper.getPasswords().get(0).getDecryptedPassword());
        }
    }

    @Test
    public void passwordLengthDialogStartsAtStoredLengthAndSavesTheSlider() {
        openSettings();
        AlertDialog dialog = click(R.string.key_pref_digit_length);
        SeekBar slider = dialog.findViewById(R.id.seek_bar);
        TextView shown = dialog.findViewById(R.id.length_value);
        // The slider and its label start at the stored length, 8 by default, and the label follows
        // the slider.
        assertEquals(8, slider.getProgress());
        assertEquals("8", shown.getText().toString());
        slider.setProgress(13);
        assertEquals("13", shown.getText().toString());
        press(dialog);
        assertEquals(13, PasswordStore.getInstance().getPasswordLength());
        assertEquals(13, PasswordUtils.generatePassword(true, true, true, true).length());

        dialog = click(R.string.key_pref_digit_length);
        slider = dialog.findViewById(R.id.seek_bar);
        assertEquals(13, slider.getProgress());
        // Zero is refused with a toast and the stored length stays 13.
        slider.setProgress(0);
        press(dialog);
        assertEquals(toast(R.string.password_length_should_longer), ShadowToast.getTextOfLatestToast());
        assertEquals(13, PasswordStore.getInstance().getPasswordLength());
    }

    /** Starts the app again in this process; true when it went straight to the list. */
    private static boolean startSkipsForm() {
        // A fresh MainActivity in the same process decides at start whether to show the unlock
        // form.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        // Skipping means it started another activity and is finishing; the form's password field
        // must then be absent, and present otherwise.
        boolean skipped = opened != null && start.isFinishing();
        assertEquals(skipped, start.findViewById(R.id.password_layout) == null);
        return skipped;
    }

    @Test
    public void stayUnlockedSkipsTheMasterPasswordForAMinute() {
        openSettings();
        // The checkbox is found by its title within the security category.
        PreferenceCategory security = settings.findPreference("pref_key_security_settings");
        CheckBoxPreference stay = null;
        for (int i = 0; i < security.getPreferenceCount(); i++) {
            if (settings.getString(R.string.unlock_time_title).contentEquals(security.getPreference(i).getTitle())) {
                stay = (CheckBoxPreference) security.getPreference(i);
            }
        }
        assertNotNull(stay);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main.get());
        String flag = settings.getString(R.string.key_pref_unlock_time_enabled);
        String time = settings.getString(R.string.key_pref_unlock_time);
        assertFalse(startSkipsForm());
        // The time is set two minutes back while the option is off, so the checks below show the
        // click writes a new time.
        prefs.edit().putLong(time, System.currentTimeMillis() - 120_000).apply();

        stay.performClick();
        assertTrue(stay.isChecked());
        assertTrue(prefs.getBoolean(flag, false));
        // Turning the option on stores the flag and a time within the last 30 seconds, and a
        // restart then skips the form.
        assertTrue(System.currentTimeMillis() - prefs.getLong(time, 0) < 30_000);
        assertTrue(startSkipsForm());
        // A time 61 seconds old is past the window, so the form shows again.
        prefs.edit().putLong(time, System.currentTimeMillis() - 61_000).apply();
        assertFalse(startSkipsForm());
        prefs.edit().putLong(time, System.currentTimeMillis() - 120_000).apply();

        stay.performClick();
        // Turning it off removes both the flag and the time from preferences.
        assertFalse(prefs.contains(flag));
        assertFalse(prefs.contains(time));
    }

    /**
     * Reads the colour the activity's theme gives bottomSheetOutsideDimmer, which differs between
     * the light and dark themes.
     */
    private static int dimmer(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.bottomSheetOutsideDimmer, value, true);
        return value.data;
    }

    @Test
    public void darkThemeSwitchRecreatesInTheOtherThemeAndHoldsOnNextStart() throws Exception {
        int light = main.get().getColor(R.color.outside_dimmer_light);
        // The list starts in the dark theme.
        assertEquals(main.get().getColor(R.color.outside_dimmer_dark), dimmer(main.get()));
        openSettings();
        PasswordsActivity before = main.get();
        settings.findPreference(settings.getString(R.string.key_pref_dark_theme)).performClick();
        TestData.idle();
        // The switch recreates the list as a new activity in the light theme.
        assertTrue(main.get() != before);
        assertEquals(R.style.AppTheme_Light, ThemeManager.getInstance().getThemeResId());
        assertEquals(light, dimmer(main.get()));

        // The screen is destroyed and the store reset; the theme choice still holds and a freshly
        // started MainActivity resolves the light dimmer.
        main.pause().stop().destroy();
        TestData.resetDatabase();
        assertEquals(R.style.AppTheme_Light, ThemeManager.getInstance().getThemeResId());
        assertEquals(light, dimmer(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    private int homeAsUp() {
        // Keeps only the up-arrow bit of the action bar's display options: 0 on the list, set on
        // settings.
        return main.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP;
    }

    @Test
    public void settingsShowVersionAndBackArrowTheListDoesNot() {
        assertEquals(0, homeAsUp());
        openSettings();
        // The version row's summary shows the fixed version string.
        assertEquals("2.4.7", settings.findPreference(settings.getString(R.string.key_pref_version)).getSummary());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, homeAsUp());
    }
}
