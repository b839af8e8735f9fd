/*
 * Exercises DatabaseHelper and ImportTask directly, without screens, after resetting the store and
 * setting the application's master key to master before each test. It checks title ordering that
 * ignores case, update and delete by id, importing a one-line backup with the key it was made
 * under and refusing it with another, and reading a version 3 database that has no note column.
 * runImport runs the task on the calling thread and idles the main looper, so its callback has
 * fired before the test reads the store.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.bratalin.passwordmemory.callback.TaskCallback;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.task.ImportTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private PasswordApplication app;

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
        app = PasswordApplication.getInstance();
        app.setMasterKey("master");
    }

    @Test
    public void storesUpdatesDeletesAndListsByTitleIgnoringCase() throws Exception {
        TestData.store("zeta", "z", "1", "");
        Password bank = TestData.store("Bank", "me", "2", "");
        TestData.store("apple", "a", "3", "");
        // Order ignores case: a plain string sort would put Bank before apple.
        assertEquals(List.of("apple", "Bank", "zeta"), TestData.storedTitles());

        bank.mUser = "other";
        // Saving an entry that already has an id updates that row; the password it did not touch
        // still decrypts to 2.
        DatabaseHelper.createOrUpdatePassword(bank);
        assertEquals("other", DatabaseHelper.getPassword((int) bank.mId).mUser);
        assertEquals("2", DatabaseHelper.getPassword((int) bank.mId).getDecryptedPassword());

        DatabaseHelper.deletePassword((int) bank.mId);
        // Reading a deleted id returns null.
        assertNull(DatabaseHelper.getPassword((int) bank.mId));
        assertEquals(List.of("apple", "zeta"), TestData.storedTitles());
    }

    /** Runs the task as the app does and returns the exception it reported, or null on success. */
    private Exception runImport(File file, String key) {
        // One-element arrays let the anonymous callback write its results back to this method.
        Exception[] failure = {null};
        boolean[] done = {false};
        new ImportTask(app, new TaskCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Exception ex) {
                failure[0] = ex;
                done[0] = true;
            }
        }, key).executeOnExecutor(Runnable::run, Uri.fromFile(file));
        // The Runnable::run executor does the background work inline on this thread; idling the
        // main looper then delivers the callback, which the assert on done requires.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        return failure[0];
    }

    @Test
    public void backupLineImportsWithItsKeyAndFailsWithAnother() throws Exception {
        Password entry = TestData.store("Mail", "me@example.org", "p4ss", "work");
        File backup = new File(app.getCacheDir(), "backup.pmbf");
        // The backup file holds exactly the entry's encrypted line plus a newline, and the entry
        // is then deleted so the import must recreate it.
        Files.write(backup.toPath(), (entry.getPasswordAsEncrypedString() + "\n").getBytes(StandardCharsets.UTF_8));
        DatabaseHelper.deletePassword((int) entry.mId);

        assertNull(runImport(backup, "master"));
        List<Password> imported = DatabaseHelper.getPasswords();
        assertEquals(1, imported.size());
        assertEquals("me@example.org", imported.get(0).mUser);
        assertEquals("work", imported.get(0).mNote);
        assertEquals("p4ss", imported.get(0).getDecryptedPassword());

        // The current master key changes and the import is given a key that does not match the
        // backup, so it must report an exception and add no row beyond the one already imported.
        app.setMasterKey("new master");
        assertTrue(runImport(backup, "wrong") != null);
        assertEquals(1, DatabaseHelper.getPasswords().size());
    }

    @Test
    public void versionThreeDatabaseUpgradesKeepingItsRows() throws Exception {
        // Writes the database file before DatabaseHelper opens it: a version 3 passwords table
        // without a note column, holding one row whose password is encrypted under master.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("password_db"), null);
        old.execSQL("CREATE TABLE passwords (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, user TEXT, password TEXT)");
        ContentValues row = new ContentValues();
        row.put("title", "Old");
        row.put("user", "u");
        row.put("password", com.bratalin.passwordmemory.util.CryptoUtils.encrypt("master", "kept"));
        old.insert("passwords", null, row);
        old.setVersion(3);
        old.close();

        // Listing opens the old file through the helper, which must upgrade it, keeping the row
        // and giving it an empty note.
        List<Password> rows = DatabaseHelper.getPasswords();
        assertEquals(1, rows.size());
        assertEquals("Old", rows.get(0).mTitle);
        assertEquals("", rows.get(0).mNote);
        assertEquals("kept", rows.get(0).getDecryptedPassword());
    }
}
