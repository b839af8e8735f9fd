package com.bratalin.passwordmemory;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bratalin.passwordmemory.activity.MainActivity;
import com.bratalin.passwordmemory.database.DatabaseAdapter;
import com.bratalin.passwordmemory.database.DatabaseHelper;
import com.bratalin.passwordmemory.database.model.Password;
import com.bratalin.passwordmemory.helper.ThemeManager;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.bratalin.passwordmemory.util.CryptoUtils;
import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: a fresh database for each test, and entries stored as the app stores them. */
public final class TestData {
    private TestData() {
    }

    /**
     * The database adapter and the theme manager are process-wide singletons; each Robolectric test
     * has new files and preferences.
     */
    public static void resetDatabase() throws Exception {
        for (Class<?> type : new Class<?>[]{DatabaseAdapter.class, ThemeManager.class}) {
            Field instance = type.getDeclaredField(type == DatabaseAdapter.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        PasswordApplication.getInstance().setMasterKey(null);
    }

    /** Types the password on the start screen and taps unlock; returns the activity started, if any. */
    public static Intent enter(MainActivity activity, String password) {
        TextInputLayout layout = activity.findViewById(R.id.password_layout);
        EditText field = layout.getEditText();
        field.setText(password);
        activity.findViewById(R.id.unlock_button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Starts the app from its launcher with this master password (set on the first start) and
     * returns the main screen it opens.
     */
    public static ActivityController<PasswordsActivity> unlock(String password) {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent opened = enter(start, password);
        ActivityController<PasswordsActivity> main = Robolectric.buildActivity(PasswordsActivity.class, opened).setup();
        idle();
        return main;
    }

    /** The stored entries' titles, in the order the list shows them. */
    public static List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (Password entry : DatabaseHelper.getPasswords()) {
            titles.add(entry.mTitle);
        }
        return titles;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Password store(String title, String user, String password, String note) throws Exception {
        Password entry = new Password();
        entry.mTitle = title;
        entry.mUser = user;
        entry.mPassword = CryptoUtils.encrypt(PasswordApplication.getInstance().getMasterKey(), password);
        entry.mNote = note;
        DatabaseHelper.createPassword(entry);
        return entry;
    }
}
