package com.bratalin.passwordmemory.util;

public final class TimeProvider {
    private TimeProvider() {
    }

    /**
     * The current time in milliseconds, as stored for the unlock time.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
