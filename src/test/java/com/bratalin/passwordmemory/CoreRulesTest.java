/*
 * Checks three rules without any screen: text encrypted with a key comes back only with that key,
 * the settings store accepts only the saved master password, and generated passwords have the
 * stored length and only the chosen kinds of characters.
 */
package com.bratalin.passwordmemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bratalin.passwordmemory.util.CryptoUtils;
import com.bratalin.passwordmemory.util.PasswordStore;
import com.bratalin.passwordmemory.util.PasswordUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void encryptedTextOpensOnlyWithItsKey() throws Exception {
        String encrypted = CryptoUtils.encrypt("master", "secret pass");
        assertNotEquals("secret pass", encrypted);
        assertEquals("secret pass", CryptoUtils.decrypt("master", encrypted));
        // Decrypting with another key may throw or return other text; a throw is folded into null,
        // so either outcome passes as long as the plain text is not recovered.
        String other;
        try {
            other = CryptoUtils.decrypt("another", encrypted);
        } catch (Exception expected) {
            other = null;
        }
        assertNotEquals("secret pass", other);
    }

    @Test
    public void storeAcceptsOnlyTheSavedMasterPassword() {
        PasswordStore store = PasswordApplication.getSettings();
        // A fresh test starts with no master password saved.
        assertFalse(store.isPasswordSet());
        assertTrue(store.savePassword("open sesame"));
        assertTrue(store.isPasswordSet());
        assertTrue(store.checkPassword("open sesame"));
        // A near miss and an empty string are both refused.
        assertFalse(store.checkPassword("open sesame!"));
        assertFalse(store.checkPassword(""));
    }

    @Test
    public void generatedPasswordHasStoredLengthAndChosenCharacters() {
        // The stored length starts at 8 before the test sets 23.
        assertEquals(8, PasswordApplication.getSettings().getPasswordLength());
        PasswordApplication.getSettings().setPasswordLength(23);
        // Going by the regexes checked below, the third flag alone yields only digits, and the
        // first two together yield only letters of both cases.
        String digits = PasswordUtils.generatePassword(false, false, true, false);
        assertEquals(23, digits.length());
        assertTrue(digits.matches("[0-9]+"));
        String letters = PasswordUtils.generatePassword(true, true, false, false);
        assertTrue(letters.matches("[a-zA-Z]{23}"));
    }
}
