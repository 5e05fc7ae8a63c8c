package com.a.a.e;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.a.a.j_2;

import java.util.HashSet;

/**
 * A support library Fragment that forwards its start, stop and destroy events to a {@link com.a.a.e.a} and passes
 * low memory signals on to its {@link j_2}.
 */
public final class n extends android.support.v4.app.Fragment {
    final com.a.a.e.a b;
    final l c = new a();
    j_2 a;
    private final HashSet<n> d = new HashSet<>();
    private n e;

    public n() {
        this(new com.a.a.e.a());
    }

    @SuppressLint("ValidFragment") private n(com.a.a.e.a lifecycle) {
        this.b = lifecycle;
    }

    /**
     * Leaves the set d of the fragment found on attach; e stays null afterwards.
     */
    @Override public void onDetach() {
        super.onDetach();
        if (e != null) {
            e.d.remove(this);
            e = null;
        }
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same lookup as in j, through the support fragment manager. If another fragment comes
        // back, this one is tracked in its set d.
        e = k.a().a(((AppCompatActivity) getActivity()).getSupportFragmentManager());
        if (e != this) {
            e.d.add(this);
        }
    }

    @Override public void onStart() {
        super.onStart();
        b.a();
    }

    @Override public void onStop() {
        super.onStop();
        b.b();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Dropped while a is unset.
        if (a != null) {
            a.a();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        b.c();
    }

    private final class a implements l {
    }
}
