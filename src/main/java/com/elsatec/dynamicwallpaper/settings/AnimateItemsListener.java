/*
 * Fades in a FolderPickerFragment's visible grid cells once, just before the grid is first drawn,
 * with each cell starting 65 ms after the one before.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.view.View;
import android.view.ViewTreeObserver;

final class AnimateItemsListener implements ViewTreeObserver.OnPreDrawListener {
    final FolderPickerFragment folderPicker;

    AnimateItemsListener(FolderPickerFragment folderPicker) {
        this.folderPicker = folderPicker;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing itself first makes this run only once.
        folderPicker.recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
        for (int i = 0; i < folderPicker.recyclerView.getChildCount(); i++) {
            final View v = folderPicker.recyclerView.getChildAt(i);
            v.setAlpha(0.0f);
            // Each fade takes 300 ms; the cell with i = 3 starts after 195 ms.
            v.animate().alpha(1.0f)
                    .setDuration( 300)
                    .setStartDelay(i * 65)
                    .start();
        }
        return true;
    }
}
