package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: no ad network is bundled or served, so no ad ever loads or shows.
 * Every ad space is left empty and hidden, and the interstitial never displays, so the ad flow's
 * held action runs at once.
 */
public final class AdHelper {

    static final InterstitialHelperBase interstitial = new NoAdInterstitial();

    private AdHelper() {
    }

    public static void showAds(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void showBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
        hide(adLayout);
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
        hide(adLayout);
    }

    public static void onActivityCreated() {
    }

    public static void onInterstitialDone() {
    }

    private static void hide(LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }

    /** An interstitial for which no ad ever loads or displays */
    static final class NoAdInterstitial extends InterstitialHelperBase {
        @Override
        protected boolean tryDisplay() {
            return false;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean isReady() {
            return false;
        }

        @Override
        protected boolean isFailed() {
            return true;
        }

        @Override
        protected boolean isAllowed(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return AdState.AFTER_DISPLAY;
        }
    }
}
