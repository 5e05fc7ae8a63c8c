// Stand-in for the image-loading library's entry point: one per process, holding the caches and handing out managers.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.manager.RequestManagerRetriever;

public final class Glide {
    private static Glide instance;

    /** Finished results, kept unless the disk cache strategy is NONE. */
    public final LruResourceCache resultCache;
    /** Skipped by requests that skip the memory cache. */
    public final LruResourceCache memoryCache;
    /** The application context. */
    final Context context;

    private Glide(Context context) {
        this.context = context;
        long max = Runtime.getRuntime().maxMemory();
        this.memoryCache = new LruResourceCache(size(max / 8));
        this.resultCache = new LruResourceCache(size(max / 16));
    }

    private static int size(long bytes) {
        return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, bytes));
    }

    private static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new Glide(app);
        }
        return instance;
    }

    /** The manager for the activity. */
    public static RequestManager with(Activity activity) {
        return RequestManagerRetriever.get().get(activity, get(activity));
    }

    /** The manager for the context. */
    public static RequestManager with(Context context) {
        return RequestManagerRetriever.get().get(context, get(context));
    }
}
