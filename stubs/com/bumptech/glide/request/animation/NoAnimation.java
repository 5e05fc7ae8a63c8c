// Stand-in for the image-loading library's NoAnimation: does nothing to the view.
package com.bumptech.glide.request.animation;

import android.view.View;

public final class NoAnimation<R> implements GlideAnimation<R> {
    private static final NoAnimation<Object> NO_ANIMATION = new NoAnimation<Object>();

    /** The shared instance. */
    @SuppressWarnings("unchecked")
    public static <R> GlideAnimation<R> get() {
        return (GlideAnimation<R>) NO_ANIMATION;
    }

    @Override public boolean animate(R resource, View view) {
        return false;
    }
}
