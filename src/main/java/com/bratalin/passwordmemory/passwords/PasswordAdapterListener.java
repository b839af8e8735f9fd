package com.bratalin.passwordmemory.passwords;

/**
 * The bottom sheet's calls to its host: the stored entries changed, and the sheet is done.
 */
public interface PasswordAdapterListener {
    void onRefresh();

    void close();
}
