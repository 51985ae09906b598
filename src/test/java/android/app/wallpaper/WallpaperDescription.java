package android.app.wallpaper;

/**
 * Robolectric 4.18's wallpaper shadow names this Android 16 class, which SDK 35 lacks; without it
 * WallpaperManager.setStream fails under the Robolectric host.
 */
public final class WallpaperDescription {
}
