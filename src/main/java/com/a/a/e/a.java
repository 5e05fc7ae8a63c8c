package com.a.a.e;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the started and destroyed state of a fragment and forwards every change to the registered {@link h}
 * listeners.
 */
final class a implements g {
    /**
     * Weak keys let a listener be collected without being removed first, and the set holds each
     * listener only once.
     */
    private final Set<h> a = Collections.newSetFromMap(new WeakHashMap<h, Boolean>());
    private boolean b;
    private boolean c;

    /**
     * Called from {@link j#onStart()} and {@link n#onStart()}.
     */
    final void a() {
        b = true;
        for (h listener : com.a.a.j.h.a(a)) {
            listener.b();
        }
    }

    // A new listener is told the current state at once.
    @Override public void a(h listener) {
        a.add(listener);

        // Destroyed wins over started. c is never cleared, so after c() every newly added listener
        // gets b_() only.
        if (c) {
            listener.b_();
        } else if (b) {
            listener.b();
        } else {
            listener.c();
        }
    }

    /**
     * Called from {@link j#onStop()} and {@link n#onStop()}.
     */
    final void b() {
        b = false;
        for (h listener : com.a.a.j.h.a(a)) {
            listener.c();
        }
    }

    /**
     * Called from {@link j#onDestroy()} and {@link n#onDestroy()}.
     */
    final void c() {
        c = true;
        for (h listener : com.a.a.j.h.a(a)) {
            listener.b_();
        }
    }
}
