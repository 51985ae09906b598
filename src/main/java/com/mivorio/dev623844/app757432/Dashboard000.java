/*
 * Fills in the launch screen's hooks. The section classes and titles come from the activity_000
 * resource arrays, the title is the app name, Up is hidden and ads are on.
 */
package com.mivorio.dev623844.app757432;

/** The launcher: one tile for each section of the app */
public class Dashboard000 extends DashboardActivity {

    /**
     * Shared by every instance. The "none" policy makes check return true, so checkLicense always
     * passes for this screen.
     */
    private static MivorioActivity.LicenseHelper licenseHelper = new MivorioActivity.LicenseHelper();

    @Override
    protected final boolean checkLicense() {
        return licenseHelper.check(this, "none");
    }

    /**
     * Entries are class names relative to the package. In the tests the single entry opens
     * Gallery132146.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String[] getActivityTitles() {
        return getResources().getStringArray(R.array.activity_000_titles);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected final boolean shouldHideHomeUp() {
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    @Override
    protected final boolean isAdsDisabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Dashboard";
    }
}
