// Stand-in for the image-loading library's Util: collection copy and main-thread check.
package com.bumptech.glide.util;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Util {
    /** A copy of the collection, safe to iterate while the original changes. */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<T>(other);
    }

    /** Throws unless called on the main thread. */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
