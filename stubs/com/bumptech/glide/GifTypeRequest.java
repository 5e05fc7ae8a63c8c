// Stand-in for the image-loading library's GIF request builder: plays an animated file, else shows its first frame.
package com.bumptech.glide;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;

public class GifTypeRequest<T> extends DrawableTypeRequest<T> {
    GifTypeRequest(DrawableTypeRequest<T> request, T model, RequestManager requestManager) {
        super(model, requestManager);
        scaleType = request.scaleType;
        animate = request.animate;
        skipMemoryCache = request.skipMemoryCache;
        strategy = request.strategy;
    }

    @Override void begin(ImageView view) {
        File file = model instanceof File ? (File) model : model instanceof String ? new File((String) model) : null;
        // Below Android P, or for a resource id, only a still image is shown, where the library
        // would play the GIF frames.
        if (file != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
                if (scaleType != null) {
                    view.setScaleType(scaleType);
                }
                view.setImageDrawable(drawable);
                if (drawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable) drawable).start();
                }
                animate(false, null, view);
                return;
            } catch (Exception e) {
                // Falls back to the first frame below.
            }
        }
        super.begin(view);
    }
}
