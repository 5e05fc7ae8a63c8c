// Stand-in for the image-loading library's memory cache: an LRU of bitmaps sized in bytes.
package com.bumptech.glide.load.engine.cache;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.util.LruCache;

public final class LruResourceCache extends LruCache<String, Bitmap> {
    public LruResourceCache(int maxBytes) {
        super(maxBytes);
    }

    @Override protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }

    /** Trims for the memory level: empties it from MODERATE, halves it from BACKGROUND. */
    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(maxSize() / 2);
        }
    }
}
