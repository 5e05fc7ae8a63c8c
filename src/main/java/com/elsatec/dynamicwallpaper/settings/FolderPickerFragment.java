/*
 * Shows folders, given as path strings, in a two-column grid. onCreate turns the paths into File
 * objects, and onCreateView later builds the adapter over that list. An AnimateItemsListener fades
 * the first visible cells in on the first draw.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
 * Shows folders in a two-column grid, built from the "folders" path list in the arguments.
 */
public final class FolderPickerFragment extends Fragment {
    /**
     * Left empty when there are no arguments or no "folders" list.
     */
    ArrayList<File> folders = new ArrayList<>();

    /**
     * AnimateItemsListener reads this field to reach the grid's cells.
     */
    RecyclerView recyclerView;
    FolderAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_folder_picker, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.folderPickerRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new FolderAdapter(getActivity(), folders);
        recyclerView.setAdapter(adapter);
        // A new listener is added each time a view is made, so the fade runs on each creation.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new AnimateItemsListener(this));

        return v;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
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
