/*
 * Accepts names ending in .pmbf or .PMBF; mixed-case endings such as .Pmbf are rejected, and the
 * directory argument is ignored.
 */
package com.bratalin.passwordmemory.task;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter implements FilenameFilter {
    final BackupFileScanTask scanTask;

    BackupFileFilter(BackupFileScanTask scanTask) {
        this.scanTask = scanTask;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.endsWith(".pmbf") || s.endsWith(".PMBF");
    }
}
