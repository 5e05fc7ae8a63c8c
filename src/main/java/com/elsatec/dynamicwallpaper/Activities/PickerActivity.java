/*
 * Lets the user browse the device's images by folder and returns the chosen image paths to the
 * caller. onCreate shows loading views while a background task reads image paths from the external
 * and internal MediaStore tables, reduces them to their distinct parent folders and builds a
 * FolderPickerFragment; the fragment is attached once the task ends. showImagePicker stacks an
 * ImagePickerFragment over it for a list of images, and back or up pops that before it cancels the
 * activity. The public fields hold the selection: selectedImages keeps the chosen paths and
 * hasSelection decides whether the FAB returns them with RESULT_OK.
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
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.settings.FolderPickerFragment;
import com.elsatec.dynamicwallpaper.settings.ImagePickerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends AppCompatActivity {

    /**
     * HideSelectionBarRunnable reads hasSelection and hides this button when it is false.
     */
    public FloatingActionButton fab;
    public TextView selectedText;
    public boolean hasSelection;
    /**
     * Its list order is what getSelectionIndex reports, and the whole list is sent back as the
     * "images" extra.
     */
    public ArrayList<String> selectedImages = new ArrayList<>();
    Toolbar toolbar;
    ProgressBar folderProgressBar;
    TextView loadingText;
    List<File> folders = new ArrayList<>();
    ImagePickerFragment imageFragment;
    FolderPickerFragment folderFragment;

    /**
     * Builds one File per row of the external image table, newest DATE_ADDED first, from the DATA
     * path alone, so new File does not check that the file exists. If the cursor is null or has no
     * rows, the list comes back empty.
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
                    // Looked up once because the index is the same for every row; if DATA is
                    // missing this throws, and the finally block still closes the cursor.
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
     * Same steps as queryExternalImages but over the internal-storage table; a caller that wants
     * both must merge the two lists.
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
     * Keeps each parent once, in first-seen order, and File equality compares path strings. For
     * example, /p/a.jpg, /q/b.jpg, /p/c.jpg give [/p, /q].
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
     * The fragment is added on the back stack instead of replacing, so the folder fragment stays
     * underneath and popBackStack shows it again. The imageFragment field is overwritten each
     * time, and onBackPressed uses it to tell what is on top.
     */
    public final void showImagePicker(List<File> imgs) {
        imageFragment = new ImagePickerFragment();
        Bundle b = new Bundle();
        ArrayList<String> fileNames = new ArrayList<>();
        // A folder emptied or made unreadable since the scan comes as null and shows no images.
        if (imgs != null) {
            for (File f : imgs) {
                fileNames.add(f.getAbsolutePath());
            }
        }
        b.putStringArrayList("images", fileNames);
        imageFragment.setArguments(b);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.pickerContainer, imageFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    public final boolean isSelected(String order) {
        if (selectedImages.isEmpty()) {
            return false;
        }
        return selectedImages.contains(order);
    }

    /**
     * Returns the 1-based position as text, or "0" when absent; with [a, b, c], c has indexOf 2
     * and gives "3". A path listed twice reports its first position.
     */
    public final String getSelectionIndex(String order) {
        if (!selectedImages.contains(order)) {
            return "0";
        } else {
            return String.valueOf(selectedImages.indexOf(order) + 1);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Compares by identity with the fragment from the latest showImagePicker. If that fragment
        // is on top, back only pops it; otherwise, even while folders are still loading, the
        // activity ends cancelled.
        if (getSupportFragmentManager().findFragmentById(R.id.pickerContainer) == imageFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED, new Intent(PickerActivity.this, GalleryActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.add_images));
        setContentView(R.layout.activity_picker);
        folderProgressBar = (ProgressBar) findViewById(R.id.folderPickerProgressBar);
        loadingText = (TextView) findViewById(R.id.folderPickerLoadingText);
        fab = (FloatingActionButton) findViewById(R.id.pickerFab);
        selectedText = (TextView) findViewById(R.id.pickerSelected);
        toolbar = (Toolbar) findViewById(R.id.pickerToolbar);
        setSupportActionBar(toolbar);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {}
        getSupportActionBar().show();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no selection does nothing.
                if (hasSelection) {
                    Intent in = new Intent(PickerActivity.this, GalleryActivity.class);
                    in.putStringArrayListExtra("images", selectedImages);
                    setResult(RESULT_OK, in);
                    finish();
                }
            }
        });
        // onPreExecute shows the loading views on the UI thread, doInBackground fills folders and
        // prepares folderFragment off it, then onPostExecute attaches the fragment; the three null
        // arguments are not read.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                folders = queryExternalImages(getApplicationContext());
                for (File f : queryInternalImages(getApplicationContext())) {
                    folders.add(f);
                }
                // External images are listed first, so each external folder is placed by its
                // newest image, and internal-only folders follow.
                folders = getParentFolders(folders);
                folderFragment = new FolderPickerFragment();
                Bundle b = new Bundle();
                ArrayList<String> fileNames = new ArrayList<>();
                for (File f : folders) {
                    fileNames.add(f.getAbsolutePath());
                }
                b.putStringArrayList("folders", fileNames);
                folderFragment.setArguments(b);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Runs on the UI thread once the folders are found, so the folder list fragment
                // is added here.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.pickerContainer, folderFragment);
                ft.commit();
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
