/*
 * Writes every stored password to a private app file, then offers that file through the system
 * share chooser. The write runs in doInBackground, one encrypted string per line, and any
 * exception is kept in the error field. On the UI thread, onPostExecute either reports that error
 * to the TaskCallback or builds a send intent with a FileProvider URI and reports success.
 */
package com.bratalin.passwordmemory.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.core.content.FileProvider;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.callback.TaskCallback;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.List;

public class BackupTask extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final TaskCallback listener;
    private Exception error;

    public BackupTask(Context context, TaskCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    private String formatTimestamp()
    {
        // The pattern gives a two-digit day, month and year followed by 24-hour hours and minutes,
        // and the result goes into the share subject.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy - HH:mm");
        return sdf.format(System.currentTimeMillis());
    }

    protected Void writeBackupFile(Void... params) {
        BufferedWriter writer = null;
        try {
            List<Password> passwords = DatabaseHelper.getPasswords();
            String eol = System.getProperty("line.separator");
            // MODE_PRIVATE overwrites any previous file with the same name, so the backup holds
            // only this run's entries.
            FileOutputStream stream = context.
                    openFileOutput(context.getString(R.string.filename), Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(stream));
            for (Password p : passwords) {
                // With no passwords the file is created empty and is still shared.
                writer.write(p.getPasswordAsEncrypedString() + eol);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // A close failure replaces any error from the write, so the callback sees the
                    // later exception.
                    error = ex;
                }
            }
        }
        return null;
    }

    protected void shareBackup(Void result) {
        super.onPostExecute(result);
        // A failed write shares nothing and reports the failure.
        if (error != null) {
            listener.onFailure(error);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        String subject = context.getString(R.string.backup_email_subject, formatTimestamp());
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // This path must match the file written above, and getUriForFile needs a FileProvider
        // registered with the package name as its authority.
        File file = new File(context.getFilesDir() + "/" + context.getString(R.string.filename));
        Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.setType("text/rtf");
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.backup_export)));
        listener.onSuccess();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return writeBackupFile(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        shareBackup(result);
    }
}
