/*
 * Static create, read and delete calls for Password rows, each going through the DatabaseAdapter
 * singleton's DAO. Since that DAO is a RuntimeExceptionDao, database errors from these calls
 * surface as unchecked exceptions, except in the list query, which catches SQLException itself.
 */
package com.bratalin.passwordmemory.database;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.bratalin.passwordmemory.database.model.Password;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Database helper class.
 * Provides basic CRUD operation for models
 */
public class DatabaseHelper {

    public static void createOrUpdatePassword(Password password) {
        DatabaseAdapter.getInstance().getPasswordDao().createOrUpdate(password);
    }

    public static void createPassword(Password password) {
        RuntimeExceptionDao<Password, Integer> dao = DatabaseAdapter.getInstance().getPasswordDao();
        dao.create(password);
    }

    public static void deletePassword(int index) {
        DatabaseAdapter.getInstance().getPasswordDao().deleteById(index);
    }

    public static Password getPassword(int index) {
        return DatabaseAdapter.getInstance().getPasswordDao().queryForId(index);
    }

    public static List<Password> getPasswords() {
        QueryBuilder<Password, Integer> queryBuilder = DatabaseAdapter.getInstance().getPasswordDao().queryBuilder();
        // COLLATE NOCASE sorts titles without regard to ASCII case, so "apple" comes before
        // "Banana" instead of after it as in a plain binary order.
        queryBuilder.orderByRaw("title COLLATE NOCASE");
        return tryGetPasswords(queryBuilder);
    }

    private static List<Password> tryGetPasswords(QueryBuilder<Password, Integer> queryBuilder) {
        List<Password> passwords;
        try {
            passwords = queryBuilder.query();
        } catch (SQLException e) {
            // A failed query logs the error and yields an empty list, so callers get no exception
            // from getPasswords.
            passwords = new ArrayList<>();
            Log.e(DatabaseHelper.class.getSimpleName(), ":: tryGetPasswords :: ", e);
        }
        return passwords;
    }
}
