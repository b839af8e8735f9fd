package com.bratalin.passwordmemory.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.bratalin.passwordmemory.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

public class PasswordUtils {

    /**
     * Calculate the MD5 hash of a string
     *
     * @param string String
     * @return calculated hash
     */
    public static String md5(String string) {
        // getBytes() uses the platform default charset, so non-ASCII input hashes depend on that
        // charset.
        byte[] hash = string.getBytes();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(hash);
            hash = digest.digest();
            // convert the hash to hex format with leading zeroes
            StringBuilder hexString = new StringBuilder();
            for (byte aHash : hash) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather
                // than a negative value.
                String hex = Integer.toHexString(0xFF & aHash);
                // Single-digit values are padded, e.g. 0x0A becomes "0a", so the result is always
                // 32 hex characters.
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return string;
    }

    /**
     * Generate random password for selected charset
     *
     * @param lowercase if use lowercase characters
     * @param uppercase if use uppercase characters
     * @param digits    if use digits
     * @param symbols   if use symbols
     * @return generated password
     */
    public static String generatePassword(boolean lowercase, boolean uppercase, boolean digits, boolean symbols) {
        // A length of 0 or less yields an empty string.
        int length = PasswordStore.getInstance().getPasswordLength();
        String charSet = buildCharset(lowercase, uppercase, digits, symbols);
        StringBuilder passwordBuilder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // At least one flag must be true: with an empty charset nextInt(0) throws
            // IllegalArgumentException.
            int position = random.nextInt(charSet.length());
            passwordBuilder.append(charSet.charAt(position));
        }
        return passwordBuilder.toString();
    }

    /**
     * With all four flags the charset holds 26 + 10 + 26 + 12 = 74 characters.
     */
    private static String buildCharset(boolean lowercase, boolean uppercase, boolean digits, boolean symbols) {
        StringBuilder charSetBuilder = new StringBuilder();
        if (lowercase) {
            charSetBuilder.append("abcdefghijklmnopqrstuvwxyz");
        }
        if (digits) {
            charSetBuilder.append("1234567890");
        }
        if (uppercase) {
            charSetBuilder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }
        if (symbols) {
            charSetBuilder.append("_$!?=-&%#.,+");
        }
        return charSetBuilder.toString();
    }

    /**
     * Add password to clipboard
     *
     * @param context  Context
     * @param password password string
     */
    public static void copyToClipboard(Context context, String password) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getString(R.string.app_name), password);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, R.string.added_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /**
     * Executes an {@link AsyncTask} on the AsyncTask THREAD_POOL_EXECUTOR executor.
     *
     * @param task The {@link AsyncTask} to execute.
     * @param args Optional arguments to pass to the task
     */
    @SuppressWarnings({"unchecked", "varargs"})
    public static <Params, Task extends AsyncTask<Params, ?, ?>> void executeTask(Task task, Params... args) {
        try {
            // Runs tasks in parallel on the shared pool, not one after another. If the pool
            // rejects the task, it is logged and never runs.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        } catch (RejectedExecutionException e) {
            Log.e(PasswordUtils.class.getSimpleName(), "Exception while execute BackgroundTask: " + e);
        }
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // Unlock is required unless unlock-on-time is enabled and at most a minute has passed since the last unlock
    public static boolean needsUnlock(Context context) {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean unlockOnTime = sPref.getBoolean(context.getString(R.string.key_pref_unlock_time_enabled), false);
        return !unlockOnTime || System.currentTimeMillis() - PasswordStore.getInstance().getUnlockTime() > 60000;
    }

    // Maps the letters A-Z and a-z to hues; anything else is red
    public static int letterColor(String letterString) {

        // For a one-character string the hash equals its char code, e.g. "A" gives 65, so single
        // letters land in the ranges below.
        int position = letterString.hashCode();

        float offset;

        if (position >= 65 && position <= 90) {
            // Hue steps of 14 degrees: 'Z' gives offset 0 and hue 360, while 'A' gives 25 * 14 =
            // 350 and hue 10.
            offset = (90 - position) * 14;
        } else if (position >= 97 && position <= 122) {
            offset = (122 - position) * 14;
        } else {
            return Color.RED;
        }

        float color[] = new float[3];
        color[0] = 360 - offset;
        color[1] = 0.6f;
        color[2] = 0.8f;
        return Color.HSVToColor(color);
    }
}
