package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.util.Util;

import java.util.HashSet;

/**
 * A Fragment that forwards its start, stop and destroy events to an
 * {@link ActivityFragmentLifecycle} and passes memory signals on to its {@link RequestManager}.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class RequestManagerFragment extends Fragment {
    final ActivityFragmentLifecycle lifecycle;
    final RequestManagerTreeNode requestManagerTreeNode = new FragmentRequestManagerTreeNode();
    RequestManager requestManager;
    private final HashSet<RequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    private RequestManagerFragment rootRequestManagerFragment;

    public RequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    @SuppressLint("ValidFragment") private RequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the retriever returns another fragment for this activity, this one is tracked in
        // that fragment's childRequestManagerFragments until onDetach.
        rootRequestManagerFragment = RequestManagerRetriever.get().getRequestManagerFragment(getActivity().getFragmentManager());
        if (rootRequestManagerFragment != this) {
            rootRequestManagerFragment.childRequestManagerFragments.add(this);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    @Override public void onDetach() {
        super.onDetach();
        // Clearing rootRequestManagerFragment makes a repeated detach do nothing.
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.childRequestManagerFragments.remove(this);
            rootRequestManagerFragment = null;
        }
    }

    @Override public void onLowMemory() {
        // Memory signals are dropped while requestManager is unset.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override public void onStart() {
        super.onStart();
        lifecycle.onStart();
    }

    @Override public void onStop() {
        super.onStop();
        lifecycle.onStop();
    }

    @Override public void onTrimMemory(int level) {
        if (requestManager != null) {
            Glide caches = requestManager.glide;
            Util.assertMainThread();
            // The same trim level goes to both caches, the memory cache before the result cache.
            caches.memoryCache.trimMemory(level);
            caches.resultCache.trimMemory(level);
        }
    }

    private final class FragmentRequestManagerTreeNode implements RequestManagerTreeNode {
    }
}
