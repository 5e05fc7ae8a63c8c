/*
 * Shows a screen for choosing which saved album one weekday uses. onCreate reads the saved albums
 * from the FOLDERS preference and the weekday index from the arguments. onCreateView then turns
 * that index into a day name and hands the albums, the index and this fragment to the adapter.
 * Once the view exists, the back button is wired to the activity's back handling and the content
 * slides in from the left edge.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.AlbumSelectAdapter;
import com.elsatec.dynamicwallpaper.model.Album;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lets the user pick an album for one weekday. The weekday index is the int "POSITION" read from
 * the arguments.
 */
@SuppressWarnings("unchecked")
public final class AlbumSelectFragment extends Fragment {
    TextView dayLabel;
    String dayName;
    public FrameLayout container;
    ImageButton backButton;

    RecyclerView recyclerView;
    AlbumSelectAdapter adapter;

    /**
     * 0 is Monday up to 6 for Sunday, matching the labels chosen in onCreateView.
     */
    int dayIndex;

    SharedPreferences prefs;

    /**
     * Stays null when no FOLDERS value is saved.
     */
    List<Album> folders;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.album_select, container, false);

        dayLabel = (TextView) v.findViewById(R.id.albumSelectDay);
        backButton = (ImageButton) v.findViewById(R.id.albumSelectBack);
        this.container = (FrameLayout) v.findViewById(R.id.container);

        // Any value outside 0 to 6 leaves dayName unset.
        if(dayIndex == 0) {
            dayName = getString( R.string.monday );
        }else if(dayIndex == 1) {
            dayName = getString( R.string.tuesday );
        }else if(dayIndex == 2) {
            dayName = getString( R.string.wednesday );
        }else if(dayIndex == 3) {
            dayName = getString( R.string.thursday );
        }else if(dayIndex == 4) {
            dayName = getString( R.string.friday );
        }else if(dayIndex == 5) {
            dayName = getString( R.string.saturday );
        }else if(dayIndex == 6) {
            dayName = getString( R.string.sunday );
        }

        dayLabel.setText(dayName);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerAlbumSelect);

        // folders and dayIndex are already set here, since onCreate runs before onCreateView.
        adapter = new AlbumSelectAdapter(getActivity().getApplicationContext(), folders, dayIndex, this);


        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(llm);



        // Draws a divider between rows, in the same orientation as the list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(adapter);

        return v;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        String json = prefs.getString("FOLDERS", null);
        // Reading POSITION needs an arguments bundle; a missing key reads as 0, which is Monday.
        dayIndex = getArguments().getInt("POSITION");
        if(json != null){
            TypeToken<List<Album>> token = new TypeToken<List<Album>>() {
            };
            folders = new Gson().fromJson(json, token.getType());
        }
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // backButton was found in onCreateView, which runs before onViewCreated, so it can be
        // wired here.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        
        // The screen width in pixels sets the start offset: on a display 1080 pixels wide the
        // container starts at -1080 and animates to 0.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        container.setTranslationX(-size.x);
        container.animate().translationX(0);
    }
}
