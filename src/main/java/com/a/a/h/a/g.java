package com.a.a.h.a;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * A {@link d} that animates the first resource that was not loaded from the cache.
 *
 * @param <R> The type of resource that will be animated.
 */
public final class g<R> implements d<R> {
    private final f.a a;
    private c<R> b;

    public g(Context context, int animationId) {
        this(new a(context, animationId));
    }

    g(f.a animationFactory) {
        this.a = animationFactory;
    }

    @Override public c<R> a(boolean isFromCache, boolean isFirstResource) {
        // Cached loads and every later resource get e.b(), so only the first fresh load is
        // animated.
        if (isFromCache || !isFirstResource) {
            return e.b();
        }
        // Created on first use and reused on later calls.
        if (b == null) {
            b = new f<>(a);
        }
        return b;
    }

    private static final class a implements f.a {
        private final Context a;
        private final int b;

        public a(Context context, int animationId) {
            // Keeps the application context rather than the context passed in.
            this.a = context.getApplicationContext();
            this.b = animationId;
        }

        @Override public Animation a() {
            return AnimationUtils.loadAnimation(a, b);
        }
    }
}
