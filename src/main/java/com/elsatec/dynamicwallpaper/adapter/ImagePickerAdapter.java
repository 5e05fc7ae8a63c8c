/*
 * Shows a folder's images for picking. The picks and their order live in PickerActivity's
 * selectedImages, and its isSelected and getSelectionIndex answer for a given path. Each bind and
 * each click draws the row from those answers: checkbox, overlay and order label. The adapter
 * records the last holder bound to each position in holders, and the positions of selected rows in
 * selectedIndices, so a deselection can relabel the other visible picks. A click also shows the
 * counter and confirm button on the first pick and slides them away when the last pick is removed.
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
import com.elsatec.dynamicwallpaper.Activities.HideSelectionBarRunnable;
import com.elsatec.dynamicwallpaper.Activities.PickerActivity;
import com.elsatec.dynamicwallpaper.R;

import java.util.ArrayList;
import java.util.List;

public final class ImagePickerAdapter extends RecyclerView.Adapter {

    Context context;
    List<String> paths;

    /**
     * Last holder bound at each position, sized to paths at construction; a slot may hold a holder
     * that has since been rebound to another row.
     */
    ImagePickerViewHolder[] holders;

    /**
     * Positions kept as strings, such as "7". A selected row's position is kept once, so remove
     * drops it.
     */
    List<String> selectedIndices = new ArrayList<>();

    public ImagePickerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;

        holders = new ImagePickerViewHolder[paths.size()];
    }

    @Override
    public final int getItemCount() {
        return this.paths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.picker_image_row, parent, false);
        return new ImagePickerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImagePickerViewHolder viewHolder = (ImagePickerViewHolder) holder;

        // Images are loaded without memory or disk caching.
        Glide.with(this.context).load(this.paths.get(position)).dontAnimate().crossFade().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().dontTransform().into(viewHolder.image);
        // Recorded before the row is drawn, so the renumbering loop can reach this row's label.
        holders[position] = viewHolder;

        if (((PickerActivity) context).isSelected(paths.get(position))) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(true);
            viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            viewHolder.selectedCount.setVisibility(View.VISIBLE);
            viewHolder.selectedCount.setText(((PickerActivity) context).getSelectionIndex(paths.get(position)));
            // The contains check keeps a row's key only once across repeated binds.
            if (!selectedIndices.contains(String.valueOf(position)))
                selectedIndices.add(String.valueOf(position));
        } else {
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setChecked(false);
            viewHolder.selectedOverlay.setVisibility(View.INVISIBLE);
            viewHolder.selectedCount.setVisibility(View.INVISIBLE);
        }

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PickerActivity activity = (PickerActivity) context;
                // The path comes from the position captured at bind time.
                String path = paths.get(position);

                // First selection: show the counter and slide the confirm button in
                if (activity.selectedImages.isEmpty()) {
                    activity.hasSelection = true;
                    activity.selectedText.setVisibility(View.VISIBLE);
                    activity.fab.setVisibility(View.VISIBLE);
                    activity.fab.setTranslationY(200.0f);
                    activity.fab.animate().translationY(0.0f);
                    activity.fab.setClickable(true);
                }

                // Removing the only pick clears the list, hides the counter, disables the button
                // and slides it down 300 px, then runs HideSelectionBarRunnable after 300 ms.
                if (activity.selectedImages.contains(path) && activity.selectedImages.size() == 1) {
                    activity.selectedImages.clear();
                    activity.hasSelection = false;
                    activity.selectedText.setVisibility(View.INVISIBLE);
                    activity.fab.setClickable(false);
                    activity.fab.animate().translationY(300.0f);
                    new Handler().postDelayed(new HideSelectionBarRunnable(activity), 300L);
                } else if (activity.selectedImages.contains(path)) {
                    activity.selectedImages.remove(path);
                    activity.selectedText.setText(String.valueOf(activity.selectedImages.size()));
                } else if (!activity.selectedImages.contains(path)) {
                    activity.selectedImages.add(path);
                    activity.selectedText.setText(String.valueOf(activity.selectedImages.size()));
                }

                // The row is redrawn from the activity's answer after the change, so its look
                // matches selectedImages.
                if (((PickerActivity) context).isSelected(paths.get(position))) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                    viewHolder.checkBox.setChecked(true);
                    viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    viewHolder.selectedCount.setVisibility(View.VISIBLE);
                    viewHolder.selectedCount.setText(((PickerActivity) context).getSelectionIndex(paths.get(position)));
                    selectedIndices.add(String.valueOf(position));
                } else {
                    viewHolder.checkBox.setVisibility(View.INVISIBLE);
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.selectedOverlay.setVisibility(View.INVISIBLE);
                    viewHolder.selectedCount.setVisibility(View.INVISIBLE);

                    // Removing a selection shifts the order numbers of later picks, so every
                    // recorded selected row gets its number again. remove(Object) drops the string
                    // key, not an index. A holder that now shows another row is skipped; its row
                    // gets its number when bound again.
                    selectedIndices.remove(String.valueOf(position));

                    // Each key is parsed back into a position to index holders and paths.
                    for (String i: selectedIndices) {
                        if (holders[Integer.valueOf(i)].getAdapterPosition() == Integer.valueOf(i))
                            holders[Integer.valueOf(i)].selectedCount.setText(((PickerActivity) context).getSelectionIndex(paths.get(Integer.valueOf(i))));
                    }
                }
            }
        });
    }

    /**
     * Looks up the label, overlay, image and checkbox once per inflated layout.
     */
    public final class ImagePickerViewHolder extends RecyclerView.ViewHolder {

        TextView selectedCount;
        LinearLayout selectedOverlay;
        private ImageView image;
        CheckBox checkBox;

        public ImagePickerViewHolder(View vItem) {
            super(vItem);

            this.selectedCount = (TextView) vItem.findViewById(R.id.imagePickerCount);
            this.selectedOverlay = (LinearLayout) vItem.findViewById(R.id.imagePickerSelected);
            this.image = (ImageView) vItem.findViewById(R.id.imagePickerImage);
            this.checkBox = (CheckBox) vItem.findViewById(R.id.imagePickerCheckBox);
        }
    }
}
