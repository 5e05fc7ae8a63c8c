package com.elsatec.dynamicwallpaper.Activities;

import android.view.View;

public final class HideSelectionBarRunnable implements Runnable {
    final PickerActivity activity;

    public HideSelectionBarRunnable(PickerActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Hides the FAB unless an image has been selected again meanwhile; INVISIBLE keeps its
        // space in the layout.
        if (!activity.hasSelection)
            activity.fab.setVisibility(View.INVISIBLE);
    }
}
