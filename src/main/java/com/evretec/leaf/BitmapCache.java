package com.evretec.leaf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's cache of decoded asset images, keyed by asset path. */
public final class BitmapCache {
    private static BitmapCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private BitmapCache() {
        // The budget is in KB and is an eighth of the heap limit. For example, a 256 MB limit
        // gives 32768 KB.
        int kilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(kilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // This uses the same unit as the budget. For example, a 100x100 ARGB_8888 bitmap
                // is 40000 bytes and counts as 39.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /** The cached image at once, or null after starting the task that loads it. */
    public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            // On a miss this starts the task, and the image arrives through the task rather than
            // through this return value.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
