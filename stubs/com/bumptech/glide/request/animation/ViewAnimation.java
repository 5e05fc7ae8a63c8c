// Stand-in for the image-loading library's ViewAnimation: starts a view animation from a factory.
package com.bumptech.glide.request.animation;

import android.view.View;
import android.view.animation.Animation;

public final class ViewAnimation<R> implements GlideAnimation<R> {
    private final AnimationFactory animationFactory;

    ViewAnimation(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override public boolean animate(R resource, View view) {
        view.clearAnimation();
        view.startAnimation(animationFactory.build());
        return false;
    }

    /** Makes the animation to run. */
    interface AnimationFactory {
        Animation build();
    }
}
