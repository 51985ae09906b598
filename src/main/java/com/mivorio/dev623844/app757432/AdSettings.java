package com.mivorio.dev623844.app757432;

public final class AdSettings {

    private AdSettings() {
    }

    /** Where on a screen an ad is placed */
    public enum Placement {
        CONTENT
    }
}
