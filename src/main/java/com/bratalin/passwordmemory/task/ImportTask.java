/*
 * Imports passwords on a background thread from a backup file chosen by URI. Each line is
 * decrypted with the backup key into a JSON Password. The inner password is decrypted again,
 * re-encrypted with the master key, and the entry is created in the database. The Boolean result
 * means an error occurred, and onPostExecute turns it into onFailure with the stored exception or
 * into onSuccess.
 */
package com.bratalin.passwordmemory.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.callback.TaskCallback;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.util.CryptoUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ImportTask extends AsyncTask<Uri, Void, Boolean> {

    private final Context context;
    private final String key;
    private TaskCallback listener;
    private Exception error;

    public ImportTask(Context context, TaskCallback listener, String key) {
        this.context = context;
        this.listener = listener;
        // A null listener is refused here, so notifyResult can call it without checking.
        if (listener == null)
            throw new IllegalStateException("TaskCallback is null");
        this.key = key;
    }

    private BufferedReader openReader(Uri fileUri) throws FileNotFoundException {
        InputStream inputStream = context.getContentResolver().openInputStream(fileUri);
        // A null stream from the ContentResolver is turned into an exception, which importFile's
        // general catch records as a failed import.
        if(inputStream == null)
            throw new IllegalStateException("InputStream for imported file is null");
        return new BufferedReader(new InputStreamReader(inputStream));
    }

    private void closeReader(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Entries and their passwords are encrypted with the backup key; stored passwords use the master key.
    private void importPassword(String input) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String json = CryptoUtils.decrypt(key, input);
        Password p = new Gson().fromJson(json, Password.class);
        String pwd = p.mPassword;
        pwd = CryptoUtils.decrypt(key, pwd);
        // Re-encrypting with the master key matches how AddPasswordListener stores passwords typed
        // in the app.
        p.mPassword = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), pwd);
        // Each entry is created as soon as its line is parsed, so a failure on a later line leaves
        // earlier entries in the database.
        DatabaseHelper.createPassword(p);
    }

    protected Boolean importFile(Uri... params) {
        Uri fileuri = params[0];
        BufferedReader reader = null;
        try {
            reader = openReader(fileuri);
            String line;
            // An empty file reads no lines and ends as a successful import with nothing created.
            while ((line = reader.readLine()) != null) {
                importPassword(line);
            }

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            error = ex;
            // Every catch branch does the same thing: log, keep the exception for onPostExecute,
            // and return true, meaning failure.
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (IllegalBlockSizeException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (BadPaddingException ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
            return true;
        } finally {
            // The reader is closed on success and on every failure path; a null reader, left when
            // opening failed, is skipped.
            closeReader(reader);
        }
        // This is reached only after every line has been imported; false tells notifyResult there
        // was no error.
        return false;
    }

    protected void notifyResult(Boolean isError) {
        super.onPostExecute(isError);
        // importFile returns only true or false, so unboxing here never meets null.
        if(isError)
            listener.onFailure(error);
        else
            listener.onSuccess();
    }

    @Override
    protected Boolean doInBackground(Uri... params) {
        return importFile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

}
