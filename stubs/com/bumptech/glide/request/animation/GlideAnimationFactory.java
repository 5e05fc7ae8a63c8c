// Stand-in for the image-loading library's GlideAnimationFactory: picks the animation for a loaded resource.
package com.bumptech.glide.request.animation;

public interface GlideAnimationFactory<R> {
    GlideAnimation<R> build(boolean isFromCache, boolean isFirstResource);
}
