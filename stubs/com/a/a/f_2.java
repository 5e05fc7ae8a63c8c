// Stand-in for the image-loading library's GIF request builder: plays an animated file, else shows its first frame.
package com.a.a;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import java.io.File;

public class f_2<T> extends b_2<T> {
    public f_2(b_2<T> request, T a, j_2 b) {
        super(a, b);
        scaleType = request.scaleType;
        animate = request.animate;
        thumbnail = request.thumbnail;
        skipMemoryCache = request.skipMemoryCache;
        strategy = request.strategy;
    }

    @Override void f(ImageView view) {
        File file = a instanceof File ? (File) a : a instanceof String ? new File((String) a) : null;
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
        super.f(view);
    }
}
