// Stand-in for the image-loading library's NoAnimation: does nothing to the view.
package com.a.a.h.a;

import android.view.View;

public final class e<R> implements c<R> {
    private static final e<Object> A = new e<Object>();

    /** The shared instance. */
    @SuppressWarnings("unchecked")
    public static <R> c<R> b() {
        return (c<R>) A;
    }

    @Override public boolean a(R resource, View view) {
        return false;
    }
}
