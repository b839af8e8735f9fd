/*
 * Extends ReencryptTask so that, once the background work finishes, the superclass post-execute
 * step runs, ProgressHelper.dismiss is called and a toast tells the user the password has changed.
 */
package com.bratalin.passwordmemory.activity;

import android.widget.Toast;

import com.bratalin.passwordmemory.R;
import com.bratalin.passwordmemory.task.ReencryptTask;
import com.bratalin.passwordmemory.util.ProgressHelper;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;

class PasswordChangeTask extends ReencryptTask {
    final PasswordsActivity activity;

    PasswordChangeTask(PasswordsActivity activity) {
        this.activity = activity;
    }

    protected void showChangedMessage(Void result) {
        super.onPostExecute(result);
        ProgressHelper.dismiss();
        Toast.makeText(activity, R.string.password_has_changed, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The raw Object result is cast to Void, so it must be null or the cast throws.
        showChangedMessage((Void) result);
    }
}
