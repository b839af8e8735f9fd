/*
 * Creates and migrates the SQLite schema for Password rows when DatabaseAdapter opens the
 * database. onCreate makes the table if it is absent; onUpgrade dispatches on the old version, and
 * the version-3 step reenters it with a lower version until no case matches.
 */
package com.bratalin.passwordmemory.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.database.model.Password;

import java.sql.SQLException;

/**
 * ORMLite database open helper
 */
class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Kept so a migration can reach the DAO while the adapter is still being constructed; going
     * through getInstance then would build a second adapter, because mInstance is set only after
     * the constructor returns.
     */
    final DatabaseAdapter adapter;
    RuntimeExceptionDao<Password, Integer> mPasswordDao = null;

    public DatabaseOpenHelper(DatabaseAdapter adapter, Context context, String databaseName,
                              SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion, R.raw.ormlite_config);
        this.adapter = adapter;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, Password.class);
        } catch (SQLException e) {
            Log.d(DatabaseAdapter.LOG_TAG, " :: onCreate :: ", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.i(DatabaseAdapter.LOG_TAG, "upgrading database from " + oldVersion + " to " + newVersion);
        switch (oldVersion) {
            case 3:
                updateFromVersion3(database, connectionSource, oldVersion, newVersion);
                break;
        }
    }

    private void updateFromVersion3(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        RuntimeExceptionDao<Password, Integer> dao = adapter.getPasswordDao();
        dao.executeRaw("ALTER TABLE 'passwords' ADD COLUMN note TEXT DEFAULT '';");
        // Recursing with oldVersion - 1 lets the switch pick the next step; for an upgrade from 3
        // to 4 it adds the note column, then calls onUpgrade with 2, which matches no case and
        // ends.
        onUpgrade(database, connectionSource, oldVersion - 1, newVersion);
    }
}
