/*
 * Playback states an audio player can report.
 */
package com.mivorio.dev623844.app757432;

public final class AudioService {

    private AudioService() {
    }

    public enum PlaybackState {
        Playing,
        Paused,
        Stopped,
        Preparing
    }
}
