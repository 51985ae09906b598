/*
 * Abstract base for dashboard screens, configured by subclasses through shouldHideHomeUp and
 * shouldShowAds. onCreate either hides the Up button or resolves the current menu index through
 * OptionsMenuHandler, then shows a content ad if asked and notifies AdHelper. The options menu
 * gains an always-visible share action that launches the share intent from FeatureFlags. Other
 * items go to OptionsMenuHandler first and then to the superclass.
 */
package com.mivorio.dev623844.app757432;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView headerImage;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        if (shouldHideHomeUp()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else {
            // Resolved only while still -1, so a value already set is kept.
            if (currentIndex == -1) {
                currentIndex = OptionsMenuHandler.getIndex(this);
            }
        }
        if (shouldShowAds()) {
            AdHelper.showContentAd(this, findViewById(R.id.contentAdLayout));
        }
        AdHelper.onActivityCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both the image and the background drawable before dropping the reference, so the
        // destroyed view holds neither.
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            //noinspection deprecation
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
        }

        startActivity(FeatureFlags.getShareIntent(this));

        return true;
    }

    protected abstract boolean shouldHideHomeUp();

    protected abstract boolean shouldShowAds();

    /**
     * Index used by the options menu; -1 means it has not been resolved yet.
     */
    int currentIndex = -1;
}
