// Stand-in for the image-loading library's GlideAnimation: animates the view that shows a resource.
package com.bumptech.glide.request.animation;

import android.view.View;

public interface GlideAnimation<R> {
    /** Animates the view showing the resource; the return value is unused. */
    boolean animate(R resource, View view);
}
