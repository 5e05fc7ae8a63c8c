/*
 * Shows a fixed week of seven rows, Monday first, each naming the album scheduled for that day and
 * a preview image from it. Each row reads its album index from the Schedule and looks it up in the
 * albums list, so the two must agree on indices. A tap opens an AlbumSelectFragment for that day
 * inside the owning SchedulerFragment, guarded by that fragment's albumSelectShown flag. A long
 * press opens GalleryActivity for the day's album, and day names slide in from the left one after
 * another as rows bind.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.model.Schedule;
import com.elsatec.dynamicwallpaper.settings.AlbumSelectFragment;
import com.elsatec.dynamicwallpaper.settings.SchedulerFragment;

import android.content.Intent;

import java.util.List;

public final class SchedulerAdapter extends RecyclerView.Adapter {
    public int selectedPosition;
    public LinearLayout selectedView;
    SchedulerFragment fragment;
    Schedule schedule;
    List<Album> albums;
    Context context;

    public class SchedulerViewHolder extends RecyclerView.ViewHolder {
        TextView dayName, albumTitle;
        ImageView preview;
        LinearLayout button;

        public SchedulerViewHolder(View view) {
            super(view);

            dayName = (TextView) view.findViewById(R.id.dayNameShort);
            albumTitle = (TextView) view.findViewById(R.id.schedulerFolderTitle);
            preview = (ImageView) view.findViewById(R.id.schedulerFolderPreview);
            button = (LinearLayout) view.findViewById(R.id.schedulerBackgroundButton);

            // Every new holder starts its day label 150 pixels to the left; the delayed animation
            // in onBindViewHolder moves it back to 0.
            dayName.setTranslationX(-150f);
        }
    }

    public SchedulerAdapter(Context context, Schedule schedule, List<Album> albums, SchedulerFragment fragment) {
        this.schedule = schedule;
        this.albums = albums;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // One row per weekday, whatever the number of albums.
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.scheduler_row, parent, false);

        return new SchedulerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SchedulerViewHolder holder = (SchedulerViewHolder) viewHolder;
        // animate the left text view (day name)
        new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      holder.dayName.animate().translationX(0);
                  }
              }, 36 * holder.getAdapterPosition());

        // Positions 0 to 6 map Monday to Sunday, the same order as the day keys written in
        // AlbumSelectAdapter.
        if (position == 0) {
            holder.dayName.setText(context.getString(R.string.monday_short));
        } else if (position == 1) {
            holder.dayName.setText(context.getString(R.string.tuesday_short));
        } else if (position == 2) {
            holder.dayName.setText(context.getString(R.string.wednesday_short));
        } else if (position == 3) {
            holder.dayName.setText(context.getString(R.string.thursday_short));
        } else if (position == 4) {
            holder.dayName.setText(context.getString(R.string.friday_short));
        } else if (position == 5) {
            holder.dayName.setText(context.getString(R.string.saturday_short));
        } else if (position == 6) {
            holder.dayName.setText(context.getString(R.string.sunday_short));
        }

        // A negative index means no album is chosen for this day; any other value is used directly
        // as an index into albums.
        if (schedule.getAlbumIndex(position) >= 0) {
            // set album title
            holder.albumTitle.setText(albums.get(schedule.getAlbumIndex(position)).name);

            // load preview
            if (albums.get(schedule.getAlbumIndex(position)).dayCount() > 0) {
                Glide.with(context)
                        .load(albums.get(schedule.getAlbumIndex(position)).dayImagePath(albums.get(schedule.getAlbumIndex(position)).dayCount() - 1))
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .centerCrop()
                        .into(holder.preview);

            } else if (albums.get(schedule.getAlbumIndex(position)).nightCount() > 0) {
                Glide.with(context)
                        .load(albums.get(schedule.getAlbumIndex(position)).nightImagePath(albums.get(schedule.getAlbumIndex(position)).nightCount() - 1))
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .centerCrop()
                        .into(holder.preview);

            } else {
                holder.preview.setImageResource(R.drawable.empty);
            }

        } else {
            // With albums present, the row asks for a choice and clears any preview left from a
            // recycled row; with none, it prompts the user to create an album first.
            if (albums.size() > 0) {
                holder.albumTitle.setText(context.getString(R.string.choose_album));
                holder.preview.setImageDrawable(null);

            } else {
                holder.albumTitle.setText(context.getString(R.string.create_atlest_one_album_first));
                Glide.with(context)
                        .load(R.drawable.rightarrow)
                        .dontTransform()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .dontAnimate()
                        .centerCrop()
                        .into(holder.preview);
            }
        }

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albums.size() > 0) {
                    // open the album picker for this day, once
                    if (!fragment.albumSelectShown) {
                        fragment.albumSelectShown = true;
                        fragment.albumSelectFragment = new AlbumSelectFragment();
                        FragmentTransaction transaction = fragment.requireFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        // The day index, not an album index, is what the picker receives.
                        bundle.putInt("POSITION", position);
                        fragment.albumSelectFragment.setArguments(bundle);
                        // Added on top of the scheduler and pushed onto the back stack as
                        // "select", so Back removes the picker and leaves the scheduler in place.
                        transaction.add(R.id.container, fragment.albumSelectFragment).addToBackStack("select");
                        transaction.commit();
                    }
                }
            }
        });

        holder.button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The bind step treats any negative index as unset, but this tests only for -1.
                // The gallery receives the album index, not the day.
                if (schedule.getAlbumIndex(position) != -1) {
                    Intent galleryIntent = new Intent(fragment.getActivity(), GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", schedule.getAlbumIndex(position));
                    galleryIntent.putExtras(bundle);
                    fragment.startActivity(galleryIntent);
                }

                // Returning true consumes the long press, so the click listener does not also fire
                // and open the picker.
                return true;
            }
        });
    }
}
