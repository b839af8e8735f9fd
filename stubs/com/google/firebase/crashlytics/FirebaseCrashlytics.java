package com.google.firebase.crashlytics;

import com.bratalin.passwordmemory.PasswordApplication;

/**
 * Stand-in for the crash reporting service, which no registry serves: only the members the app
 * calls. Nothing is sent anywhere; each message is kept in the app's logs, where the user can see it.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        PasswordApplication.logs.append(message).append('\n');
    }
}
