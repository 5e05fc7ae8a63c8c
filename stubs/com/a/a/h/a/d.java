// Stand-in for the image-loading library's GlideAnimationFactory: picks the animation for a loaded resource.
package com.a.a.h.a;

public interface d<R> {
    c<R> a(boolean isFromCache, boolean isFirstResource);
}
