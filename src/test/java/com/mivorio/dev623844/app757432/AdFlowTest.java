/*
 * Robolectric tests for the interstitial flow and related app wiring. A scripted
 * InterstitialHelperBase logs each display attempt and each run of the held action, so the tests
 * can check the order of steps for every AdState. Other tests drive the audio-state receiver set
 * up at app start through static fields on InterstitialHelperBase, and check that Glide applies
 * the app's module.
 */
package com.mivorio.dev623844.app757432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /** An interstitial whose state and display result the test sets, logging each step */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        /**
         * Steps in the order they happened: "display" for each tryDisplay call and "action" when
         * the held action runs.
         */
        final List<String> log = new ArrayList<>();
        private final int state;
        private final boolean displays;

        ScriptedInterstitial(int state, boolean displays) {
            this.state = state;
            this.displays = displays;
        }

        /**
         * Calls show with an action that only logs, then returns the log for comparison.
         */
        List<String> show() {
            show(() -> log.add("action"));
            return log;
        }

        @Override
        protected boolean tryDisplay() {
            log.add("display");
            // The scripted result also answers isReady and, inverted, isFailed, so an ad that
            // displays is ready and one that doesn't has failed.
            return displays;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean isReady() {
            return displays;
        }

        @Override
        protected boolean isFailed() {
            return !displays;
        }

        /**
         * Always allowed, so only the state and the display result decide the flow.
         */
        @Override
        protected boolean isAllowed(Activity activity) {
            return true;
        }

        @Override
        protected int getState() {
            return state;
        }
    }

    private static List<String> steps(String... steps) {
        return java.util.Arrays.asList(steps);
    }

    @Test
    public void heldActionRunsExactlyOnceAtTheMomentItsStateNames() {
        ScriptedInterstitial before = new ScriptedInterstitial(AdState.BEFORE_DISPLAY, true);
        // BEFORE_DISPLAY runs the action before trying the ad, and a later close does not run it a
        // second time.
        assertEquals(steps("action", "display"), before.show());
        before.onAdFinished();
        assertEquals(steps("action", "display"), before.log);

        // AFTER_DISPLAY runs the action right after display. ON_CLOSE whose display fails runs it
        // straight away rather than holding it.
        assertEquals(steps("display", "action"), new ScriptedInterstitial(AdState.AFTER_DISPLAY, true).show());
        assertEquals(steps("display", "action"), new ScriptedInterstitial(AdState.ON_CLOSE, false).show());

        ScriptedInterstitial onClose = new ScriptedInterstitial(AdState.ON_CLOSE, true);
        // ON_CLOSE with a shown ad holds the action. A failure does not release it, the first
        // close does, and a second close finds nothing held.
        assertEquals(steps("display"), onClose.show());
        onClose.onAdFailed();
        assertEquals(steps("display"), onClose.log);
        onClose.onAdFinished();
        onClose.onAdFinished();
        assertEquals(steps("display", "action"), onClose.log);

        ScriptedInterstitial onCloseOrFail = new ScriptedInterstitial(AdState.ON_CLOSE_OR_FAIL, true);
        // ON_CLOSE_OR_FAIL releases the action on the failure, so the close that follows adds
        // nothing.
        onCloseOrFail.show();
        onCloseOrFail.onAdFailed();
        onCloseOrFail.onAdFinished();
        assertEquals(steps("display", "action"), onCloseOrFail.log);
    }

    @Test
    public void pausedBroadcastStoresTheItemOnceAndLowersTheFlag() {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // The flag is raised by hand, and the three non-paused states below must leave it raised.
        InterstitialHelperBase.awaitingAudioItem = true;
        for (String state : new String[] {"Playing", "Stopped", "Preparing"}) {
            // sendBroadcastSync delivers before returning, so the flag can be checked right after.
            broadcasts.sendBroadcastSync(new Intent("").putExtra("", state));
            assertTrue(InterstitialHelperBase.awaitingAudioItem);
        }
        // An item read from a fresh parcel, stored beforehand to see whether Paused replaces it.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.audioItem = earlier;
        // While the flag is raised, Paused lowers it and overwrites the stored item, which comes
        // out null here.
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.audioItem);

        InterstitialHelperBase.audioItem = earlier;
        // With the flag already lowered, a second Paused leaves the stored item untouched.
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertSame(earlier, InterstitialHelperBase.audioItem);
    }

    @Test
    public void glideFindsTheModuleInTheManifestAndAppliesIt() {
        // Glide.get builds the singleton from the manifest's modules. ARGB_8888 in its private
        // decodeFormat field shows the app's module was applied.
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(glide, "decodeFormat"));
    }
}
