/*
 * Owns the single shared ORMLite open helper for the password_db database at schema version 4 and
 * hands out a lazily created DAO for Password rows; DatabaseHelper reaches it through getInstance.
 */
package com.bratalin.passwordmemory.database;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.database.model.Password;

/**
 * ORMLite database adapter
 */
public class DatabaseAdapter {

    static final String LOG_TAG = DatabaseAdapter.class.getSimpleName();
    private final static String DATABASE_NAME = "password_db";
    private final static int DATABASE_VERSION = 4;
    private static DatabaseAdapter mInstance = null;
    private final DatabaseOpenHelper mHelper;

    public DatabaseAdapter() {
        mHelper = new DatabaseOpenHelper(this, PasswordApplication.getInstance(),
                DATABASE_NAME, null, DATABASE_VERSION);
        // Opening and closing a readable database here makes the helper run onCreate or onUpgrade
        // right away, during construction.
        mHelper.getReadableDatabase().close();
    }

    public static DatabaseAdapter getInstance() {
        if (mInstance == null) {
            mInstance = new DatabaseAdapter();
        }
        return mInstance;
    }

    public RuntimeExceptionDao<Password, Integer> getPasswordDao() {
        // The DAO is cached on the helper, so later calls reuse it.
        if (mHelper.mPasswordDao == null) {
            mHelper.mPasswordDao = mHelper.getRuntimeExceptionDao(Password.class);
        }
        return mHelper.mPasswordDao;
    }
}
