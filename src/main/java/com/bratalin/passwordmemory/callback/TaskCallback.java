/*
 * Callback reporting task completion: onSuccess without data, or onFailure with the exception.
 */
package com.bratalin.passwordmemory.callback;

public interface TaskCallback {
    void onSuccess();

    void onFailure(Exception ex);
}
