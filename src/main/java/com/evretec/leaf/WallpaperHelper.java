package com.evretec.leaf;

import android.content.Context;
import android.content.Intent;

/**
 * How this build sets a wallpaper: through the system "set as" chooser, or, where the app is not
 * to set it itself, by handing the user to the system's wallpaper picker.
 */
public final class WallpaperHelper {
    /**
     * This is not final because WallpaperTest sets it and resets it to false in a finally block.
     */
    static boolean handledExternally = false;

    private WallpaperHelper() {
    }

    public static boolean useSetAsChooser() {
        return true;
    }

    public static boolean isHandledExternally() {
        return handledExternally;
    }

    /** Opens the system's wallpaper picker. */
    public static void handleExternally(Context context) {
        Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
        // This flag is required when context is not an Activity; without it, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
