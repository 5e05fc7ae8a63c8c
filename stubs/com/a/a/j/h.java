// Stand-in for the image-loading library's Util: collection copy and main-thread check.
package com.a.a.j;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class h {
    /** A copy of the collection, safe to iterate while the original changes. */
    public static <T> List<T> a(Collection<T> c) {
        return new ArrayList<T>(c);
    }

    /** Throws unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
