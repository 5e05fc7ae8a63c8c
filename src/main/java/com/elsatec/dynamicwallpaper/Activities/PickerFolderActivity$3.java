package com.elsatec.dynamicwallpaper.Activities;

import android.view.View;

public final class PickerFolderActivity$3 implements Runnable {
    final PickerFolderActivity activity;

    public PickerFolderActivity$3(PickerFolderActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        // Hides the FAB; INVISIBLE keeps its space in the layout.
        activity.fab.setVisibility(View.INVISIBLE);
    }
}
