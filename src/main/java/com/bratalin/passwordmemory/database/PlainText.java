/*
 * Mutable holder for one plaintext password string that rejects null at construction and on every
 * set.
 */
package com.bratalin.passwordmemory.database;

import kotlin.jvm.internal.Intrinsics;

public final class PlainText {
    private String plainTextPassword;

    public PlainText(String plainTextPassword) {
        // A null argument throws here, so the field is never null.
        Intrinsics.checkNotNullParameter(plainTextPassword, "plainTextPassword");
        this.plainTextPassword = plainTextPassword;
    }

    public final String getPlainTextPassword() {
        return this.plainTextPassword;
    }

    public final void setPlainTextPassword(String plainTextPassword) {
        Intrinsics.checkNotNullParameter(plainTextPassword, "<set-?>");
        this.plainTextPassword = plainTextPassword;
    }
}
