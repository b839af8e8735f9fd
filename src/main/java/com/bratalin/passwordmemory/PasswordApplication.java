package com.bratalin.passwordmemory;

import android.app.Application;
import android.preference.PreferenceManager;

import com.bratalin.passwordmemory.util.PasswordStore;

/**
 * Holds the process-wide instance and settings store. Both are set in onCreate, so they are null
 * before it runs.
 */
public class PasswordApplication extends Application {

    private static PasswordApplication instance;
    private static PasswordStore settings;

    /**
     * What the app logs for the user to see (the list's "Logs" dialog); it lasts as long as the
     * process.
     */
    public static final StringBuilder logs = new StringBuilder();

    /**
     * The master key is kept only in memory and is null until setMasterKey is called.
     */
    private String masterKey;

    public static PasswordApplication getInstance() {
        return instance;
    }

    public static PasswordStore getSettings() {
        return settings;
    }

    private void initSettings() {
        settings = PasswordStore.getInstance();
        settings.init(getApplicationContext());
        // With readAgain false, defaults from preferences_screen are applied once and never
        // overwrite stored values.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_screen, false);
        // When no stored length exists, the length defaults to 8.
        if (!settings.hasKey(Constants.APP_CONFIG_PASSWORD_LENGTH)) {
            settings.setPasswordLength(8);
        }
    }

    public void setMasterKey(String masterKey) {
        this.masterKey = masterKey;
    }

    public String getMasterKey() {
        return this.masterKey;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        this.initSettings();
    }
}
