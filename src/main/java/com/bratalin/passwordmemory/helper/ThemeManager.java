package com.bratalin.passwordmemory.helper;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bratalin.passwordmemory.PasswordApplication;
import com.bratalin.passwordmemory.R;

/**
 * The app's theme: the dark AppTheme or the light one, as the dark-theme setting chose. The choice
 * is held for the running process and kept across starts by save().
 */
public class ThemeManager {
    private static ThemeManager instance;

    private final SharedPreferences preferences;
    private final String darkThemeKey;
    private boolean dark;

    private ThemeManager() {
        PasswordApplication app = PasswordApplication.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(app);
        darkThemeKey = app.getString(R.string.key_pref_dark_theme);
        dark = preferences.getBoolean(darkThemeKey, true);
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public int getThemeResId() {
        return dark ? R.style.AppTheme : R.style.AppTheme_Light;
    }

    /**
     * Switches between the dark and the light theme; the next activity created takes the new one.
     */
    public void switchTheme() {
        dark = !dark;
    }

    public void save() {
        preferences.edit().putBoolean(darkThemeKey, dark).apply();
    }
}
