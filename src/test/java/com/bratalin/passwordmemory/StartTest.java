/*
 * Drives the start screen through a first and a later launch in one Robolectric process. The first
 * unlock with a non-empty password opens the list screen and sets the application's master key. A
 * later launch rejects another password and accepts the first one. setUp clears the singletons
 * through TestData, so each test begins with no stored data. Between the launches only the
 * in-memory key is cleared, so the second MainActivity must check input against what the first
 * launch kept.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratalin.passwordmemory.activity.MainActivity;
import com.bratalin.passwordmemory.passwords.PasswordsActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestData.resetDatabase();
    }

    @Test
    public void firstStartSetsMasterPasswordAndLaterStartsCheckIt() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty password starts no activity and shows the empty-password error on the layout
        // instead.
        assertNull(TestData.enter(first, ""));
        assertEquals(first.getString(R.string.error_empty_password),
                ((TextInputLayout) first.findViewById(R.id.password_layout)).getError().toString());
        Intent opened = TestData.enter(first, "s3cret");
        assertEquals(PasswordsActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertEquals("s3cret", PasswordApplication.getInstance().getMasterKey());

        // Clearing only the key mimics a fresh launch while keeping the first launch's stored
        // data.
        PasswordApplication.getInstance().setMasterKey(null);
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(TestData.enter(later, "wrong"));
        assertEquals(later.getString(R.string.error_wrong_password),
                ((TextInputLayout) later.findViewById(R.id.password_layout)).getError().toString());
        // A rejected attempt leaves the key unset.
        assertNull(PasswordApplication.getInstance().getMasterKey());
        opened = TestData.enter(later, "s3cret");
        assertEquals(PasswordsActivity.class.getName(), opened.getComponent().getClassName());
        // The list screen is built from the returned intent to check that it opens with its
        // recycler view.
        PasswordsActivity list = Robolectric.buildActivity(PasswordsActivity.class, opened).setup().get();
        assertTrue(list.findViewById(R.id.recycler_view) != null);
    }
}
