package com.elsatec.dynamicwallpaper.settings;

import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.FolderAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows folders in a two-column grid, built from the "folders" path list in p.
 */
public final class FolderPickerFragment extends i {
    ArrayList<File> folders = new ArrayList<>();

    RecyclerView recyclerView;
    FolderAdapter adapter;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_folder_picker, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.folderPickerRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(h(), 2));
        adapter = new FolderAdapter(h(), folders);
        recyclerView.setAdapter(adapter);
        // Fades in the first laid-out items once.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new AnimateItemsListener(this));

        return v;
    }

    @Override
    public final void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        Bundle b = p;
        // With no bundle or no "folders" list, the grid stays empty. Each path becomes a File
        // without any existence check.
        if(b != null){

            ArrayList<String> stringPaths = b.getStringArrayList("folders");
            if(stringPaths != null){
                for(String s: stringPaths){
                    folders.add(new File(s));
                }
            }
        }
    }
}
