package com.elsatec.dynamicwallpaper.Activities;

import android.view.View;

public final class HideFolderSelectionBarRunnable implements Runnable {
    final PickerFolderActivity activity;

    public HideFolderSelectionBarRunnable(PickerFolderActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Hides the FAB unless a folder has been selected again meanwhile; INVISIBLE keeps its
        // space in the layout.
        if (!activity.hasSelection)
            activity.fab.setVisibility(View.INVISIBLE);
    }
}
