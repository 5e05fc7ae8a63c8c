// Stand-in for the image-loading library's ViewAnimation: starts a view animation from a factory.
package com.a.a.h.a;

import android.view.View;
import android.view.animation.Animation;

public final class f<R> implements c<R> {
    private final a b;

    f(a factory) {
        this.b = factory;
    }

    @Override public boolean a(R resource, View view) {
        view.clearAnimation();
        view.startAnimation(b.a());
        return false;
    }

    /** Makes the animation to run. */
    interface a {
        Animation a();
    }
}
