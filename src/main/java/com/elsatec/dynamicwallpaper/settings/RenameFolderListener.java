/*
 * Renames one album when the rename dialog is confirmed, then saves the whole album list and
 * refreshes the shared adapter.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.Gson;

public final class RenameFolderListener implements DialogInterface.OnClickListener {
    final AlbumFragment fragment;
    final EditText nameInput;
    final int position;

    public RenameFolderListener(AlbumFragment fragment, EditText nameInput, int position) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty name changes nothing and marks the input with an error.
        if(nameInput.getText().toString().length() > 0){
            // The Album is changed in place, so the list the adapter shows already holds the new
            // name.
            fragment.folders.get(position).name = nameInput.getText().toString();
            String foldersJson = new Gson().toJson(fragment.folders);
            SharedPreferences.Editor prefsEditor = fragment.prefs.edit();
            prefsEditor.putString("FOLDERS", foldersJson);
            prefsEditor.apply();

            fragment.albumAdapter.albums = fragment.folders;
            fragment.albumAdapter.notifyDataSetChanged();
            fragment.albumAdapter.clearSelection();
        } else {
            nameInput.setError("some text plz");
        }
    }
}
