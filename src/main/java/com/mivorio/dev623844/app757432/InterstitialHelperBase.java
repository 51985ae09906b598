/*
 * Base for interstitial ad helpers: subclasses load and display the ad and report a state through
 * getState, which decides when the action handed to show runs relative to the ad. Each path
 * through show, onAdFinished and onAdFailed reports back to AdHelper.onInterstitialDone. Static
 * fields also hold audio state shared by all helpers: setup registers a local receiver that keeps
 * the audio item from a Paused broadcast while awaitingAudioItem is set.
 */
package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    static boolean awaitingAudioItem;
    static Context context;
    boolean enabled = true;
    private Runnable pendingAction;
    static LocalBroadcastManager broadcastManager;
    static AudioItem audioItem;
    static AudioServiceReceiver receiver;

    /**
     * Called when the app starts: the receiver listens on the local broadcast manager for the
     * audio service's action.
     */
    static void setup(final Context appContext) {
        // Must run before any broadcast is expected, since the static manager and receiver exist
        // only after this call.
        context = appContext;
        broadcastManager = LocalBroadcastManager.getInstance(appContext);
        receiver = new AudioServiceReceiver();
        broadcastManager.registerReceiver(receiver, new IntentFilter(""));
    }

    protected abstract boolean tryDisplay();

    protected abstract void load();

    protected abstract boolean isReady();

    protected abstract boolean isFailed();

    protected abstract boolean isAllowed(final Activity activity);

    protected abstract int getState();

    public String getName() {
        return "developer_forgot_about_this_one";
    }

    /**
     * BEFORE_DISPLAY runs the action before trying to display; a failed display or AFTER_DISPLAY
     * runs it right after. For ON_CLOSE and ON_CLOSE_OR_FAIL it waits for onAdFinished or
     * onAdFailed. Returns whether the display succeeded.
     */
    public final boolean show(final Runnable action) {
        pendingAction = action;
        if (getState() == AdState.BEFORE_DISPLAY) {
            runPending();
            AdHelper.onInterstitialDone();
        }
        boolean result = tryDisplay();
        if (!result || getState() == AdState.AFTER_DISPLAY) {
            runPending();
            AdHelper.onInterstitialDone();
        }
        return result;
    }

    protected void onReset() {
    }

    /**
     * The action is cleared after running, so each one runs at most once even if several paths
     * reach here.
     */
    private void runPending() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdFinished() {
        // ON_CLOSE_OR_FAIL runs the action on both close and failure; ON_CLOSE only here.
        if (getState() == AdState.ON_CLOSE || getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPending();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onAdFailed() {
        if (getState() == AdState.ON_CLOSE_OR_FAIL) {
            runPending();
        }
        AdHelper.onInterstitialDone();
    }

    protected void onActivityStarted(final Activity activity) {
    }

    protected void onActivityStopped(final Activity activity) {
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (action != null) {
                    if ("".equals(action)) {
                        String playbackState = intent.getStringExtra("");
                        // Enum.valueOf throws IllegalArgumentException for a name outside
                        // PlaybackState and NullPointerException when the extra is missing.
                        switch (AudioService.PlaybackState.valueOf(playbackState)) {
                            case Playing:
                                // ignore
                                break;
                            case Paused:
                                // Only the first Paused broadcast after awaitingAudioItem is set
                                // stores its item; the flag is then cleared.
                                if (awaitingAudioItem) {
                                    audioItem = intent.getParcelableExtra("");
                                    awaitingAudioItem = false;
                                }
                                break;
                            case Stopped:
                                // ignore
                                break;
                            case Preparing:
                                // ignore
                                break;
                        }
                    }
                }
            }
        }
    }
}
