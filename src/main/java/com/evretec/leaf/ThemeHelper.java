package com.evretec.leaf;

import android.content.Context;

/** The theme that the manifest gives the app. */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static int getThemeResId(Context context) {
        // This is 0 when the manifest's application element sets no theme.
        return context.getApplicationInfo().theme;
    }
}
