/*
 * Lets the user pick whole folders and returns every image file inside them to the caller.
 * onCreate shows loading views while a background task reads image paths from the external and
 * internal MediaStore tables and reduces them to their distinct parent folders. When the task
 * ends, the folders fill a two-column grid through PickerFolderAdapter and fade in one after
 * another. selectedFolders holds the chosen folder paths and hasSelection decides whether the FAB
 * acts: a tap lists each folder's files at that moment and returns the collected image paths with
 * RESULT_OK, and back or up cancels.
 */
package com.elsatec.dynamicwallpaper.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.PickerFolderAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerFolderActivity extends AppCompatActivity {

    public FloatingActionButton fab;
    public TextView selectedText;
    public boolean hasSelection;
    /**
     * Holds folder paths only; they are turned into image paths when the FAB is tapped, so files
     * added or removed after the scan count.
     */
    public ArrayList<String> selectedFolders = new ArrayList<>();
    Toolbar toolbar;
    ProgressBar folderProgressBar;
    TextView loadingText;
    List<File> folders = new ArrayList<>();
    RecyclerView folderRecyclerView;
    PickerFolderAdapter adapter;
    /**
     * These are matched against the lower-cased path, so IMG.JPG counts too. None of these
     * suffixes ends another, so a file matches at most one and is added once per folder.
     */
    String[] imageExtensions = {"jpg", "jpeg", "png", "gif"};
    /**
     * The contains check below keeps each path once, even when a folder appears twice in
     * selectedFolders.
     */
    ArrayList<String> selectedImages = new ArrayList<>();

    /**
     * Same as PickerActivity.queryExternalImages: one File per external image row, newest first,
     * empty on a null cursor or no rows.
     */
    public static ArrayList<File> queryExternalImages(Context context) {
        ArrayList<File> imageFiles = new ArrayList<File>();
        Cursor cursor;
        int column_index_data;
        int count = 0;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage;
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED };

        cursor = context.getContentResolver().query(uri, projection,
                null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // A null cursor leaves the count at zero.
        try {
            count = cursor.getCount();
        } catch (Exception e) {}
        try {
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    do {
                        absolutePathOfImage = cursor.getString(column_index_data);

                        listOfAllImages.add(absolutePathOfImage);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closed whether or not it has rows, and when reading one fails.
            if (cursor != null)
                cursor.close();
        }
        for (String string : listOfAllImages) {
            imageFiles.add(new File(string));
        }
        return imageFiles;
    }

    /**
     * Same steps as queryExternalImages over the internal-storage table.
     */
    public static ArrayList<File> queryInternalImages(Context context) {
        ArrayList<File> imageFiles = new ArrayList<File>();
        Cursor cursor;
        int column_index_data;
        int count = 0;
        ArrayList<String> listOfAllImages = new ArrayList<String>();
        String absolutePathOfImage;
        Uri uri = android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.DATE_ADDED };

        cursor = context.getContentResolver().query(uri, projection,
                null,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        // A null cursor leaves the count at zero.
        try {
            count = cursor.getCount();
        } catch (Exception e) {}
        try {
            if (count > 0) {
                if (cursor.moveToFirst()) {
                    column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    do {
                        absolutePathOfImage = cursor.getString(column_index_data);

                        listOfAllImages.add(absolutePathOfImage);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            // Closed whether or not it has rows, and when reading one fails.
            if (cursor != null)
                cursor.close();
        }
        for (String string : listOfAllImages) {
            imageFiles.add(new File(string));
        }
        return imageFiles;
    }

    /**
     * Keeps each parent once in first-seen order; /p/a.jpg, /q/b.jpg, /p/c.jpg give [/p, /q].
     */
    public static List<File> getParentFolders(List<File> imgs) {
        List<File> parentFolders = new ArrayList<>();
        for (File folder : imgs) {
            File parent = folder.getParentFile();
            if (!parentFolders.contains(parent)) {
                parentFolders.add(parent);
            }
        }
        return parentFolders;
    }

    /**
     * An empty selection gives false without a search; otherwise the folder path must match
     * exactly.
     */
    public final boolean isSelected(String order) {
        if (selectedFolders.isEmpty()) {
            return false;
        }
        return selectedFolders.contains(order);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * No view is stacked over the grid here, so back and up both end the activity with
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent(PickerFolderActivity.this, GalleryActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_folders));
        setContentView(R.layout.activity_folder_picker);
        folderProgressBar = (ProgressBar) findViewById(R.id.folderPickerProgressBar);
        loadingText = (TextView) findViewById(R.id.folderPickerLoadingText);
        fab = (FloatingActionButton) findViewById(R.id.pickerFab);
        selectedText = (TextView) findViewById(R.id.pickerSelected);
        toolbar = (Toolbar) findViewById(R.id.pickerToolbar);
        folderRecyclerView = (RecyclerView) findViewById(R.id.folderPickerRecyclerView);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {}
        getSupportActionBar().show();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSelection) {
                    Intent in = new Intent(PickerFolderActivity.this, GalleryActivity.class);
                    List<String> selections;
                    // Collect the image files of every selected folder, skipping duplicates.
                    for (String s : selectedFolders) {
                        selections = new ArrayList<>();
                        selections.clear();
                        File file = new File(s);
                        // listFiles returns null when the path is not a readable directory; that
                        // case and an empty folder both leave selections null and add nothing.
                        File[] imgs = file.listFiles();
                        if (imgs != null && imgs.length > 0) {
                            // Walks the listing from last to first, so a folder's images join in
                            // reverse of the listFiles order, which itself has no fixed sort.
                            // Subfolders are skipped, not searched.
                            for (int i = imgs.length - 1; i >= 0; i--) {
                                if (!imgs[i].isDirectory()) {
                                    for (int idx = 0; idx < imageExtensions.length; idx++) {
                                        // Example: /a/Photo.JPG lowercases to /a/photo.jpg and
                                        // matches jpg, and its path is stored with the original
                                        // case; /a/notes.txt matches nothing.
                                        if (imgs[i]
                                                .getAbsolutePath()
                                                .toLowerCase()
                                                .endsWith(imageExtensions[idx])) {
                                            selections.add(imgs[i].getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        } else {
                            selections = null;
                        }
                        if (selections != null) {
                            for (String string : selections) {
                                // A path added from an earlier folder keeps its place and is not
                                // moved.
                                if (!selectedImages.contains(string)) {
                                    selectedImages.add(string);
                                }
                            }
                        }
                    }
                    in.putStringArrayListExtra("images", selectedImages);
                    setResult(RESULT_OK, in);
                    finish();
                }
            }
        });
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                folders = queryExternalImages(getApplicationContext());
                for (File f : queryInternalImages(getApplicationContext())) {
                    folders.add(f);
                }
                // Only folders that hold at least one indexed image appear, ordered by first
                // appearance with the external table first.
                folders = getParentFolders(folders);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Views are set up here because onPostExecute runs on the UI thread after the
                // scan.
                folderRecyclerView.setLayoutManager(new GridLayoutManager(PickerFolderActivity.this,
                        2));
                adapter = new PickerFolderAdapter(PickerFolderActivity.this, folders);
                folderRecyclerView.setAdapter(adapter);
                // Fade the grid items in one after another on the first draw.
                folderRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removed first so the fade runs for this one draw only.
                        folderRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Only the children laid out at this moment animate; each fades over 300
                        // ms and starts 65 ms after the one before, so the sixth (i = 5) begins at
                        // 325 ms.
                        for (int i = 0; i < folderRecyclerView.getChildCount(); i++) {
                            View v = folderRecyclerView.getChildAt(i);
                            v.setAlpha(0.0f);
                            v.animate()
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .setStartDelay(i * 65)
                                    .start();
                        }
                        // Returning true lets this frame draw, with the children already at zero
                        // alpha.
                        return true;
                    }
                });
                folderProgressBar.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
            }

            @Override
            protected void onPreExecute() {
                loadingText.setVisibility(View.VISIBLE);
                folderProgressBar.setVisibility(View.VISIBLE);
            }
        }.execute((Void) null, (Void) null, (Void) null);
    }
}
