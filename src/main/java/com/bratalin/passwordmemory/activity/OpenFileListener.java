/*
 * Opens the file chosen in a list dialog with whatever app handles the view action, taking the
 * File from the adapter at the clicked position.
 */
package com.bratalin.passwordmemory.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import java.io.File;

import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class OpenFileListener implements DialogInterface.OnClickListener {

    final PasswordsActivity activity;
    final BaseAdapter adapter;

    OpenFileListener(PasswordsActivity activity, BaseAdapter adapter) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = (File) adapter.getItem(which);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file URI is always labelled text/rtf, whatever the file's real content.
        intent.setDataAndType(Uri.fromFile(file), "text/rtf");
        activity.startActivity(intent);
    }
}
