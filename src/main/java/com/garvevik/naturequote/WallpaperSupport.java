package com.garvevik.naturequote;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device needs in order to set a wallpaper.
 */
public final class WallpaperSupport {

    /**
     * Whether this device sets wallpapers only through the system's chooser. No device here needs it.
     */
    public static boolean requiresChooser() {
        return false;
    }

    /**
     * Whether the system's wallpaper picker takes over when no app handles ACTION_ATTACH_DATA. No device here
     * needs it.
     */
    public static boolean isFallbackAvailable() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void launchFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }
}
