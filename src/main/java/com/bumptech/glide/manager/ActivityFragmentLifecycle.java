package com.bumptech.glide.manager;

import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the started and destroyed state of a fragment and forwards every change to the registered
 * {@link LifecycleListener}s.
 */
final class ActivityFragmentLifecycle implements Lifecycle {
    /**
     * Weak keys let a listener be collected without being removed first, and the set holds each
     * listener only once.
     */
    private final Set<LifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isStarted;
    private boolean isDestroyed;

    /**
     * Called from {@link RequestManagerFragment#onStart()} and {@link SupportRequestManagerFragment#onStart()}.
     */
    final void onStart() {
        isStarted = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStart();
        }
    }

    // A new listener is told the current state at once.
    @Override public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);

        // Destroyed wins over started. isDestroyed is never cleared, so after onDestroy() every newly
        // added listener gets onDestroy() only.
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    /**
     * Called from {@link RequestManagerFragment#onStop()} and {@link SupportRequestManagerFragment#onStop()}.
     */
    final void onStop() {
        isStarted = false;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStop();
        }
    }

    /**
     * Called from {@link RequestManagerFragment#onDestroy()} and {@link SupportRequestManagerFragment#onDestroy()}.
     */
    final void onDestroy() {
        isDestroyed = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onDestroy();
        }
    }
}
