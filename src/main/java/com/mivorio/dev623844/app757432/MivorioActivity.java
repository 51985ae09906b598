package com.mivorio.dev623844.app757432;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, runs the licence check, lays out the screen with its
 * title and the Up arrow, and hands options items to OptionsMenuHandler first.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * "none" means the app carries no licence protection, so the check passes. Every other policy
     * needs a licence server, and there is none, so it is refused.
     */
    public static class LicenseHelper {
        public boolean check(Activity activity, String policy) {
            return "none".equals(policy);
        }
    }

    protected abstract boolean checkLicense();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void initLayout();

    protected abstract boolean isAdsDisabled();

    protected abstract String getScreenName();

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        // A refused screen closes.
        if (!checkLicense()) {
            finish();
        }
    }

    protected void setupLayout() {
        initLayout();
        setTitle(getActivityTitle());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setupActivity() {
        setupLayout();
    }

    public void refreshAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }
}
