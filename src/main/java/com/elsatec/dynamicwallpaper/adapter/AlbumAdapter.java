/*
 * Shows each album as a card with a thumbnail, its name and its day and night image counts. A long
 * press opens a row menu to rename the album, delete it, or make it the album for today's weekday.
 * At most one row menu is open at a time. The adapter holds menuOpen, selectedPosition and the
 * open row's menu and background views, and both click listeners and clearSelection read and
 * change them. With no menu open, a short click opens GalleryActivity with the album's position;
 * with another row's menu open, it closes that menu. Rename and delete go through dialogs whose
 * listeners receive the fragment and the position; setting active writes the position to the
 * fragment's preferences.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.settings.AlbumFragment;
import com.elsatec.dynamicwallpaper.settings.CancelDeleteListener;
import com.elsatec.dynamicwallpaper.settings.CancelRenameListener;
import com.elsatec.dynamicwallpaper.settings.DeleteFolderListener;
import com.elsatec.dynamicwallpaper.settings.RenameFolderListener;

import java.util.Calendar;
import java.util.List;

public final class AlbumAdapter extends RecyclerView.Adapter {

    Context context;
    public List<Album> albums;
    /**
     * Fragment that hosts the list; it supplies the activity for intents and dialogs, the
     * preferences, the selecting flag and the adapter reference used to close the menu.
     */
    AlbumFragment callback;

    /**
     * menuOpen is true while a row menu is open. selectedPosition is that row, or -1 after
     * clearSelection.
     */
    boolean menuOpen;
    int selectedPosition;

    /**
     * Menu and background views of the row whose menu is open. A short click on another row sets
     * both to null, while clearSelection hides them but keeps the references, so it checks each
     * for null.
     */
    LinearLayout openMenu, selectedBackground;

    public AlbumAdapter(Context context, List<Album> albums, AlbumFragment callback) {
        this.callback = callback;
        this.context = context;
        this.albums = albums;
    }

    @Override
    public final int getItemCount() {
        return this.albums.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.album_row, viewGroup, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final AlbumViewHolder holder = (AlbumViewHolder) viewHolder;

        // The thumbnail is the last day image (index dayCount - 1), else the last night image,
        // else the empty-folder drawable; with 3 day and 2 night images it loads dayImagePath(2).
        if (this.albums.get(position).dayCount() > 0 || this.albums.get(position).nightCount() > 0) {
            if (this.albums.get(position).dayCount() > 0) {
                Glide.with(this.context).load(this.albums.get(position).dayImagePath(this.albums.get(position).dayCount() - 1)).dontTransform().diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).dontAnimate().centerCrop().into(holder.thumbnail);
            } else if (this.albums.get(position).nightCount() > 0) {
                Glide.with(this.context).load(this.albums.get(position).nightImagePath(this.albums.get(position).nightCount() - 1)).dontTransform().diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(false).dontAnimate().centerCrop().into(holder.thumbnail);
            }
        } else {
            holder.thumbnail.setImageResource(R.drawable.emptyfolder);
        }

        int daily = this.albums.get(position).dayCount();
        int nights = this.albums.get(position).nightCount();

        holder.folderName.setText(this.albums.get(position).name);
        // Builds "(" + day count + daily label + " / " + night count + nights label + ")", so 3
        // day and 2 night images give (3 <daily> / 2 <nights>) with the two string resources as
        // labels.
        holder.imagesCount.setText("(" + daily + " " + context.getString(R.string.daily) + " / " + nights + " " + context.getString(R.string.nights) + ")");

        // A reused row shows no menu, unless it still shows the row whose menu is open.
        if (holder.menuLayout != openMenu || selectedPosition != position) {
            holder.menuLayout.setVisibility(View.INVISIBLE);
            holder.background.animate().alpha(0f);
        }

        // Every listener captures the position this row was bound with, so the GalleryActivity
        // extra, the dialogs and the saved weekday entry all use that value.
        holder.containerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // With no menu open the click opens the album; with a menu open on another row it
                // only closes that menu, and a click on the row whose menu is open does nothing.
                if (!menuOpen) {
                    Intent intent = new Intent(callback.getActivity(), GalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", position);
                    intent.putExtras(bundle);
                    callback.startActivity(intent);
                } else if (selectedPosition != position) {
                    // selectedPosition keeps the old row here; the nulled views leave
                    // clearSelection nothing to hide.
                    menuOpen = false;
                    selectedBackground.animate().alpha(0f);
                    openMenu.setVisibility(View.INVISIBLE);
                    openMenu = null;
                    selectedBackground = null;
                }
            }
        });

        holder.containerCard.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // A long press opens this row's menu, or moves an open menu from another row to
                // this one, so only one menu shows at a time.
                if (!menuOpen) {
                    menuOpen = true;
                    selectedPosition = position;
                    openMenu = holder.menuLayout;
                    selectedBackground = holder.background;
                    holder.background.animate().alpha(0.8f);
                    holder.menuLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedPosition = position;
                    selectedBackground.animate().alpha(0f);
                    openMenu.setVisibility(View.INVISIBLE);
                    openMenu = holder.menuLayout;
                    selectedBackground = holder.background;
                    holder.background.animate().alpha(0.8f);
                    holder.menuLayout.setVisibility(View.VISIBLE);
                }

                // Set on every long press, whether the menu was just opened or moved.
                callback.selecting = true;

                // The button listeners are attached on each long press, when the menu becomes
                // visible, so the buttons act on the position this row was last bound to.
                holder.renameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        View dialogView = callback.getActivity().getLayoutInflater().inflate(R.layout.dialog_rename_folder, null);
                        EditText newName = (EditText) dialogView.findViewById(R.id.folderNewNameDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(callback.getActivity());
                        // The accept listener gets the EditText itself, so it reads whatever was
                        // typed when the button is pressed.
                        builder.setView(dialogView).setPositiveButton(R.string.accept, new RenameFolderListener(callback, newName, position))
                                .setNegativeButton(R.string.cancel, new CancelRenameListener(callback));
                        AlertDialog dialog = builder.create();
                        try {
                            // Asks for the soft keyboard to open together with the dialog.
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        } catch (Exception e) {
                            // Without a window the keyboard is just not shown automatically
                        }
                        dialog.show();
                    }
                });

                // Make this album the active one for the current day of the week
                holder.setActiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        SharedPreferences.Editor editor = callback.prefs.edit();
                        // Each weekday has its own key, so on a Tuesday only TUESDAY gets this
                        // position and the other days keep their albums.
                        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                editor.putInt("SUNDAY", position);
                                break;
                            case Calendar.MONDAY:
                                editor.putInt("MONDAY", position);
                                break;
                            case Calendar.TUESDAY:
                                editor.putInt("TUESDAY", position);
                                break;
                            case Calendar.WEDNESDAY:
                                editor.putInt("WEDNESDAY", position);
                                break;
                            case Calendar.THURSDAY:
                                editor.putInt("THURSDAY", position);
                                break;
                            case Calendar.FRIDAY:
                                editor.putInt("FRIDAY", position);
                                break;
                            case Calendar.SATURDAY:
                                editor.putInt("SATURDAY", position);
                                break;
                            default:
                                break;
                        }
                        // apply writes the preferences in the background; the menu then closes
                        // through the fragment's adapter reference.
                        editor.apply();
                        callback.albumAdapter.clearSelection();
                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(callback.getActivity());
                        builder.setTitle(callback.getString(R.string.do_you_really_want_to_detele_this_album));
                        // Deletion runs only if the user confirms with yes; cancel goes to
                        // CancelDeleteListener.
                        builder.setPositiveButton(R.string.yes, new DeleteFolderListener(callback, position));
                        builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(callback));
                        builder.create().show();
                    }
                });

                // Returning true consumes the long press, so no short click follows it.
                return true;
            }
        });
    }

    /**
     * Closes any open menu and sets selectedPosition to -1, which no bound position matches, so
     * every later bind hides its row's menu.
     */
    public final void clearSelection() {
        this.menuOpen = false;

        if (this.openMenu != null)
            this.openMenu.setVisibility(View.INVISIBLE);

        if (this.selectedBackground != null)
            this.selectedBackground.animate().alpha(0f);

        this.selectedPosition = -1;
    }

    /**
     * Holds the row views, looked up once per inflated layout and reused each time the row is
     * rebound.
     */
    public final class AlbumViewHolder extends RecyclerView.ViewHolder {

        private CardView containerCard;
        private ImageView thumbnail;
        private CheckBox checkBox;
        private TextView folderName;
        private TextView imagesCount;

        LinearLayout background;

        LinearLayout menuLayout;
        LinearLayout renameButton;
        LinearLayout setActiveButton;
        LinearLayout deleteButton;

        public AlbumViewHolder(View vItem) {
            super(vItem);

            this.containerCard = (CardView) vItem.findViewById(R.id.containerGallery);
            this.thumbnail = (ImageView) vItem.findViewById(R.id.imageFolder);
            this.checkBox = (CheckBox) vItem.findViewById(R.id.itemCheckBox);
            this.background = (LinearLayout) vItem.findViewById(R.id.albumBackground);
            this.folderName = (TextView) vItem.findViewById(R.id.folderName);
            this.imagesCount = (TextView) vItem.findViewById(R.id.imagesCount);

            this.menuLayout = (LinearLayout) vItem.findViewById(R.id.albumMenu);
            this.renameButton = (LinearLayout) vItem.findViewById(R.id.albumRename);
            this.setActiveButton = (LinearLayout) vItem.findViewById(R.id.albumSetAsActive);
            this.deleteButton = (LinearLayout) vItem.findViewById(R.id.albumDelete);
        }
    }
}
