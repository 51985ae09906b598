package com.mivorio.dev623844.app757432;

import android.app.Application;

/**
 * The app object. It is reachable from code without a context through getInstance(), and sets up
 * the ad layer's audio receiver when the app starts.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InterstitialHelperBase.setup(this);
    }
}
