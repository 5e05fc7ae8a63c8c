// Stand-in for the image-loading library's RequestManager: makes requests and runs or holds them by lifecycle.
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestManager implements LifecycleListener {
    public final Glide glide;
    private final Map<ImageView, DrawableTypeRequest<?>> pending = new LinkedHashMap<ImageView, DrawableTypeRequest<?>>();
    private boolean started;
    private boolean destroyed;

    public RequestManager(Glide glide, Lifecycle lifecycle) {
        this.glide = glide;
        lifecycle.addListener(this);
    }

    public DrawableTypeRequest<String> load(String path) {
        return new DrawableTypeRequest<String>(path, this);
    }

    public DrawableTypeRequest<File> load(File file) {
        return new DrawableTypeRequest<File>(file, this);
    }

    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return new DrawableTypeRequest<Integer>(resourceId, this);
    }

    /** Empties both caches. */
    public void onLowMemory() {
        glide.memoryCache.evictAll();
        glide.resultCache.evictAll();
    }

    /** Runs the request now, keeps it for the view while paused, drops it once destroyed. */
    void track(ImageView view, DrawableTypeRequest<?> request) {
        if (destroyed) {
            return;
        }
        if (!started) {
            pending.put(view, request);
            return;
        }
        pending.remove(view);
        request.begin(view);
    }

    @Override public void onStart() {
        started = true;
        if (destroyed || pending.isEmpty()) {
            return;
        }
        Map<ImageView, DrawableTypeRequest<?>> waiting = new LinkedHashMap<ImageView, DrawableTypeRequest<?>>(pending);
        pending.clear();
        for (Map.Entry<ImageView, DrawableTypeRequest<?>> entry : waiting.entrySet()) {
            track(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Only clears the started flag, so requests already begun keep running, unlike the library,
     * whose onStop pauses its running requests.
     */
    @Override public void onStop() {
        started = false;
    }

    @Override public void onDestroy() {
        destroyed = true;
        started = false;
        // Drops only requests not yet begun, unlike the library, which also clears running ones.
        pending.clear();
    }
}
