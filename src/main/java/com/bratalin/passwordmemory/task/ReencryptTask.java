package com.bratalin.passwordmemory.task;

import android.os.AsyncTask;

import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.CryptoUtils;

/**
 * Re-encrypts every stored password from the old master password to the new one, given to execute
 * in that order.
 */
public class ReencryptTask extends AsyncTask<String, Void, Object> {

    @Override
    protected Object doInBackground(String... keys) {
        for (Password password : DatabaseHelper.getPasswords()) {
            try {
                password.mPassword = CryptoUtils.encrypt(keys[1], CryptoUtils.decrypt(keys[0], password.mPassword));
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            DatabaseHelper.createOrUpdatePassword(password);
        }
        return null;
    }
}
