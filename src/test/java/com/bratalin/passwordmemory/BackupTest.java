/*
 * Drives backup export and import through the list screen's toolbar menu under Robolectric,
 * answering the system file pickers with temporary files in the activity's cache directory. setUp
 * resets the store through TestData and sends AsyncTasks to a paused executor, so import work
 * waits until importBackup calls runAll, and tearDown shuts that executor down. Each test calls
 * open first, which can grant storage write access and then unlocks the list under a master
 * password. export checks the picker intent and suggested name before answering it, and
 * importBackup fills the password dialog and hands back the last toast. The tests compare written
 * lines with each entry's encrypted form, restore into an emptied store under a changed master
 * password, stop at a bad line or wrong password, and follow the denied-permission path.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Export and import of backups, run from the list's menu as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /** AsyncTasks queue here and run on its background thread when the test says so. */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Set by open and read by every helper, so open must run before tap, answer, export or
     * importBackup.
     */
    private PasswordsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        // From here each AsyncTask the screen starts queues on background instead of running,
        // which lets a test check state between starting and finishing the work.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void tearDown() {
        // Drops any task a test queued but never ran, so none outlives its test.
        background.shutdownNow();
    }

    private void open(String masterPassword, boolean storageAllowed) {
        // The grant happens before the list is unlocked; when storageAllowed is false nothing is
        // granted, so the menu items take the permission request path checked in the denial test.
        if (storageAllowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = TestData.unlock(masterPassword).get();
    }

    /** Taps the menu item and returns the activity it starts, if any. */
    private Intent tap(int menuItem) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        TestData.idle();
        // getNextStartedActivity removes the intent it returns and gives null when nothing was
        // started, which is how the denial test shows no picker opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void answer(Intent picker, File file) {
        // Delivers RESULT_OK with the chosen file's URI to the activity as if the picker started
        // by that intent had returned it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestData.idle();
    }

    private File export() throws Exception {
        Intent picker = tap(R.id.menu_export);
        // The suggested title is the current day in yyyy-MM-dd form followed by the fixed suffix,
        // so the expected text is rebuilt from the clock here.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        assertEquals(day + "_password_manager_backup.pmbf", picker.getStringExtra(Intent.EXTRA_TITLE));
        // A fresh empty temporary file for each export, so the read-back holds only what this
        // export wrote.
        File file = File.createTempFile("backup", ".pmbf", activity.getCacheDir());
        // Stands in for the document provider: Robolectric's file descriptors fail to close on
        // Java 17 unless java.io is opened to them.
        shadowOf(activity.getContentResolver()).registerOutputStream(Uri.fromFile(file), new FileOutputStream(file));
        // Answering the picker is what makes the screen write the backup into the registered
        // stream.
        answer(picker, file);
        return file;
    }

    /** Imports the file with this backup password and returns the toast shown at the end. */
    private String importBackup(File file, String password) {
        Intent picker = tap(R.id.menu_import);
        // Import asks with ACTION_GET_CONTENT, unlike export's ACTION_CREATE_DOCUMENT.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        answer(picker, file);
        // The latest dialog is the backup-password prompt opened after the file was picked; its
        // password field uses the name_text_field id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.name_text_field)).getEditText().setText(password);
        // Cleared so the returned text comes from this import; if no toast appears,
        // getTextOfLatestToast gives null.
        ShadowToast.reset();
        // Confirming queues the import on background; the first idle settles the click, runAll
        // runs the queued task, and the second idle lets its result reach the main thread where
        // the toast is shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        background.runAll();
        TestData.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Expected file content: one encrypted string per stored entry, in the order getPasswords
     * returns them.
     */
    private static List<String> backupLines() {
        List<String> lines = new ArrayList<>();
        for (Password entry : DatabaseHelper.getPasswords()) {
            lines.add(entry.getPasswordAsEncrypedString());
        }
        return lines;
    }

    @Test
    public void exportWritesOneEncryptedLinePerEntryToThePickedFile() throws Exception {
        open("pw", true);
        TestData.store("Mail", "me@example.org", "p4ss", "work");
        TestData.store("bank", "me", "1234", "");
        // Empties the shared log so that it holds only what the export writes.
        PasswordApplication.logs.setLength(0);

        File file = export();

        // readAllLines drops line terminators, so this compares entries line by line whether or
        // not the file ends in a newline.
        assertEquals(backupLines(), Files.readAllLines(file.toPath()));
        assertEquals(activity.getString(R.string.export_done), ShadowToast.getTextOfLatestToast());
        // With two entries the log names the document URI, counts 2, writes passwords 1 and 2,
        // then flushes, closes and toasts, in that order.
        assertEquals("Document URI: " + Uri.fromFile(file) + "\nStream and writer created.\nAmount of passwords: 2\n"
                + "Writing password 1\nWriting password 2\nFlushing\nClosing\nToasting :D\n", PasswordApplication.logs.toString());
    }

    @Test
    public void exportedBackupImportsIntoEmptiedStoreUnderNewMasterPassword() throws Exception {
        // The backup is written under master password old; the store is then emptied and the
        // master password changed to new before importing with old as the backup password.
        open("old", true);
        TestData.store("Mail", "me@example.org", "p4ss", "work");
        TestData.store("bank", "me", "1234", "");
        File file = export();
        for (Password entry : DatabaseHelper.getPasswords()) {
            // mId is cast to int for deletePassword, as everywhere in these tests.
            DatabaseHelper.deletePassword((int) entry.mId);
        }
        activity.changePassword("old", "new", "new");

        assertEquals(activity.getString(R.string.import_completed), importBackup(file, "old"));

        List<Password> entries = DatabaseHelper.getPasswords();
        assertEquals(2, entries.size());
        // The adapter count shows the list itself refreshed after the import, not just the
        // database.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Expected rows follow the store's title order, which ignores case, so bank comes before
        // Mail.
        String[][] expected = {{"bank", "me", "1234", ""}, {"Mail", "me@example.org", "p4ss", "work"}};
        for (int i = 0; i < 2; i++) {
            Password entry = entries.get(i);
            // Each field, and the password decrypted after the master password change, must match
            // the values stored before export.
            assertEquals(List.of(expected[i]), List.of(entry.mTitle, entry.mUser, entry.getDecryptedPassword(), entry.mNote));
        }
    }

    @Test
    public void wrongPasswordOrNoBackupLineStopsImportWithError() throws Exception {
        open("pw", true);
        Password first = TestData.store("first", "a", "1", "");
        Password last = TestData.store("last", "b", "2", "");
        File file = File.createTempFile("backup", ".pmbf", activity.getCacheDir());
        // Files.write puts each string on its own line: a valid line, an unreadable one, then
        // another valid line.
        Files.write(file.toPath(), List.of(first.getPasswordAsEncrypedString(), "no backup", last.getPasswordAsEncrypedString()));
        // Both entries are removed so only what the import adds is left to count.
        DatabaseHelper.deletePassword((int) first.mId);
        DatabaseHelper.deletePassword((int) last.mId);
        String error = activity.getString(R.string.import_error);

        // With the right password the first line is imported and the unreadable second line stops
        // the run, so last is never added and the error toast shows.
        assertEquals(error, importBackup(file, "pw"));
        assertEquals(List.of(first.mTitle), TestData.storedTitles());

        // A wrong password fails on the very first line, so nothing is added and first is still
        // there exactly once.
        assertEquals(error, importBackup(file, "wrong"));
        assertEquals(List.of(first.mTitle), TestData.storedTitles());
    }

    @Test
    public void deniedStoragePermissionShowsRationaleAndOpensNoPicker() throws Exception {
        open("pw", false);
        // Both backup menu items are run through the same denial path.
        for (int item : new int[]{R.id.menu_export, R.id.menu_import}) {
            // Reset on each pass so the second item's check does not see the first item's toast.
            ShadowToast.reset();
            Intent check = tap(item);
            // Without the grant the tap starts Dexter's activity instead of a file picker.
            assertEquals(DexterActivity.class.getName(), check.getComponent().getClassName());
            // The Dexter activity is built from the started intent so its permission request can
            // be answered by hand.
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, check).setup().get();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dexter).getNextStartedActivity().getAction());
            PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            // The request is answered with a single denied result.
            dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            TestData.idle();

            assertEquals(activity.getString(R.string.permission_rational_read_storage_text), ShadowToast.getTextOfLatestToast());
            // After the denial nothing further was started from the list screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
