/*
 * Shows one of two image grids, in three columns, picking the adapter by the boolean DAY argument.
 * The adapter comes from the GalleryActivity instead of being built here, so the grid shows the
 * data that activity holds. The cells fade in one after another just before the first draw.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.GalleryAdapter;

public final class GalleryFragment extends Fragment {

    RecyclerView recyclerView;
    GalleryAdapter adapter;

    boolean isDay;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_gallery, container, false);

        // A missing DAY key reads as false, which selects the night adapter.
        isDay = getArguments().getBoolean("DAY");

        adapter = isDay ? ((GalleryActivity) getActivity()).dayAdapter : ((GalleryActivity) getActivity()).nightAdapter;

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the fade runs only once for this view.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    final View v = recyclerView.getChildAt(i);
                    v.setAlpha(0.0f);
                    // Cell i starts after i times 65 ms, so the fifth cell, i = 4, begins at 260
                    // ms and, like each cell, fades over 300 ms.
                    v.animate().alpha(1.0f)
                            .setDuration( 300)
                            .setStartDelay(i * 65)
                            .start();
                }
                return true;
            }
        });

        return v;
    }
}
