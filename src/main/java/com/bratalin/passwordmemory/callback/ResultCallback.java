/*
 * Callback receiving a single result value of the declared type.
 */
package com.bratalin.passwordmemory.callback;

public interface ResultCallback<TResult> {
    void onResult(TResult result);
}
