package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * The screen starts as the held action of the interstitial flow, which runs it when the flow
     * ends.
     */
    public static void start(final Activity activity, final Intent intent) {
        AdHelper.interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
