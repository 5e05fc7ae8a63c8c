/*
 * Shows the weekly schedule, which maps each weekday to an album index, in a list that does not
 * scroll. onCreate loads the album list and the seven weekday values from preferences and builds
 * the adapter, so onCreateView only attaches it. A day with no saved value reads as -1. While a
 * row is selected, the back key clears the selection and fades the selected view out instead of
 * leaving the screen.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.SchedulerAdapter;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.model.Schedule;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SchedulerFragment extends Fragment {

    boolean selecting;
    SharedPreferences prefs;
    RecyclerView recyclerView;
    SchedulerAdapter adapter;
    /**
     * Starts empty and is replaced when saved JSON exists.
     */
    List<Album> folders = new ArrayList<>();
    /**
     * Each weekday field holds an index into folders, or -1 for none.
     */
    Schedule schedule;
    public boolean albumSelectShown;
    public AlbumSelectFragment albumSelectFragment;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_scheduler);
        // Vertical scrolling is turned off, so rows past the visible area cannot be scrolled to.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext()) {
            @Override
            public final boolean canScrollVertically() {
                return false;
            }
        };
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(llm);
        // The adapter was built in onCreate, which runs before this.
        recyclerView.setAdapter(adapter);
        return v;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        String json = prefs.getString("FOLDERS", null);
        if(json != null){
            // FoldersTypeToken carries the List<Album> type that Gson needs.
            TypeToken<List<Album>> token = new FoldersTypeToken(this);
            folders = new Gson().fromJson(json, token.getType());
        }
        schedule = new Schedule();
        // -1 is the default for a day that was never assigned.
        schedule.monday = prefs.getInt("MONDAY", -1);
        schedule.tuesday = prefs.getInt("TUESDAY", -1);
        schedule.wednesday = prefs.getInt("WEDNESDAY", -1);
        schedule.thursday = prefs.getInt("THURSDAY", -1);
        schedule.friday = prefs.getInt("FRIDAY", -1);
        schedule.saturday = prefs.getInt("SATURDAY", -1);
        schedule.sunday = prefs.getInt("SUNDAY", -1);
        // The adapter receives the same schedule and folders objects along with this fragment.
        adapter = new SchedulerAdapter(getActivity().getApplicationContext(), schedule, folders, this);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the release of the back key is handled; true consumes it while
                    // selecting, and false lets it through.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                        if(selecting){
                            selecting = false;
                            // -1 marks that no row is selected.
                            adapter.selectedPosition = -1;
                            if (adapter.selectedView != null) {
                                adapter.selectedView.animate().alpha(0.0f);
                            }
                            return true;
                        }
                    }
                    return false;
                }
            } );
        }
    }
}
