/*
 * Fixed answers about how wallpaper is set (no chooser, no intent preference, no fallback), plus a
 * fallback that opens the system wallpaper picker.
 */
package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    public static boolean requiresChooser() {
        return false;
    }

    public static boolean preferIntent() {
        return false;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
