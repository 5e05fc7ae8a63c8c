/*
 * Does nothing when the rename dialog's cancel button is pressed; the dialog closes by itself.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.DialogInterface;

public final class CancelRenameListener implements DialogInterface.OnClickListener {
    final AlbumFragment fragment;

    public CancelRenameListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
