package com.bratalin.passwordmemory;

import com.bratalin.passwordmemory.database.DatabaseAdapter;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.CryptoUtils;

import java.lang.reflect.Field;

/** Test helpers: a fresh database for each test, and entries stored as the app stores them. */
public final class TestData {
    private TestData() {
    }

    /** The adapter is a process-wide singleton; each Robolectric test has a new database file. */
    public static void resetDatabase() throws Exception {
        Field instance = DatabaseAdapter.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Password store(String title, String user, String password, String note) throws Exception {
        Password entry = new Password();
        entry.mTitle = title;
        entry.mUser = user;
        entry.mPassword = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), password);
        entry.mNote = note;
        DatabaseHelper.createPassword(entry);
        return entry;
    }
}
