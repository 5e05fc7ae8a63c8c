/*
 * Lists folders for picking images, showing each folder's shortened name, a thumbnail and how many
 * image files it holds directly. An image is any non-directory whose lower-cased path ends with
 * one of imageExtensions. Counts are cached per position, so each folder is counted once. Tapping
 * a thumbnail lists the folder's images and hands them to PickerActivity.showImagePicker.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.Activities.PickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter {

    /**
     * Matched as path suffixes without a dot, so photo.JPEG and photo.png both match.
     */
    String[] imageExtensions = new String[]{"jpg", "jpeg", "png", "gif"};
    /**
     * One cached count string per position, sized to the list at construction; null means the
     * folder has not been counted yet.
     */
    private String[] imageCountCache;

    Context context;
    List<File> folders;

    public FolderAdapter(Context context, List<File> folders) {
        this.context = context;
        this.folders = folders;
        this.imageCountCache = new String[folders.size()];
    }

    @Override
    public final int getItemCount() {
        return this.folders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.picker_folder_row, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;

        // Names over 16 characters are cut to the first 16 plus "..", so a 20-character name shows
        // as 18 characters.
        if (this.folders.get(position).getName().length() > 16) {
            viewHolder.folderName.setText(this.folders.get(position).getName().substring(0, 16) + "..");
        } else {
            viewHolder.folderName.setText(this.folders.get(position).getName());
        }

        // The thumbnail comes from findFirstImage, which is null for a folder with no images;
        // nothing is cached on disk.
        Glide.with(this.context).load(findFirstImage(this.folders.get(position))).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).dontTransform().into(viewHolder.thumbnail);

        // Counting lists the directory, so it runs only on the first bind of each position.
        if (this.imageCountCache[position] == null) {
            this.imageCountCache[position] = String.valueOf(countImages(this.folders.get(position)));
        }

        viewHolder.imagesCount.setText(this.imageCountCache[position]);

        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The list is rebuilt on each tap by walking the listing backwards, so images come
                // out in reverse listing order.
                File folder = folders.get(position);
                List<File> images = new ArrayList<>();
                int j;
                File[] files = folder.listFiles();

                if (files != null && files.length > 0) {
                    for (int i = files.length - 1; i >= 0; i--) {
                        if (!files[i].isDirectory()) {
                            for (j = 0; j < imageExtensions.length; j++) {
                                if (files[i].getAbsolutePath().toLowerCase().endsWith(imageExtensions[j])) {
                                    images.add(files[i]);
                                }
                            }
                        }
                    }
                } else {
                    // An empty or unreadable folder passes null rather than a list; a folder
                    // holding only non-image files passes an empty list.
                    images = null;
                }

                ((PickerActivity) context).showImagePicker(images);
            }
        });
    }

    /**
     * Returns the last matching file in listFiles order, since the walk starts at the end, or null
     * when the folder can't be listed or holds no image.
     */
    private File findFirstImage(File f) {
        int j;
        File[] files = f.listFiles();

        if (files != null && files.length > 0) {
            for (int i = files.length - 1; i >= 0; i--) {
                if (!files[i].isDirectory()) {
                    for (j = 0; j < this.imageExtensions.length; j++) {
                        if (files[i].getAbsolutePath().toLowerCase().endsWith(this.imageExtensions[j])) {
                            return files[i];
                        }
                    }
                }
            }
        }

        // No photos in folder
        return null;
    }

    /**
     * Counts only direct image files: subfolders are skipped and an unreadable folder gives 0. No
     * path ends with two of the suffixes, so each file adds at most 1.
     */
    private int countImages(File f) {
        int total = 0;
        int j;
        File[] files = f.listFiles();

        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory()) {
                    for (j = 0; j < this.imageExtensions.length; j++) {
                        if (file.getAbsolutePath().toLowerCase().endsWith(this.imageExtensions[j])) {
                            total++;
                        }
                    }
                }
            }
        }

        return total;
    }

    /**
     * Looks up the row views once per inflated layout.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;
        private CheckBox checkBox;
        private TextView folderName;
        private TextView imagesCount;

        public FolderViewHolder(View vItem) {
            super(vItem);

            this.thumbnail = (ImageView) vItem.findViewById(R.id.folderPickerImage);
            this.checkBox = (CheckBox) vItem.findViewById(R.id.folderPickerCheckBox);
            this.folderName = (TextView) vItem.findViewById(R.id.folderPickerFolderName);
            this.imagesCount = (TextView) vItem.findViewById(R.id.folderPickerImagesCount);
        }
    }
}
