/*
 * Robolectric tests of the launch screen and what it leads to. They check that the launcher intent
 * resolves to Dashboard000 and the grid holds one tile per section. They also check that the share
 * item starts a text chooser, that the column count follows orientation, that Up on the gallery
 * closes only the gallery, and that the licence helper passes only "none". Each launch idles the
 * main looper so posted layout work has run before views are read.
 */
package com.mivorio.dev623844.app757432;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the dashboard the way the system launcher would, after checking that the package's
     * launch intent targets Dashboard000.
     */
    private Dashboard000 launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dashboard000.class.getName(), launcher.getComponent().getClassName());
        Dashboard000 dashboard = Robolectric.buildActivity(Dashboard000.class, launcher).setup().get();
        // Idling runs posted work such as the grid's layout pass, so the tiles exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    private static RecyclerView grid(Dashboard000 dashboard) {
        return dashboard.findViewById(R.id.recycler);
    }

    @Test
    public void launcherShowsTitleAndOneTilePerSectionAndTileOpensIt() {
        Dashboard000 dashboard = launch();
        assertEquals("Mustang Wallpaper", dashboard.getTitle().toString());
        // The mask isolates the Up flag; zero means the launcher shows no Up arrow.
        assertEquals(0, dashboard.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // One child, so the section arrays hold a single entry, whose title is checked next.
        assertEquals(1, grid(dashboard).getChildCount());
        TextView tile = (TextView) grid(dashboard).getChildAt(0);
        assertEquals("Mustang Gallery", tile.getText().toString());

        // The next started activity is read right after the click, so here the interstitial flow
        // runs the held start without waiting for an ad to close.
        tile.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery132146.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void shareMenuStartsTheAppsShareChooser() {
        Dashboard000 dashboard = launch();
        // The menu sits on the appcompat toolbar that serves as the action bar, so it is found by
        // that id.
        Toolbar bar = dashboard.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(R.id.share, 0));

        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, which is unwrapped to check its
        // type and text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Mustang Wallpaper"));
    }

    @Test
    public void landscapeRaisesTheColumnCountPortraitKeepsIt() {
        // Portrait keeps two columns. After the qualifiers switch to landscape, a fresh launch
        // shows three.
        assertEquals(2, spanCount(launch()));
        RuntimeEnvironment.setQualifiers("+land");
        Dashboard000 dashboard = launch();
        assertEquals(3, spanCount(dashboard));

        RecyclerView grid = grid(dashboard);
        ViewGroup parent = (ViewGroup) grid.getParent();
        // Detaching and re-attaching the grid, then idling, checks that the column count stays at
        // three and is not reset.
        parent.removeView(grid);
        parent.addView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, spanCount(dashboard));
    }

    private static int spanCount(Dashboard000 dashboard) {
        return ((GridLayoutManager) grid(dashboard).getLayoutManager()).getSpanCount();
    }

    @Test
    public void upOnTheGalleryClosesItAndTheDashboardIsBack() {
        Dashboard000 dashboard = launch();
        grid(dashboard).getChildAt(0).performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The gallery is built from the intent the tile produced and starts at photoIndex 0.
        Gallery132146 gallery = Robolectric.buildActivity(Gallery132146.class, opened).setup().get();
        assertEquals(0, gallery.photoIndex);

        // Up goes through OptionsMenuHandler, which finishes the gallery and reports the item
        // handled; the dashboard below stays open.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(gallery.isFinishing());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void licenceCheckPassesTheNonePolicyAndRefusesAnyOther() {
        // The gallery's own licence check passes, so setup does not finish it.
        Gallery132146 gallery = Robolectric.buildActivity(Gallery132146.class).setup().get();
        assertFalse(gallery.isFinishing());
        // AdController is the same LicenseHelper under another name. Only the exact "none" policy
        // passes.
        assertTrue(new AdController().check(gallery, "none"));
        assertFalse(new MivorioActivity.LicenseHelper().check(gallery, "strict"));
        // Gallery132146_Content is not among its own getActivityClasses() entries, so getIndex
        // gives -1.
        assertEquals(-1, OptionsMenuHandler.getIndex(Robolectric.buildActivity(Gallery132146_Content.class).setup().get()));
    }
}
