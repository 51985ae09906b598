package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options-menu handling shared by the screens.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /**
     * The screen's position in its getActivityClasses(), whose entries are class names relative to
     * the package, or -1 when it is not listed.
     */
    public static int getIndex(Activity activity) {
        String[] classes = ((MivorioActivity) activity).getActivityClasses();
        String thisName = activity.getClass().getName();
        String prefix = activity.getPackageName() + ".";
        for (int i = 0; i < classes.length; i++) {
            if (thisName.equals(prefix + classes[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Up closes the screen. Every other item is left to the caller.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
