// Stand-in for the image-loading library's RequestManagerRetriever: finds the manager for an activity or the application.
package com.bumptech.glide.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class RequestManagerRetriever {
    private static final String TAG = "com.bumptech.glide.manager";
    private static final String SUPPORT_TAG = "com.bumptech.glide.support.manager";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    /** Fragments added but whose commit may not have run yet, by platform manager. */
    private final Map<FragmentManager, RequestManagerFragment> pending = new HashMap<FragmentManager, RequestManagerFragment>();
    private final Map<FragmentManager, SupportRequestManagerFragment> supportPending = new HashMap<FragmentManager, SupportRequestManagerFragment>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RequestManager application;

    private RequestManagerRetriever() {
    }

    /** The single instance. */
    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    /** The one RequestManagerFragment of that manager, added when missing. */
    public synchronized RequestManagerFragment getRequestManagerFragment(FragmentManager fm) {
        return attached(fm, TAG, pending, RequestManagerFragment.class, RequestManagerFragment::new);
    }

    /** The one support fragment of that manager, added when missing. */
    public synchronized SupportRequestManagerFragment getSupportRequestManagerFragment(android.support.v4.app.FragmentManager manager) {
        return attached(manager.manager, SUPPORT_TAG, supportPending, SupportRequestManagerFragment.class, SupportRequestManagerFragment::new);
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
                    synchronized (RequestManagerRetriever.this) {
                        waiting.remove(fm);
                    }
                }
            });
        }
        return fragment;
    }

    /** The manager for the context: its activity's fragment's, or the application's one. */
    public synchronized RequestManager get(Context context, Glide glide) {
        if (context instanceof AppCompatActivity) {
            SupportRequestManagerFragment fragment = getSupportRequestManagerFragment(((AppCompatActivity) context).getSupportFragmentManager());
            if (fragment.requestManager == null) {
                fragment.requestManager = new RequestManager(glide, fragment.lifecycle);
            }
            return fragment.requestManager;
        }
        if (context instanceof Activity) {
            RequestManagerFragment fragment = getRequestManagerFragment(((Activity) context).getFragmentManager());
            if (fragment.requestManager == null) {
                fragment.requestManager = new RequestManager(glide, fragment.lifecycle);
            }
            return fragment.requestManager;
        }
        if (application == null || application.glide != glide) {
            application = new RequestManager(glide, new Lifecycle() {
                @Override public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            });
        }
        return application;
    }
}
