/*
 * Shows device folders as selectable rows, each with a cover thumbnail, a name cut to 16
 * characters and a count of image files. The selection itself lives in the hosting
 * PickerFolderActivity, which the context must be. Rows ask it through isSelected, and clicks edit
 * its selectedFolders collection of absolute paths, its counter text and its floating action
 * button. The adapter keeps two records of its own: image counts cached per position, and
 * selectedPositions, a list of row positions stored as strings.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.Activities.HideFolderSelectionBarRunnable;
import com.elsatec.dynamicwallpaper.Activities.PickerFolderActivity;
import com.elsatec.dynamicwallpaper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PickerFolderAdapter extends RecyclerView.Adapter {
    /**
     * Matched against the end of the lowercased absolute path, so "Photo.JPG" counts as an image.
     */
    private String[] imageExtensions = {"jpg", "jpeg", "png", "gif"};
    /**
     * One slot per folder, sized from the list at construction; a slot stays null until its
     * position is first bound.
     */
    private String[] folderImageCounts;
    Context context;
    List<File> folders;
    List<String> selectedPositions = new ArrayList<>();

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private TextView folderName, imageCount;
        CheckBox checkBox;
        LinearLayout selectedOverlay;

        public FolderViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.onlyFolderPickerImage);
            checkBox = (CheckBox) view.findViewById(R.id.onlyFolderPickerCheckBox);
            selectedOverlay = (LinearLayout) view.findViewById(R.id.onlyFolderPickerSelected);
            folderName = (TextView) view.findViewById(R.id.onlyFolderPickerFolderName);
            imageCount = (TextView) view.findViewById(R.id.onlyFolderPickerImagesCount);
        }
    }

    /**
     * Scans the listing from its last entry backwards and returns the first non-directory whose
     * path ends in an image extension. It returns null for an unreadable or empty folder, or one
     * with no images. The order is whatever listFiles gives, so "last" is not by date or by name.
     */
    private File findCoverImage(File dir) {
        File[] files = dir.listFiles();
        File galleryImagePath;
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files != null && files.length > 0) {
            for (int i = files.length - 1; i >= 0; i--) {
                File file = files[i];
                if (!file.isDirectory()) {
                    // check type
                    for (int j = 0; j < imageExtensions.length; j++) {
                        if (file.getAbsolutePath().toLowerCase().endsWith(imageExtensions[j])) {
                            galleryImagePath = file;
                            return galleryImagePath;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Counts direct children only; subfolders are skipped, not descended into. No extension is a
     * suffix of another, so each file adds at most one to the count.
     */
    private int countImages(File dir) {
        File[] files = dir.listFiles();
        int imageCount = 0;
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    // check type
                    for (int j = 0; j < imageExtensions.length; j++) {
                        if (file.getAbsolutePath().toLowerCase().endsWith(imageExtensions[j])) {
                            imageCount++;
                        }
                    }
                }
            }
        }
        return imageCount;
    }

    public PickerFolderAdapter(Context context, List<File> folders) {
        this.context = context;
        this.folders = folders;
        folderImageCounts = new String[folders.size()];
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.picker_only_folder_row, parent, false);

        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FolderViewHolder holder = (FolderViewHolder) viewHolder;
        // Names over 16 characters show their first 16 plus "..": a 20-character name shows as 18
        // characters.
        if (folders.get(position).getName().length() > 16) {
            holder.folderName.setText(folders.get(position).getName().substring(0, 16) + "..");
        } else {
            holder.folderName.setText(folders.get(position).getName());
        }
        // Both Glide caches are off, so the cover is decoded again from the file on every bind and
        // a changed folder shows its current cover.
        Glide.with(context)
                .load(findCoverImage(folders.get(position)))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontTransform()
                .into(holder.thumbnail);

        if (folderImageCounts[position] == null) {
            // counted once per position and cached
            folderImageCounts[position] = String.valueOf(countImages(folders.get(position)));
        }

        holder.imageCount.setText(folderImageCounts[position]);

        // Each bind sets both the checked and the unchecked look in full, since a recycled holder
        // may still show another row's state.
        if (((PickerFolderActivity) context).isSelected(folders.get(position).getAbsolutePath())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(true);
            holder.selectedOverlay.setVisibility(View.VISIBLE);
            // Positions are kept as strings, once each, so later removal matches by string value.
            if (!selectedPositions.contains(String.valueOf(position)))
                selectedPositions.add(String.valueOf(position));
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setChecked(false);
            holder.selectedOverlay.setVisibility(View.INVISIBLE);
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection lives in activity.selectedFolders as absolute paths. This adapter
                // only mirrors it in the row views and in selectedPositions.
                final PickerFolderActivity activity = (PickerFolderActivity) context;
                String path = folders.get(position).getAbsolutePath();

                // first selection shows the counter and slides the action button in
                if (activity.selectedFolders.isEmpty()) {
                    activity.hasSelection = true;
                    activity.selectedText.setVisibility(View.VISIBLE);
                    activity.fab.setVisibility(View.VISIBLE);
                    activity.fab.setTranslationY(200f);
                    activity.fab.animate().translationY(0f);
                    activity.fab.setClickable(true);
                }

                // Example: with only A selected, tapping A takes this branch and empties the
                // selection. With A and B selected, tapping A takes the next branch and the
                // counter shows "1".
                if (activity.selectedFolders.contains(path) && activity.selectedFolders.size() == 1) {
                    // last selected folder removed: hide counter and slide the action button out
                    activity.selectedFolders.clear();
                    activity.hasSelection = false;
                    activity.selectedText.setVisibility(View.INVISIBLE);
                    activity.fab.setClickable(false);
                    activity.fab.animate().translationY(300f);
                    // Hides the button after 300 ms, once the slide-out has had time to play,
                    // unless a folder has been selected again meanwhile.
                    new Handler().postDelayed(new HideFolderSelectionBarRunnable(activity), 300L);
                } else if (activity.selectedFolders.contains(path)) {
                    activity.selectedFolders.remove(path);
                    activity.selectedText.setText(String.valueOf(activity.selectedFolders.size()));
                } else if (!activity.selectedFolders.contains(path)) {
                    activity.selectedFolders.add(path);
                    activity.selectedText.setText(String.valueOf(activity.selectedFolders.size()));
                }

                // The row is redrawn at once from the updated selection, so only this holder
                // changes and no notify call is needed.
                if (((PickerFolderActivity) context).isSelected(folders.get(position).getAbsolutePath())) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.selectedOverlay.setVisibility(View.VISIBLE);
                    selectedPositions.add(String.valueOf(position));
                } else {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.checkBox.setChecked(false);
                    holder.selectedOverlay.setVisibility(View.INVISIBLE);
                    selectedPositions.remove(String.valueOf(position));
                }
            }
        });
    }
}
