/*
 * Lists albums as tappable names and, on a tap, records the tapped album's list position as the
 * album for one weekday in private shared preferences, then puts a new scheduler screen in place
 * of the picker. The weekday comes from the day index given at construction. The click handler
 * reaches through the fragment to a MainActivity whose schedulerFragment must already be set.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.MainActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.settings.AlbumSelectFragment;
import com.elsatec.dynamicwallpaper.settings.SchedulerFragment;

import java.util.List;

public final class AlbumSelectAdapter extends RecyclerView.Adapter {
    Context context;
    List<Album> albums;
    int day;
    SharedPreferences prefs;
    AlbumSelectFragment fragment;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView albumName;

        public AlbumViewHolder(View view) {
            super(view);
            albumName = (TextView) view.findViewById(R.id.albumSelectName);
        }
    }

    public AlbumSelectAdapter(Context context, List<Album> albums, int day, AlbumSelectFragment fragment) {
        this.context = context;
        this.albums = albums;
        this.day = day;
        this.fragment = fragment;
        // Opened once per adapter; every click writes through this one handle.
        prefs = context.getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.album_select_row, parent, false);

        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        // Rows map one to one onto albums, so the row position doubles as the album index stored
        // on click.
        holder.albumName.setText(albums.get(position).name);

        holder.albumName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = prefs.edit();

                // Day 0 is Monday through 6 for Sunday, the same order as the scheduler rows; any
                // other value matches no branch, and apply then commits an empty edit.
                if (day == 0) {
                    editor.putInt("MONDAY", position);
                }
                if (day == 1) {
                    editor.putInt("TUESDAY", position);
                }
                if (day == 2) {
                    editor.putInt("WEDNESDAY", position);
                }
                if (day == 3) {
                    editor.putInt("THURSDAY", position);
                }
                if (day == 4) {
                    editor.putInt("FRIDAY", position);
                }
                if (day == 5) {
                    editor.putInt("SATURDAY", position);
                }
                if (day == 6) {
                    editor.putInt("SUNDAY", position);
                }

                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the scheduler built below can already read the new value.
                editor.apply();

                // go back to the scheduler page
                MainActivity activity = (MainActivity) fragment.getActivity();
                // Pops the picker off the back stack first, then replaces the content area with a
                // newly built SchedulerFragment tagged "main".
                activity.schedulerFragment.requireFragmentManager().popBackStack();
                activity.schedulerFragment = new SchedulerFragment();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content, activity.schedulerFragment, "main");
                transaction.commit();
            }
        });
    }
}
