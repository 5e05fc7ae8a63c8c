package com.a.a.e;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import com.a.a.g_2;
import com.a.a.j_2;

import java.util.HashSet;

/**
 * A Fragment that forwards its start, stop and destroy events to a {@link com.a.a.e.a} and passes memory signals on
 * to its {@link j_2}.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class j extends Fragment {
    final com.a.a.e.a a;
    final l b = new a();
    j_2 c;
    private final HashSet<j> d = new HashSet<>();
    private j e;

    public j() {
        this(new com.a.a.e.a());
    }

    @SuppressLint("ValidFragment") private j(com.a.a.e.a lifecycle) {
        this.a = lifecycle;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When k returns another fragment for this activity, this one is tracked in that
        // fragment's set d until onDetach.
        e = k.a().a(getActivity().getFragmentManager());
        if (e != this) {
            e.d.add(this);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        a.c();
    }

    @Override public void onDetach() {
        super.onDetach();
        // Clearing e makes a repeated detach do nothing.
        if (e != null) {
            e.d.remove(this);
            e = null;
        }
    }

    @Override public void onLowMemory() {
        // Memory signals are dropped while c is unset.
        if (c != null) {
            c.a();
        }
    }

    @Override public void onStart() {
        super.onStart();
        a.a();
    }

    @Override public void onStop() {
        super.onStop();
        a.b();
    }

    @Override public void onTrimMemory(int level) {
        if (c != null) {
            g_2 caches = c.d;
            com.a.a.j.h.a();
            // The same trim level goes to both caches, c before b.
            caches.c.a(level);
            caches.b.a(level);
        }
    }

    private final class a implements l {
    }
}
