/*
 * Singleton wrapper around the default SharedPreferences that keeps settings and password checks
 * under a fixed set of keys. init() must run before any other call, because every read and write
 * goes through prefs. keyTypes binds each key to one boxed type, and getValue and putValue check
 * that type before touching the preferences. savePassword() does not keep the password itself; it
 * stores an encryption of a fixed check string, which checkPassword() later tries to decrypt with
 * the candidate password.
 */
package com.bratalin.passwordmemory.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PasswordStore {

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_SECURED = "secured_password";
    private static final String KEY_PASSWORD_LENGTH = "password_length";
    private static final String KEY_UNLOCK_TIME = "unlock_time";
    private static final String KEY_CHECK_STRING = "check_string";

    /**
     * The user's password encrypts this plaintext, and the result, stored in KEY_CHECK_STRING,
     * serves as the verifier.
     */
    private static final String CHECK_STRING = "passwordmanager";

    /**
     * Fixed key passed to CryptoUtils.decrypt when reading the value stored under KEY_PASSWORD.
     */
    private static final String PASSWORD_KEY = "YOUR_PASSWORD_ENCRYPTION_KEY";

    private static PasswordStore instance = null;
    private SharedPreferences prefs = null;

    /**
     * Gives the type each key must be read and written with. A get or put with any other key or
     * type throws IllegalArgumentException.
     */
    private static HashMap<String, Class<?>> keyTypes = new HashMap<String, Class<?>>();

    static {
        keyTypes.put(KEY_PASSWORD, String.class);
        keyTypes.put(KEY_LAST_VERSION_CODE, Long.class);
        keyTypes.put(KEY_SECURED, Boolean.class);
        keyTypes.put(KEY_PASSWORD_LENGTH, Integer.class);
        keyTypes.put(KEY_UNLOCK_TIME, Long.class);
        keyTypes.put(KEY_CHECK_STRING, String.class);
    }

    private PasswordStore() {
    }

    /**
     * Created on first call; the same instance, with its prefs, is returned afterwards.
     */
    public static PasswordStore getInstance() {
        if (instance == null) {
            instance = new PasswordStore();
        }
        return instance;
    }

    /**
     * Missing keys read as defaults: "" for strings, 0 for Long and Integer, and false for
     * Boolean. For example, isSecured() is false until savePassword() succeeds.
     */
    private <T> T getValue(String key, Class<T> type) {
        checkType(key, type);
        Object value;
        if (type.equals(String.class)) {
            value = prefs.getString(key, "");
        } else if (type.equals(Long.class)) {
            value = prefs.getLong(key, 0);
        } else if (type.equals(Integer.class)) {
            value = prefs.getInt(key, 0);
        } else if (type.equals(Boolean.class)) {
            value = prefs.getBoolean(key, false);
        } else {
            throw new IllegalArgumentException("Unsupported type " + type);
        }
        return (T) value;
    }

    private <T> void checkType(String key, Class<T> type) {
        Class<?> cls = keyTypes.get(key);
        if (cls == null) {
            throw new IllegalArgumentException("Unknown key " + key);
        } else if (!cls.equals(type)) {
            throw new IllegalArgumentException("Unvalid type " + type.getName() + " for key " + key);
        }
    }

    private void markSecured() {
        putValue(KEY_SECURED, true);
    }

    public void setPasswordLength(int passwordLength) {
        putValue(KEY_PASSWORD_LENGTH, passwordLength);
    }

    public void setLastVersionCode(long version) {
        putValue(KEY_LAST_VERSION_CODE, version);
    }

    public void init(Context context) {
        // The settings screen keeps the same keys (length, unlock time) in the default preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The type comes from the value's runtime class, so putValue(KEY_PASSWORD_LENGTH, 12L) throws
     * because a Long meets an Integer key, and a null value fails at getClass(). apply() saves
     * asynchronously.
     */
    public <T> void putValue(String key, T value) {
        Class<?> type = value.getClass();
        checkType(key, type);

        SharedPreferences.Editor editor = prefs.edit();
        if (type.equals(String.class)) {
            editor.putString(key, (String) value);
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            editor.putLong(key, (Long) value);
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            editor.putInt(key, (Integer) value);
        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            throw new IllegalArgumentException("Unsupported type " + value.getClass().toString());
        }
        editor.apply();
    }

    /**
     * Checks presence in the preferences directly, without consulting keyTypes.
     */
    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    public void clearPassword() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_PASSWORD);
        editor.apply();
    }

    /**
     * Returns false if encryption fails. In that case neither the check string nor the secured
     * flag is written, since markSecured() runs only after the put succeeds.
     */
    public boolean savePassword(String password) {
        boolean stored = false;
        try {
            putValue(KEY_CHECK_STRING, CryptoUtils.encrypt(password, CHECK_STRING));
            markSecured();
            stored = true;
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return stored;
    }

    /**
     * Returns "" when the key is absent or decryption fails for any reason.
     */
    public String getPassword() {
        String password = "";
        try {
            if (prefs.contains(KEY_PASSWORD)) {
                password = CryptoUtils.decrypt(PASSWORD_KEY, getValue(KEY_PASSWORD, String.class));
            }
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * True only if the stored check string decrypts under password back to CHECK_STRING. A wrong
     * password gives false, whether it fails padding or yields other text, and so does any
     * exception.
     */
    public boolean checkPassword(String password) {
        boolean check = false;
        try {
            String decrypted = CryptoUtils.decrypt(password, getValue(KEY_CHECK_STRING, String.class));
            check = CHECK_STRING.equals(decrypted);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }

    public String getStoredPassword() {
        return getValue(KEY_PASSWORD, String.class);
    }

    public long getLastVersionCode() {
        return getValue(KEY_LAST_VERSION_CODE, Long.class);
    }

    public boolean isSecured() {
        return getValue(KEY_SECURED, Boolean.class);
    }

    public int getPasswordLength() {
        return getValue(KEY_PASSWORD_LENGTH, Integer.class);
    }

    public long getUnlockTime() {
        return getValue(KEY_UNLOCK_TIME, Long.class);
    }

    /**
     * Stamps the current wall-clock time in milliseconds. getUnlockTime() returns 0 before the
     * first call.
     */
    public void setUnlockTime() {
        putValue(KEY_UNLOCK_TIME, System.currentTimeMillis());
    }

    /**
     * A password counts as set once a non-empty check string exists, whatever KEY_SECURED holds.
     */
    public boolean isPasswordSet() {
        return !TextUtils.isEmpty(getCheckString());
    }

    public String getCheckString() {
        return getValue(KEY_CHECK_STRING, String.class);
    }
}
