/*
 * Searches external storage on a background thread for backup files accepted by BackupFileFilter.
 * It collects matches from the storage root, then walks every readable subdirectory depth-first.
 * For each directory, its matches are added before the scan descends into its children.
 */
package com.bratalin.passwordmemory.task;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BackupFileScanTask extends AsyncTask<Void, Void, List<File>> {

    private List<File> backupFiles;
    private FilenameFilter filter;

    private void scanExternalStorage() {
        backupFiles = new ArrayList<File>();
        filter = createFilter();
        File[] dirs = Environment.getExternalStorageDirectory().listFiles();
        // A null listing means the root could not be read; then nothing is collected and the list
        // stays empty.
        if (dirs != null) {
            Collections.addAll(backupFiles, Environment.getExternalStorageDirectory().listFiles(filter));
            scanDirectory(dirs);
        }
    }

    private void scanDirectory(File[] dirs) {
        for (File d : dirs) {
            if (d.isDirectory()) {
                // listFiles returns null for directories that cannot be read
                File[] matches = d.listFiles(filter);
                if (matches != null) {
                    Collections.addAll(backupFiles, matches);
                }
                File[] children = d.listFiles();
                if (children != null) {
                    scanDirectory(children);
                }
            }
        }
    }

    private FilenameFilter createFilter() {
        return new BackupFileFilter(this);
    }

    protected List<File> scanBackupFiles(Void... params) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            scanExternalStorage();
        }
        // When storage is not mounted, scanExternalStorage never runs and backupFiles is still
        // null, so null is returned rather than an empty list.
        return backupFiles;
    }


    @Override
    protected List<File> doInBackground(Void... params) {
        return scanBackupFiles(params);
    }
}
