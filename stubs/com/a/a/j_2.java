// Stand-in for the image-loading library's RequestManager: makes requests and runs or holds them by lifecycle.
package com.a.a;

import android.widget.ImageView;

import com.a.a.e.g;
import com.a.a.e.h;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class j_2 implements h {
    /** The library instance. */
    public final g_2 d;
    private final Map<ImageView, b_2<?>> pending = new LinkedHashMap<ImageView, b_2<?>>();
    private boolean started;
    private boolean destroyed;

    public j_2(g_2 glide, g lifecycle) {
        this.d = glide;
        lifecycle.a(this);
    }

    public b_2<String> a(String path) {
        return new b_2<String>(path, this);
    }

    public b_2<File> a(File file) {
        return new b_2<File>(file, this);
    }

    public b_2<Integer> a(Integer resourceId) {
        return new b_2<Integer>(resourceId, this);
    }

    /** Low memory: empties both caches. */
    public void a() {
        d.c.evictAll();
        d.b.evictAll();
    }

    /** Runs the request now, keeps it for the view while paused, drops it once destroyed. */
    void a(ImageView view, b_2<?> request) {
        if (destroyed) {
            return;
        }
        if (!started) {
            pending.put(view, request);
            return;
        }
        pending.remove(view);
        request.f(view);
    }

    @Override public void b() {
        started = true;
        if (destroyed || pending.isEmpty()) {
            return;
        }
        Map<ImageView, b_2<?>> waiting = new LinkedHashMap<ImageView, b_2<?>>(pending);
        pending.clear();
        for (Map.Entry<ImageView, b_2<?>> entry : waiting.entrySet()) {
            a(entry.getKey(), entry.getValue());
        }
    }

    @Override public void c() {
        started = false;
    }

    @Override public void b_() {
        destroyed = true;
        started = false;
        pending.clear();
    }
}
