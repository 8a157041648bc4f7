package com.evretec.leaf;

/** What the store that this build is made for allows. */
public final class MarketLauncher {
    /** Set for a store that forbids apps to change the wallpaper. */
    private static final boolean WALLPAPER_DISABLED = false;

    private MarketLauncher() {
    }

    public static boolean isWallpaperDisabled() {
        // This is a compile-time constant, so the answer is fixed per build.
        return WALLPAPER_DISABLED;
    }
}
