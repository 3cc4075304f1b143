/*
 * Loads asset photos for views. loadDrawable() either answers at once from an LRU cache or queues
 * a decode on a single background thread; that thread caches the result and posts it to the
 * callback on the main thread. One lazily created instance holds the application's resources
 * rather than an activity's. The cache and the executor live as long as the process.
 */
package com.mivorio.dev637672.app688294;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes the app's photo assets off the main thread and keeps them in a memory cache, one
 * instance for the whole app.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // An eighth of the heap, counted in bytes of decoded pixels.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    // Example: a 256 MB heap limit gives a 32 MB cache, and a 1000 by 1000
                    // ARGB_8888 bitmap takes 4,000,000 bytes of it.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        resources = context.getApplicationContext().getResources();
    }

    /**
     * Synchronized so that two threads cannot each create an instance; the first caller's context
     * decides which resources are used.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset at path, or null after starting to decode it; the
     * callback then gets it on the main thread.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // A second request for the same path made before its decode finishes queues another
        // decode, and both results reach their callbacks.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                // When the asset cannot be read no callback runs, so the view keeps its current
                // image and tag.
                if (drawable != null) {
                    cache.put(path, drawable);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try (InputStream in = resources.getAssets().open(path)) {
            return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
