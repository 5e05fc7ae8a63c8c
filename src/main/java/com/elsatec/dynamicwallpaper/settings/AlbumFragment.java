/*
 * Lists the user's albums, kept as a Gson JSON array under the "FOLDERS" preference, and lets the
 * user add new ones through a dialog. The folders list is shared with the adapter and with the
 * rename and delete dialog listeners, which edit it directly and then write the whole list back.
 * The list is loaded in onCreate and loaded again in onResume, so changes saved by other screens
 * appear when this one returns. The add button, a tap on the background and the back key each end
 * selection mode by clearing selecting and calling clearSelection on the adapter.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.MainActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.AlbumAdapter;
import com.elsatec.dynamicwallpaper.model.Album;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AlbumFragment extends Fragment {

    private RecyclerView recyclerView;
    private FrameLayout background;
    private FloatingActionButton addFolderButton;
    /**
     * Public, like prefs, so the dialog listeners can refresh the adapter and save through the
     * same preferences.
     */
    public AlbumAdapter albumAdapter;
    TextView tutorialText;

    public SharedPreferences prefs;

    /**
     * Starts empty so the view and adapter have a list even when nothing is saved; loading saved
     * JSON replaces the object rather than filling it.
     */
    List<Album> folders = new ArrayList<>();

    /**
     * The add button, a background tap and the back key each clear this together with the
     * adapter's selection.
     */
    public boolean selecting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_album, container, false);

        tutorialText = (TextView) v.findViewById(R.id.albumTutorial);
        // onCreate has already loaded any saved albums, so an empty list here shows the hint text.
        if(folders.size() <= 0){
            tutorialText.setVisibility(View.VISIBLE);
        }else{
            tutorialText.setVisibility(View.INVISIBLE);
        }

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_gallery);
        // A grid with one column lays the albums out as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity().getApplicationContext(), 1));

        addFolderButton = (FloatingActionButton) v.findViewById(R.id.fabAddFolder);
        addFolderButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Any open selection ends before the dialog opens.
                selecting = false;
                albumAdapter.clearSelection();
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_add_folder, null);
                final EditText folderNameInput = (EditText) dialogView.findViewById(R.id.folderNameDialog);
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(dialogView)
                        .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An empty name closes the dialog without creating anything.
                                if(folderNameInput.getText().toString().length() > 0){

                                    final Album album = new Album(folderNameInput.getText().toString());

                                    folders.add(album);

                                    // The whole list is saved as JSON on each add, replacing the
                                    // earlier value.
                                    String json = new Gson().toJson(folders);
                                    SharedPreferences.Editor prefsEditor = prefs.edit();
                                    prefsEditor.putString("FOLDERS", json);
                                    prefsEditor.apply();

                                    albumAdapter.albums = folders;
                                    albumAdapter.notifyDataSetChanged();

                                    // With exactly one album, every weekday is pointed at index 0,
                                    // the album just added.
                                    if(folders.size() == 1){
                                        clearSchedule();
                                    }
                                    tutorialText.setVisibility(View.INVISIBLE);

                                    // After this refresh, the host activity is told the albums
                                    // changed; the cast needs it to be a MainActivity.
                                    albumAdapter.notifyDataSetChanged();
                                    ((MainActivity) getActivity()).onFoldersChanged();

                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                
                final android.app.AlertDialog dialog = builder.create();
                // Asks for the soft keyboard to be open when the dialog shows; any exception here
                // is swallowed so the dialog still appears.
                try{dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);}catch(Exception e){}
                dialog.show();

            }
        });

        // The adapter gets this same list object and a reference to the fragment; later code swaps
        // in new lists through albumAdapter.albums.
        albumAdapter = new AlbumAdapter(getActivity().getApplicationContext(), folders, this);
        recyclerView.setAdapter(albumAdapter);

        // The button starts 250 pixels below its place and slides up into it.
        addFolderButton.setTranslationY(250f);
        addFolderButton.animate().translationY(0);

        background = (FrameLayout) v.findViewById(R.id.album_background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside selection mode a tap on empty space does nothing.
                if(selecting){
                    selecting = false;
                    albumAdapter.clearSelection();
                }
            }
        });


        return v;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the same private preferences file that the other screens read for FOLDERS and the
        // weekday keys.
        prefs = getActivity().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        String json = prefs.getString("FOLDERS", null);
        if(json != null){
            TypeToken<List<Album>> token = new TypeToken<List<Album>>() {
            };
            // The anonymous TypeToken subclass keeps the List<Album> element type so Gson can
            // build Album objects.
            folders = new Gson().fromJson(json, token.getType());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        if (getView() != null) {
            // The root view must hold focus to receive key events such as back.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is acted on only at key release; returning true consumes it while
                    // selecting, and false passes it on to normal handling.
                    if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {
                        if(selecting){
                            selecting = false;
                            albumAdapter.clearSelection();
                            return true;
                        }
                    }
                    return false;
                }
            } );
        }

    }

    /**
     * Sets each weekday key to 0, so every day uses the album at index 0.
     */
    public void clearSchedule(){
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("MONDAY", 0);
        prefsEditor.putInt("TUESDAY", 0);
        prefsEditor.putInt("WEDNESDAY", 0);
        prefsEditor.putInt("THURSDAY", 0);
        prefsEditor.putInt("FRIDAY", 0);
        prefsEditor.putInt("SATURDAY", 0);
        prefsEditor.putInt("SUNDAY", 0);
        prefsEditor.apply();
    }
    
    @Override
    public void onResume() {
        // Reloads albums changed by other screens; the adapter exists because onCreateView runs
        // before onResume. When nothing is saved the current list is kept.
        prefs = getActivity().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        String json = prefs.getString("FOLDERS", null);
        if(json != null){
            TypeToken<List<Album>> token = new TypeToken<List<Album>>() {
            };
            folders = new Gson().fromJson(json, token.getType());
            albumAdapter.albums = folders;
            albumAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
