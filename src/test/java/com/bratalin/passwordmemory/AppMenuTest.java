/*
 * Robolectric tests of the list screen's toolbar menu and of its rule for returning to the screen.
 * Each test starts from TestData.resetDatabase and an unlocked PasswordsActivity, runs a menu item
 * through the toolbar, then checks the dialog, clipboard, preference or started intent it
 * produced. The return checks cycle the activity through pause, stop, restart, start and resume
 * while the shadowed BiometricManager is switched between ready and not ready.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.bratalin.passwordmemory.activity.MainActivity;
import com.bratalin.passwordmemory.helper.ThemeManager;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppMenuTest {

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
    }

    /**
     * Runs the item the way a tap on the toolbar menu would, then calls TestData.idle before the
     * caller looks at the outcome.
     */
    private static void menu(PasswordsActivity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        TestData.idle();
    }

    /** The CSS the shown change log dialog's page carries. */
    private static String changelogPage(AlertDialog dialog) {
        // The dialog's view is the WebView that DialogController builds, and the last data loaded
        // into it is the page carrying the CSS and the log text.
        WebView page = (WebView) shadowOf(dialog).getView();
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void returningFollowsTheUnlockAndBiometricRule() {
        ActivityController<PasswordsActivity> main = TestData.unlock("pw");
        ShadowBiometricManager biometrics = Shadow.extract(main.get().getSystemService(BiometricManager.class));
        // With biometrics not ready, returning to the screen must neither start the login screen
        // nor finish the list.
        biometrics.setCanAuthenticate(false);
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertFalse(main.get().isFinishing());

        // While importing is set, even with biometrics ready, a return must not ask for the login.
        main.get().setImporting(true);
        biometrics.setCanAuthenticate(true);
        main.pause().stop().restart().start().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        // A further return, with biometrics still ready, is expected to start MainActivity and
        // finish the list.
        main.pause().stop().restart().start().resume();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void changelogFollowsTheThemeWithOkAndMore() {
        PasswordsActivity activity = TestData.unlock("pw").get();
        // An update from an earlier version: the dialog shows what is new, with "More".
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("ckChangeLog_last_version_code", 246).commit();
        menu(activity, R.id.menu_changelog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // #303030 is the dark page background from DarkChangelogDialog, expected while the dark
        // theme is in use.
        assertTrue(changelogPage(dialog).contains("#303030"));
        assertTrue(changelogPage(dialog).contains("2.4.7"));
        // The negative button is More; it opens a second dialog under the full log title.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.idle();
        AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(full != dialog && full.isShowing());
        assertEquals(activity.getString(R.string.changelog_full_title), shadowOf(full).getTitle().toString());
        // OK on the full log closes it and stores the current version code, 247 here, as the last
        // one seen.
        full.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        assertFalse(full.isShowing());
        assertEquals(247, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ckChangeLog_last_version_code", 0));

        // Flipping the theme singleton makes the next change log use the light page.
        ThemeManager.getInstance().switchTheme();
        menu(activity, R.id.menu_changelog);
        assertTrue(changelogPage(ShadowAlertDialog.getLatestAlertDialog()).contains("background-color: #FFFFFF"));
    }

    @Test
    public void shareAndReviewSendTheirIntents() {
        PasswordsActivity activity = TestData.unlock("pw").get();
        menu(activity, R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share sends ACTION_SEND with the body and subject strings as extras.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_body), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));

        menu(activity, R.id.menu_review);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // Review asks for the market link of the app's own package.
        assertEquals("market://details?id=com.bratalin.passwordmemory", review.getDataString());
    }

    @Test
    public void logsDialogShowsCopiesAndClears() {
        PasswordsActivity activity = TestData.unlock("pw").get();
        // The shared log buffer is emptied first, so the dialog shows exactly the one line
        // appended.
        PasswordApplication.logs.setLength(0);
        PasswordApplication.logs.append("export started\n");
        menu(activity, R.id.menu_logs);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("export started\n", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button copies the whole log text to the clipboard.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestData.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("export started\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opened again, the dialog's negative button empties the shared log buffer.
        menu(activity, R.id.menu_logs);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.idle();
        assertEquals("", PasswordApplication.logs.toString());
    }
}
