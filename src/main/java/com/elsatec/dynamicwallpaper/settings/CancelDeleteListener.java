/*
 * Does nothing when the delete dialog's cancel button is pressed; the dialog closes by itself.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.DialogInterface;

public final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final AlbumFragment fragment;

    public CancelDeleteListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
