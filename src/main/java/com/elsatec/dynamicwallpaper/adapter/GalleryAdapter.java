/*
 * Shows an album's images in a grid and handles multi-select. A long press starts selection mode,
 * later clicks toggle items, and a click outside selection mode opens the image fullscreen. The
 * adapter keeps each GalleryImage's selected flag, a list of selected positions as strings, and an
 * anchor position. The hosting GalleryActivity keeps its own selectedPositions, menu bars and
 * counter, which the click handler updates directly. clearSelection, exitSelectionMode and
 * selectAll change only the flags and keys, so rows show the change when they are next bound.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.model.GalleryImage;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter {

    Context context;
    public List<GalleryImage> items;

    /**
     * selectionMode stays true from the first long press until the last item is unselected or
     * exitSelectionMode runs. anchorPosition is the long-pressed row, or -1. selectedKeys holds
     * selected positions as strings such as "4".
     */
    boolean selectionMode = false;
    int anchorPosition = -1;
    List<String> selectedKeys = new ArrayList<>();

    public GalleryAdapter(Context context, List<GalleryImage> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.gallery_image_row, parent, false);
        return new GalleryImageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GalleryImageViewHolder viewHolder = (GalleryImageViewHolder) holder;
        Glide.with(this.context).load(this.items.get(position).path).dontTransform().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false).centerCrop().dontAnimate().into(viewHolder.image);

        // The row's look follows the item's selected flag, so a reused row never keeps another
        // item's highlight.
        if (this.items.get(position).selected) {
            highlightItem(viewHolder.image, viewHolder.checkBox, viewHolder.container);
        } else {
            resetItem(viewHolder.image, viewHolder.checkBox, viewHolder.container);
        }

        viewHolder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // No new selection starts while one is active or while the fullscreen view is
                // shown.
                if (!selectionMode && !((GalleryActivity) context).fullscreenShown) {
                    selectionMode = true;
                    items.get(position).selected = true;
                    selectedKeys.add(String.valueOf(position));
                    anchorPosition = position;
                    ((GalleryActivity) context).startSelection(position);
                    highlightItem(viewHolder.image, viewHolder.checkBox, viewHolder.container);
                }

                // Returning false leaves the long press unconsumed, so a click on the same image
                // follows it; the anchor lets the click handler swallow that click.
                return false;
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The click that follows the starting long press lands on the anchor and only
                // resets anchorPosition to -1. With no selection and no anchor, the image opens
                // fullscreen.
                if (!selectionMode || position == anchorPosition) {
                    if (anchorPosition == -1) {
                        ((GalleryActivity) context).showFullscreen(position);
                    } else {
                        anchorPosition = -1;
                    }
                } else if (!GalleryAdapter.this.items.get(position).selected) {
                    GalleryAdapter.this.items.get(position).selected = true;
                    highlightItem(viewHolder.image, viewHolder.checkBox, viewHolder.container);
                    selectedKeys.add(String.valueOf(position));
                    ((GalleryActivity) context).startSelection(position);

                    if (selectedKeys.size() == 0) {
                        selectionMode = false;
                    }
                } else if (selectionMode) {
                    // Unselecting removes the position from both the adapter's keys and the
                    // activity's selectedPositions; remove(Object) drops the matching string, not
                    // an index.
                    items.get(position).selected = false;
                    resetItem(viewHolder.image, viewHolder.checkBox, viewHolder.container);
                    selectedKeys.remove(String.valueOf(position));

                    GalleryActivity activity = (GalleryActivity) context;
                    activity.selectedPositions.remove(String.valueOf(position));
                    // When the activity's list empties, it leaves selection mode, hides its bars
                    // and slides the back button in from -100 px to 0. Otherwise the counter shows
                    // the new size, and the select-all label is reset because not every item is
                    // selected.
                    if (activity.selectedPositions.size() == 0) {
                        activity.inSelectionMode = false;
                        activity.hideMenuBars();
                        activity.backButton.setTranslationX(-100.0f);
                        activity.backButton.animate().translationX(0.0f);
                        activity.backButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.selectedCountText.setText(activity.getString(R.string.selected) + ": " + String.valueOf(activity.selectedPositions.size()));
                        activity.selectAllButton.setText(activity.getString(R.string.select_all));
                    }

                    // Selection mode ends with the last key removed, so the next long press can
                    // start a new selection.
                    if (selectedKeys.size() == 0) {
                        selectionMode = false;
                    }
                }
            }
        });
    }

    /**
     * Marks a selected item: grayscale through saturation 0, a slight shrink, the primary-color
     * card background and a visible, checked box.
     */
    final void highlightItem(ImageView image, CheckBox checkBox, CardView container) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0f);
        image.setColorFilter(new ColorMatrixColorFilter(matrix));
        image.animate().scaleX(0.99f);
        image.animate().scaleY(0.9925f);
        container.setBackgroundColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
        checkBox.setChecked(true);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes highlightItem: no filter, full scale, a transparent background (color 0) and a
     * hidden, unchecked box.
     */
    static void resetItem(ImageView image, CheckBox checkBox, CardView container) {
        image.clearColorFilter();
        image.animate().scaleX(1f);
        image.animate().scaleY(1f);
        container.setBackgroundColor(0);
        checkBox.setChecked(false);
        checkBox.setVisibility(View.INVISIBLE);
    }

    /**
     * Unselects every item but leaves selectionMode on, unlike exitSelectionMode; neither method
     * touches anchorPosition.
     */
    public final void clearSelection() {

        for (GalleryImage i : this.items) {
            i.selected = false;
        }

        this.selectedKeys.clear();
    }

    public final void exitSelectionMode() {

        for (GalleryImage i : this.items) {
            i.selected = false;
        }

        this.selectedKeys.clear();
        this.selectionMode = false;
    }

    /**
     * Keys are rebuilt from 0, so 3 items give "0", "1" and "2" with no duplicates.
     */
    public final void selectAll() {
        selectedKeys.clear();
        int pos = 0;

        for (GalleryImage i : this.items) {
            this.selectedKeys.add(String.valueOf(pos));
            i.selected = true;
            pos++;
        }

        this.selectionMode = true;
    }

    /**
     * Looks up the card, image and checkbox once per inflated layout.
     */
    public final class GalleryImageViewHolder extends RecyclerView.ViewHolder {

        CardView container;
        ImageView image;
        CheckBox checkBox;

        public GalleryImageViewHolder(View view) {
            super(view);

            this.container = (CardView) view.findViewById(R.id.galleryContainer);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.checkBox = (CheckBox) view.findViewById(R.id.itemCheckBox);
        }
    }
}
