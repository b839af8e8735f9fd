package com.bratalin.passwordmemory.activity;

import com.bratalin.passwordmemory.callback.TaskCallback;

/**
 * Only success is forwarded to the activity; failures end silently.
 */
class TaskCallbackListener implements TaskCallback {
    final PasswordActivity activity;

    TaskCallbackListener(PasswordActivity activity) {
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
