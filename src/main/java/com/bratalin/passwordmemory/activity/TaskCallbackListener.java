/*
 * Adapts TaskCallback to PasswordsActivity: success calls onTaskFinished on the activity, while
 * failures are dropped without any action or message.
 */
package com.bratalin.passwordmemory.activity;

import com.bratalin.passwordmemory.callback.TaskCallback;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class TaskCallbackListener implements TaskCallback {
    final PasswordsActivity activity;

    TaskCallbackListener(PasswordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.onTaskFinished();
    }

    @Override
    public void onFailure(Exception ex) {
        //we are not interested in fails here
    }
}
