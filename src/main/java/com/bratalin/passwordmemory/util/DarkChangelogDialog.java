package com.bratalin.passwordmemory.util;

import android.content.Context;

/**
 * The change log on a dark page, for the dark theme.
 */
public class DarkChangelogDialog extends DialogController {
    private static final String CSS = DEFAULT_CSS + " body { color: #FFFFFF; background-color: #303030; }";

    public DarkChangelogDialog(Context context) {
        super(context, CSS);
    }
}
