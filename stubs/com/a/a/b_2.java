// Stand-in for the image-loading library's request builder: options for one load of a model into an ImageView.
package com.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;

public class b_2<T> {
    private static final int THUMBNAIL_SIZE = 256;

    /** The model: a String path, a File or an Integer drawable resource id. */
    public final T a;
    /** The manager that made this request. */
    public final j_2 b;

    ImageView.ScaleType scaleType;
    boolean animate = true;
    boolean thumbnail;
    boolean skipMemoryCache;
    com.a.a.d.b.b_2 strategy = com.a.a.d.b.b_2.RESULT;
    private com.a.a.h.a.g<Bitmap> animation;

    b_2(T a, j_2 b) {
        this.a = a;
        this.b = b;
    }

    /** Centre-crop. */
    public b_2<T> a() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    /** No animation. */
    public b_2<T> b() {
        animate = false;
        return this;
    }

    /** Fit-centre. */
    public b_2<T> c() {
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    /** Fade in. */
    public b_2<T> d() {
        animate = true;
        return this;
    }

    /** Decode at thumbnail size. */
    public b_2<T> e() {
        thumbnail = true;
        return this;
    }

    public b_2<T> a(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public b_2<T> a(com.a.a.d.b.b_2 strategy) {
        this.strategy = strategy;
        return this;
    }

    /** Loads into the view through the manager. */
    public void a(ImageView view) {
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        b.a(view, this);
    }

    /** Does the load now. */
    void f(ImageView view) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (a instanceof Integer) {
            view.setImageResource((Integer) a);
            animate(false, null, view);
            return;
        }
        String path = a instanceof File ? ((File) a).getPath() : a instanceof String ? (String) a : null;
        if (path == null) {
            view.setImageDrawable(null);
            return;
        }

        int maxLong;
        int maxShort;
        if (thumbnail) {
            maxLong = THUMBNAIL_SIZE;
            maxShort = THUMBNAIL_SIZE;
        } else {
            DisplayMetrics metrics = b.d.a.getResources().getDisplayMetrics();
            maxLong = Math.max(metrics.widthPixels, metrics.heightPixels);
            maxShort = Math.min(metrics.widthPixels, metrics.heightPixels);
            if (maxShort <= 0) {
                maxLong = Integer.MAX_VALUE;
                maxShort = Integer.MAX_VALUE;
            }
        }
        String key = path + "|" + maxLong + "x" + maxShort + "|" + scaleType;
        boolean result = strategy == com.a.a.d.b.b_2.RESULT;

        Bitmap bitmap = null;
        if (!skipMemoryCache) {
            bitmap = b.d.c.get(key);
        }
        if (bitmap == null && result) {
            bitmap = b.d.b.get(key);
        }
        boolean fromCache = bitmap != null;
        if (bitmap == null) {
            bitmap = decode(path, maxLong, maxShort);
            if (bitmap == null) {
                view.setImageDrawable(null);
                return;
            }
            if (!skipMemoryCache) {
                b.d.c.put(key, bitmap);
            }
            if (result) {
                b.d.b.put(key, bitmap);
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
            animation = new com.a.a.h.a.g<Bitmap>(b.d.a, android.R.anim.fade_in);
        }
        animation.a(fromCache, true).a(bitmap, view);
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
