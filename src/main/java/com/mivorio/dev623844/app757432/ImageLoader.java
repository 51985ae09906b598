package com.mivorio.dev623844.app757432;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * One loader for the app: decoded images are cached by asset path, in an eighth of the memory the
 * app may use.
 */
public final class ImageLoader {

    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise the task is started, and null returned.
     */
    public BitmapDrawable loadImage(String path, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(path);
        if (cached == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return cached;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
