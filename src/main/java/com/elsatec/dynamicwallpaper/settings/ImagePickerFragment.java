/*
 * Shows image path strings from the "images" argument in a four-column grid; onCreate reads the
 * list before onCreateView builds the adapter.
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
import com.elsatec.dynamicwallpaper.adapter.ImagePickerAdapter;

import java.util.ArrayList;

public final class ImagePickerFragment extends Fragment {
    /**
     * Stays null when there are no arguments, and is passed to the adapter as it is.
     */
    ArrayList<String> images;

    RecyclerView recyclerView;
    ImagePickerAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_picker, container, false );

        recyclerView = (RecyclerView) v.findViewById(R.id.imagePickerRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The adapter receives this same list object.
        adapter = new ImagePickerAdapter(getActivity(), images);
        recyclerView.setAdapter(adapter);

        return v;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if(b != null){
            images = b.getStringArrayList("images");
        }
    }
}
