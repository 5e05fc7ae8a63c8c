package com.bumptech.glide.request.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * A {@link GlideAnimationFactory} that animates the first resource that was not loaded from the cache.
 *
 * @param <R> The type of resource that will be animated.
 */
public final class ViewAnimationFactory<R> implements GlideAnimationFactory<R> {
    private final ViewAnimation.AnimationFactory animationFactory;
    private GlideAnimation<R> glideAnimation;

    public ViewAnimationFactory(Context context, int animationId) {
        this(new ResourceAnimationFactory(context, animationId));
    }

    ViewAnimationFactory(ViewAnimation.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override public GlideAnimation<R> build(boolean isFromCache, boolean isFirstResource) {
        // Cached loads and every later resource get NoAnimation.get(), so only the first fresh load is
        // animated.
        if (isFromCache || !isFirstResource) {
            return NoAnimation.get();
        }
        // Created on first use and reused on later calls.
        if (glideAnimation == null) {
            glideAnimation = new ViewAnimation<>(animationFactory);
        }
        return glideAnimation;
    }

    private static final class ResourceAnimationFactory implements ViewAnimation.AnimationFactory {
        private final Context context;
        private final int animationId;

        public ResourceAnimationFactory(Context context, int animationId) {
            // Keeps the application context rather than the context passed in.
            this.context = context.getApplicationContext();
            this.animationId = animationId;
        }

        @Override public Animation build() {
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }
}
