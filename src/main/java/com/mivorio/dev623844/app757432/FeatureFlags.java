package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.content.Intent;

public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * A chooser that shares a plain-text line telling of the app by name.
     */
    public static Intent getShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
