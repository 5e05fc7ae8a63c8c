// Stand-in for the image-loading library's request builder: options for one load of a model into an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewAnimationFactory;

import java.io.File;

public class DrawableTypeRequest<T> {
    /** The model: a String path, a File or an Integer drawable resource id. */
    public final T model;
    /** The manager that made this request. */
    public final RequestManager requestManager;

    ImageView.ScaleType scaleType;
    boolean animate = true;
    boolean skipMemoryCache;
    DiskCacheStrategy strategy = DiskCacheStrategy.RESULT;
    private ViewAnimationFactory<Bitmap> animation;

    DrawableTypeRequest(T model, RequestManager requestManager) {
        this.model = model;
        this.requestManager = requestManager;
    }

    public DrawableTypeRequest<T> centerCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public DrawableTypeRequest<T> dontAnimate() {
        animate = false;
        return this;
    }

    public DrawableTypeRequest<T> fitCenter() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Fades in. */
    public DrawableTypeRequest<T> crossFade() {
        animate = true;
        return this;
    }

    /** Leaves the view's own scale type. */
    public DrawableTypeRequest<T> dontTransform() {
        scaleType = null;
        return this;
    }

    public DrawableTypeRequest<T> skipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public DrawableTypeRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    /** The same request, played as an animation where the file is one. */
    public GifTypeRequest<T> asGif() {
        return new GifTypeRequest<T>(this, model, requestManager);
    }

    /** Loads into the view through the manager. */
    public void into(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        requestManager.track(view, this);
    }

    /** Does the load now. */
    void begin(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (model instanceof Integer) {
            view.setImageResource((Integer) model);
            animate(false, null, view);
            return;
        }
        String path = model instanceof File ? ((File) model).getPath() : model instanceof String ? (String) model : null;
        if (path == null) {
            view.setImageDrawable(null);
            return;
        }

        // Decode limits come from the screen size, not from the view's measured size that the
        // library waits for; a zero screen side lifts the limits.
        DisplayMetrics metrics = requestManager.glide.context.getResources().getDisplayMetrics();
        int maxLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int maxShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (maxShort <= 0) {
            maxLong = Integer.MAX_VALUE;
            maxShort = Integer.MAX_VALUE;
        }
        String key = path + "|" + maxLong + "x" + maxShort + "|" + scaleType;
        // Only RESULT uses the result cache here, so ALL skips it; in the library ALL caches the
        // result as well as the source.
        boolean result = strategy == DiskCacheStrategy.RESULT;

        Bitmap bitmap = null;
        if (!skipMemoryCache) {
            bitmap = requestManager.glide.memoryCache.get(key);
        }
        if (bitmap == null && result) {
            bitmap = requestManager.glide.resultCache.get(key);
        }
        boolean fromCache = bitmap != null;
        if (bitmap == null) {
            // Decoding runs on the calling thread, while the library decodes off the main thread
            // and sets the image later.
            bitmap = decode(path, maxLong, maxShort);
            if (bitmap == null) {
                view.setImageDrawable(null);
                return;
            }
            if (!skipMemoryCache) {
                requestManager.glide.memoryCache.put(key, bitmap);
            }
            if (result) {
                requestManager.glide.resultCache.put(key, bitmap);
            }
        }
        view.setImageBitmap(bitmap);
        animate(fromCache, bitmap, view);
    }

    /** Runs the fade when animation is on; cached loads are not animated. */
    void animate(boolean fromCache, Bitmap bitmap, ImageView view) {
        if (!animate) {
            return;
        }
        if (animation == null) {
            animation = new ViewAnimationFactory<Bitmap>(requestManager.glide.context, android.R.anim.fade_in);
        }
        animation.build(fromCache, true).animate(bitmap, view);
    }

    /** Decodes the file sampled down to the limits, or null when it is missing or undecodable. */
    private static Bitmap decode(String path, int maxLong, int maxShort) {
        try {
            if (!new File(path).isFile()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            int shortSide = Math.min(options.outWidth, options.outHeight);
            if (shortSide <= 0) {
                return null;
            }
            int sample = 1;
            while (ceil(longSide, sample) > maxLong || ceil(shortSide, sample) > maxShort) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int ceil(int size, int sample) {
        return (size + sample - 1) / sample;
    }
}
