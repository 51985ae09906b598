package com.mivorio.dev623844.app757432;

/**
 * When an interstitial's held action runs: before the ad is tried, after it is displayed, when it
 * closes, or when it closes or fails.
 */
public final class AdState {
    public static final int BEFORE_DISPLAY = 0;
    public static final int AFTER_DISPLAY = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAIL = 3;

    private AdState() {
    }
}
