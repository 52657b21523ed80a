/*
 * Test-only placeholder for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names it in its
 * method signatures, and SDK 35 lacks it, so WallpaperManager can't load under Robolectric without it. The app
 * never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
