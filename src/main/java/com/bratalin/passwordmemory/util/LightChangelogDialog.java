package com.bratalin.passwordmemory.util;

import android.content.Context;

/**
 * The change log on a light page, for the light theme.
 */
public class LightChangelogDialog extends DialogController {
    private static final String CSS = DEFAULT_CSS + " body { color: #212121; background-color: #FFFFFF; }";

    public LightChangelogDialog(Context context) {
        super(context, CSS);
    }
}
