package com.bumptech.glide.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.RequestManager;

import java.util.HashSet;

/**
 * A support library Fragment that forwards its start, stop and destroy events to an
 * {@link ActivityFragmentLifecycle} and passes low memory signals on to its {@link RequestManager}.
 */
public final class SupportRequestManagerFragment extends Fragment {
    final ActivityFragmentLifecycle lifecycle;
    final RequestManagerTreeNode requestManagerTreeNode = new SupportFragmentRequestManagerTreeNode();
    RequestManager requestManager;
    private final HashSet<SupportRequestManagerFragment> childRequestManagerFragments = new HashSet<>();
    private SupportRequestManagerFragment rootRequestManagerFragment;

    public SupportRequestManagerFragment() {
        this(new ActivityFragmentLifecycle());
    }

    @SuppressLint("ValidFragment") private SupportRequestManagerFragment(ActivityFragmentLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Leaves the childRequestManagerFragments of the fragment found on attach;
     * rootRequestManagerFragment stays null afterwards.
     */
    @Override public void onDetach() {
        super.onDetach();
        if (rootRequestManagerFragment != null) {
            rootRequestManagerFragment.childRequestManagerFragments.remove(this);
            rootRequestManagerFragment = null;
        }
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Same lookup as in RequestManagerFragment, through the support fragment manager. If
        // another fragment comes back, this one is tracked in its childRequestManagerFragments.
        rootRequestManagerFragment = RequestManagerRetriever.get().getSupportRequestManagerFragment(((AppCompatActivity) getActivity()).getSupportFragmentManager());
        if (rootRequestManagerFragment != this) {
            rootRequestManagerFragment.childRequestManagerFragments.add(this);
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

    @Override public void onLowMemory() {
        super.onLowMemory();
        // Dropped while requestManager is unset.
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        lifecycle.onDestroy();
    }

    private final class SupportFragmentRequestManagerTreeNode implements RequestManagerTreeNode {
    }
}
