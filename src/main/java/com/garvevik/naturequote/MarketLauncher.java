package com.garvevik.naturequote;

/**
 * Facts about the app store this build targets.
 */
public final class MarketLauncher {

    /**
     * Whether the targeted app store forbids apps to set wallpapers. None that this build targets does.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
