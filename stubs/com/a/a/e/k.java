// Stand-in for the image-loading library's RequestManagerRetriever: finds the manager for an activity or the application.
package com.a.a.e;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.a.a.g_2;
import com.a.a.j_2;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class k {
    private static final String TAG = "com.a.a.manager";
    private static final String SUPPORT_TAG = "com.a.a.support.manager";
    private static final k INSTANCE = new k();

    /** Fragments added but whose commit may not have run yet, by platform manager. */
    private final Map<FragmentManager, j> pending = new HashMap<FragmentManager, j>();
    private final Map<FragmentManager, n> supportPending = new HashMap<FragmentManager, n>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private j_2 application;

    private k() {
    }

    /** The single instance. */
    public static k a() {
        return INSTANCE;
    }

    /** The one j fragment of that manager, added when missing. */
    public synchronized j a(FragmentManager fm) {
        return attached(fm, TAG, pending, j.class, j::new);
    }

    /** The one support fragment of that manager, added when missing. */
    public synchronized n a(android.support.v4.app.FragmentManager manager) {
        return attached(manager.manager, SUPPORT_TAG, supportPending, n.class, n::new);
    }

    /** The fragment under tag, or the one whose add has not run yet, or a new one added now. */
    private <F extends android.app.Fragment> F attached(final FragmentManager fm, String tag,
            final Map<FragmentManager, F> waiting, Class<F> type, Supplier<F> make) {
        android.app.Fragment found = fm.findFragmentByTag(tag);
        if (type.isInstance(found)) {
            return type.cast(found);
        }
        F fragment = waiting.get(fm);
        if (fragment == null) {
            fragment = make.get();
            waiting.put(fm, fragment);
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            handler.post(new Runnable() {
                @Override public void run() {
                    synchronized (k.this) {
                        waiting.remove(fm);
                    }
                }
            });
        }
        return fragment;
    }

    /** The manager for the context: its activity's fragment's, or the application's one. */
    public synchronized j_2 b(Context context, g_2 glide) {
        if (context instanceof AppCompatActivity) {
            n fragment = a(((AppCompatActivity) context).getSupportFragmentManager());
            if (fragment.a == null) {
                fragment.a = new j_2(glide, fragment.b);
            }
            return fragment.a;
        }
        if (context instanceof Activity) {
            j fragment = a(((Activity) context).getFragmentManager());
            if (fragment.c == null) {
                fragment.c = new j_2(glide, fragment.a);
            }
            return fragment.c;
        }
        if (application == null || application.d != glide) {
            application = new j_2(glide, new g() {
                @Override public void a(h listener) {
                    listener.b();
                }
            });
        }
        return application;
    }
}
