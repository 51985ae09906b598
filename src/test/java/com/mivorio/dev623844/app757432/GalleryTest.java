/*
 * Robolectric tests of the gallery screen: decoded thumbnails, opening the viewer, sharing a photo
 * through the asset content provider, and setting a photo as wallpaper with the storage permission
 * flow. Before each test, AsyncTask work runs inline and the main looper is idled, so image loads
 * have finished before assertions. Context-menu actions are driven by menu items whose group id
 * names the action and whose item id names the photo position.
 */
package com.mivorio.dev623844.app757432;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * The storage permission the wallpaper copy asks for.
     */
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Base of the content URIs the share action hands out; the asset path follows it.
     */
    static final String PROVIDER = "content://com.mivorio.dev623844.app757432.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery132146 gallery;

    @Before
    public void openGallery() {
        // Runs AsyncTask bodies on the calling thread, so image decoding finishes synchronously,
        // and the idle below delivers the results to the views.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        gallery = Robolectric.buildActivity(Gallery132146.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] asset(String name) throws Exception {
        // Reads a photo straight from the app's assets, for byte-for-byte comparison with what the
        // provider and the wallpaper copy produce.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery132146/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    static File picture(String name) {
        // Where copied wallpapers land: a folder named after the app inside the public Pictures
        // directory.
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mustang Wallpaper"), name);
    }

    /**
     * The group picks the action and the item id picks the photo. The tests below use group 3 to
     * share and group 1 to set wallpaper.
     */
    private void longPressItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        gallery.onContextItemSelected(item);
    }

    /**
     * Unwraps the intent inside the chooser the gallery last started.
     */
    private Intent chosen() {
        return shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void gridShowsOneDecodedThumbnailPerEntry() {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Four entries, each thumbnail 160 px wide after decoding, with its tag cleared to show
        // the view was filled.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(160, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void tapOpensTheViewerAtThatPhotoOnceThroughTheAdFlow() {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // Tapping the third tile opens the viewer with index_position 2. A second read finds
        // nothing, so the tap started exactly one activity.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery132146_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        // Sharing position 1 gives photo_2.jpg, so the file names count from one.
        longPressItem(3, 1);
        Intent send = chosen();
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(PROVIDER + "Gallery132146/gallery_0/photo_2.jpg", uri.toString());

        // The provider answers a query with display name, size and MIME type, and streams the
        // exact asset bytes.
        ContentResolver resolver = app.getContentResolver();
        byte[] photo = asset("photo_2.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openAssetFileDescriptor(uri, "r").createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }

        // A path with no asset behind it fails with FileNotFoundException naming the URI.
        Uri missing = Uri.parse(PROVIDER + "Gallery132146/gallery_0/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
        // With a rationale required, the first attempt brings up an explanation dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        longPressItem(1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining the dialog requests nothing.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        longPressItem(1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting it requests the permission with request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Cleared so that only activities started by the results below are seen.
        shadowOf(gallery).clearNextStartedActivities();

        String[] permissions = {WRITE};
        // A denial starts nothing.
        gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // With the grant in place, the result copies photo_1.jpg to wallpaper.jpg in the Pictures
        // folder and offers it through an ATTACH_DATA chooser with a media store URI.
        shadowOf(app).grantPermissions(WRITE);
        gallery.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent attach = chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
        assertArrayEquals(asset("photo_1.jpg"), Files.readAllBytes(picture("wallpaper.jpg").toPath()));

        // With permission already held, a second set goes straight through. wallpaper.jpg is
        // taken, so the copy of photo_4.jpg becomes wallpaper1.jpg.
        longPressItem(1, 3);
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen().getAction());
        assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(picture("wallpaper1.jpg").toPath()));
    }

    @Test
    public void directSetShowsTheSuccessToastOnce() {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checks on, starting an intent that no activity resolves throws; under
        // these conditions the photo is set directly.
        shadowOf(app).checkActivities(true);
        longPressItem(1, 2);
        // Two change broadcasts arrive, yet only one toast shows, so the success message appears
        // once per set.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
