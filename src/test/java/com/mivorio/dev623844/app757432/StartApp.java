/*
 * Resolves the package's own launch intent and drives that activity through the full
 * create-to-visible lifecycle. It then drains the main looper so pending layout has run, prints
 * the title and the text of each attached tile, and renders the decor view into a bitmap saved as
 * a PNG.
 */
package com.mivorio.dev623844.app757432;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher would, under Robolectric: prints what the launcher screen shows
 * and draws it to target/launcher.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and makes the window visible, so the views have real
        // sizes afterwards.
        Dashboard000 screen = Robolectric.buildActivity(Dashboard000.class, launcher).setup().get();
        // Without draining posted work the RecyclerView may not have laid out any children yet,
        // and the loop below would print nothing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + screen.getTitle());
        RecyclerView tiles = screen.findViewById(R.id.recycler);
        // getChildCount counts only attached, laid-out children, not every adapter item, so
        // off-screen tiles are not printed.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            // Assumes each tile's root view is a TextView; any other tile layout throws
            // ClassCastException here.
            System.out.println("Tile: " + ((TextView) tiles.getChildAt(i)).getText());
        }

        View window = screen.getWindow().getDecorView();
        // createBitmap throws if the window width or height is zero, which is why the activity
        // must be fully set up first.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // A relative path resolves against the working directory, so the target directory must
        // already exist.
        File file = new File("target/launcher.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
