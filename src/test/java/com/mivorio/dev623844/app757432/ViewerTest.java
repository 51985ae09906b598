/*
 * Drives the photo viewer activity under Robolectric, covering paging from a start index, the
 * captions toggle across live and newly created pages, sharing through the FileProvider, the
 * wallpaper flow with and without storage permission, and the theme it picks. Every test opens the
 * viewer through open(), which runs background tasks inline and drains the looper, so the pages'
 * views are filled before any assertion. Pages are then reached through the pager adapter's
 * fragment references, and the shared helpers and the WRITE permission come from GalleryTest.
 */
package com.mivorio.dev623844.app757432;

import static com.mivorio.dev623844.app757432.GalleryTest.WRITE;
import static com.mivorio.dev623844.app757432.GalleryTest.asset;
import static com.mivorio.dev623844.app757432.GalleryTest.idle;
import static com.mivorio.dev623844.app757432.GalleryTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An index of -1 leaves out the index_position extra, so the viewer falls back to its default
     * page, 0 as checked below.
     */
    private static ActivityController<Gallery132146_Content> open(int index) {
        // Makes each AsyncTask run synchronously on the calling thread, so photo loads have
        // finished by the time idle() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery132146_Content.class);
        if (index != -1) {
            intent.putExtra("index_position", index);
        }
        ActivityController<Gallery132146_Content> controller = Robolectric.buildActivity(Gallery132146_Content.class, intent).setup();
        idle();
        return controller;
    }

    private static View page(Gallery132146_Content viewer, int position) {
        // Only pages the pager has already created are held, so a test moves the pager first
        // before reading a page beyond the current one and its neighbours.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int captions(View page) {
        return page.findViewById(R.id.captionLayout).getVisibility();
    }

    /**
     * Returns whether the toolbar menu handled the item, which the tests assert as proof that the
     * id is in the menu.
     */
    private static boolean menu(Gallery132146_Content viewer, int id) {
        Toolbar bar = viewer.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return bar.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void opensAtIndexPositionAndASwipeShowsTheNextPage() {
        Gallery132146_Content viewer = open(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Green Mustang", text(page(viewer, 2), R.id.title));
        assertEquals("A green convertible in the hills.", text(page(viewer, 2), R.id.caption));
        // Checks that a bitmap was actually decoded into the photo view, not just that the view
        // holds some drawable.
        assertEquals(480, ((BitmapDrawable) ((ImageView) page(viewer, 2).findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());

        viewer.pager.setCurrentItem(3);
        idle();
        assertEquals("Yellow Mustang", text(page(viewer, 3), R.id.title));
        assertEquals(View.VISIBLE, captions(page(viewer, 3)));

        assertEquals(0, open(-1).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery132146_Content> controller = open(0);
        Gallery132146_Content viewer = controller.get();
        // Toggling on page 0 hides the captions on both live pages, 0 and its neighbour 1.
        assertTrue(menu(viewer, R.id.captions));
        assertEquals(View.GONE, captions(page(viewer, 0)));
        assertEquals(View.GONE, captions(page(viewer, 1)));
        viewer.pager.setCurrentItem(1);
        idle();
        // Page 2 is created only after moving to 1, so this checks that the hidden state also
        // applies to pages built after the toggle.
        assertEquals(View.GONE, captions(page(viewer, 2)));

        menu(viewer, R.id.captions);
        assertEquals(View.VISIBLE, captions(page(viewer, 1)));
        assertEquals(View.VISIBLE, captions(page(viewer, 2)));

        // A third toggle leaves captions hidden, and recreation must restore that state on
        // whichever page becomes current.
        menu(viewer, R.id.captions);
        viewer = controller.recreate().get();
        idle();
        assertEquals(View.GONE, captions(page(viewer, viewer.pager.getCurrentItem())));
    }

    @Test
    public void shareSendsACopyOfThePhotoThroughTheFileProvider() throws Exception {
        Gallery132146_Content viewer = open(1).get();
        assertTrue(menu(viewer, R.id.share));
        // The share is wrapped in a chooser, so the actual SEND intent is taken from its
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev623844.app757432.provider", uri.getScheme() + "://" + uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Index 1 maps to photo_2.jpg, so the asset files are numbered from one while pager
            // positions start at zero.
            assertArrayEquals(asset("photo_2.jpg"), in.readAllBytes());
        }

        File files = viewer.getFilesDir();
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        // A directory can only be deleted once it is empty, hence the loop above; replacing it
        // with a plain file makes the next copy fail, and then no activity may be started.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(menu(viewer, R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperFromMenuAndContextMenuThenDirectlyWithToastOnce() throws Exception {
        Gallery132146_Content viewer = open(3).get();
        menu(viewer, R.id.set_as_wallpaper);
        // Without WRITE granted, the menu action asks for the permission with request code 2
        // instead of starting anything, and the cleared queue keeps the next check unaffected.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).clearNextStartedActivities();

        shadowOf(app).grantPermissions(WRITE);
        menu(viewer, R.id.set_as_wallpaper);
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Position 3 maps to photo_4.jpg, copied byte for byte as wallpaper.jpg.
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(picture("wallpaper.jpg").toPath()));

        assertTrue(page(viewer, 3).findViewById(R.id.photo).performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertNotNull(shadowOf(viewer).getNextStartedActivity());
        // The second copy gets a new name, wallpaper1.jpg, rather than overwriting wallpaper.jpg.
        assertTrue(picture("wallpaper1.jpg").exists());

        // With activity checking on, starting an intent that no activity resolves fails, which
        // sends the viewer down its direct wallpaper path.
        shadowOf(app).checkActivities(true);
        page(viewer, 3).findViewById(R.id.photo).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Two WALLPAPER_CHANGED broadcasts must still produce only one toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewerUsesThePinnedVariantOfTheBaseTheme() {
        Gallery132146_Content viewer = open(0).get();
        // getThemeResId is called reflectively, and the viewer must use the pinned, imageless
        // variant of the detail theme.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(viewer, "getThemeResId"));
    }
}
