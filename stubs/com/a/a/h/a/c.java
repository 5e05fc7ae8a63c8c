// Stand-in for the image-loading library's GlideAnimation: animates the view that shows a resource.
package com.a.a.h.a;

import android.view.View;

public interface c<R> {
    /** Animates the view showing the resource; the return value is unused. */
    boolean a(R resource, View view);
}
