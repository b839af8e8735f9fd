/*
 * Preference key whose presence PasswordApplication checks at startup before storing the default
 * length.
 */
package com.bratalin.passwordmemory;

public final class Constants {
    public static final String APP_CONFIG_PASSWORD_LENGTH = "password_length";
}
