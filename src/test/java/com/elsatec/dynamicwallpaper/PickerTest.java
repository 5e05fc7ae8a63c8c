/*
 * Checks the two media pickers against a fake MediaStore provider whose rows point at real PNG
 * files written to a temporary folder. PickerActivity lists folders, opens one folder's image grid
 * in the same container, and returns the tapped images in tap order. PickerFolderActivity instead
 * returns every image of the folders that were checked. setUp registers Store under the "media"
 * authority and makes AsyncTask bodies run on the thread that executes them, so after idle() the
 * scans are done and the views are filled. Beyond rows and results, the tests check that every
 * cursor the provider handed out was closed.
 */
package com.elsatec.dynamicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.PickerActivity;
import com.elsatec.dynamicwallpaper.Activities.PickerFolderActivity;
import com.elsatec.dynamicwallpaper.settings.FolderPickerFragment;
import com.elsatec.dynamicwallpaper.settings.ImagePickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The image picker and the folder picker, fed by a MediaStore of real files. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Gives each test its own new directory, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's image store: DATA paths, newest first, for the external and internal volumes. */
    public static class Store extends ContentProvider {
        /**
         * These lists are static because Robolectric creates the provider itself; tests fill them
         * before starting a picker.
         */
        static final List<String> external = new ArrayList<>();
        static final List<String> internal = new ArrayList<>();
        /**
         * Collects each cursor handed out so a test can later check that all of them were closed.
         */
        static final List<Cursor> given = new ArrayList<>();

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any URI other than the two image volumes gets an empty cursor.
            List<String> paths = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? external
                    : uri.equals(MediaStore.Images.Media.INTERNAL_CONTENT_URI) ? internal : new ArrayList<>();
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < paths.size(); i++) {
                // DATE_ADDED falls by one per row, starting at 1000 for the first path and 999 for
                // the second, so list order means newest first.
                cursor.addRow(new Object[] {paths.get(i), 1000 - i});
            }
            given.add(cursor);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before public void setUp() {
        // The static lists outlive a test, so they are emptied before each one.
        Store.external.clear();
        Store.internal.clear();
        Store.given.clear();
        Robolectric.setupContentProvider(Store.class, "media");
        // With Runnable::run as the executor, each AsyncTask body runs at once on the calling
        // thread; tearDown restores the default.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test public void pickerListsFoldersOpensOneAndReturnsTheChosenImagesOrCancels() throws IOException {
        List<File> camera = images("Camera", "a.png", "b.png", "c.png");
        List<File> ringtones = images("Ringtones", "r.png");
        // Camera is on the external volume and Ringtones on the internal one; the picker must list
        // folders from both.
        Store.external.addAll(paths(camera));
        Store.internal.addAll(paths(ringtones));

        PickerActivity picker = start(PickerActivity.class);
        List<View> folders = folderRows(picker);
        assertEquals(2, folders.size());
        assertFolderRow(folders.get(0), "Camera", "3");
        assertFolderRow(folders.get(1), "Ringtones", "1");

        List<String> grid = pathsOf(openFolder(picker, folders.get(0)));
        // Compared as sets, because the grid's order is not fixed.
        assertEquals(new HashSet<>(paths(camera)), new HashSet<>(grid));
        // A tap order that is neither the grid's order nor the paths' sorted order.
        int[] taps = grid.get(1).compareTo(grid.get(2)) < 0 && grid.get(2).compareTo(grid.get(0)) < 0
                ? new int[] {2, 0, 1} : new int[] {1, 2, 0};
        // The cells are tapped in the order chosen just above.
        List<View> cells = tapImages(picker, taps);
        List<String> chosen = new ArrayList<>();
        // Each tapped cell shows its 1-based tap number. With taps {2, 0, 1}, cell 2 shows 1, cell
        // 0 shows 2 and cell 1 shows 3.
        for (int i = 0; i < taps.length; i++) {
            assertEquals(String.valueOf(i + 1), countOf(cells.get(taps[i])));
            chosen.add(grid.get(taps[i]));
        }
        click(picker.findViewById(R.id.pickerFab));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The returned list follows tap order, not grid order.
        assertEquals(chosen, shadowOf(picker).getResultIntent().getStringArrayListExtra("images"));
        assertTrue(picker.isFinishing());

        // A folder emptied after the scan opens as an empty grid.
        assertTrue(ringtones.get(0).delete());
        PickerActivity cancelled = start(PickerActivity.class);
        assertTrue(pathsOf(openFolder(cancelled, folderRows(cancelled).get(1))).isEmpty());
        // Back from the grid returns to the folder list without finishing the activity; the up
        // arrow then cancels the picker.
        back(cancelled);
        assertTrue(shown(cancelled) instanceof FolderPickerFragment);
        assertFalse(cancelled.isFinishing());
        upArrow(cancelled);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test public void folderPickerReturnsTheImagesOfTheChosenFolders() throws IOException {
        List<File> camera = images("Camera", "a.png", "b.png");
        List<File> skipped = images("Downloads", "d.png");
        List<File> ringtones = images("Ringtones", "r.png");
        // A Downloads path sits between Camera's two entries, yet Camera must still make a single
        // row with a count of 2.
        Store.external.addAll(Arrays.asList(camera.get(0).getPath(), skipped.get(0).getPath(), camera.get(1).getPath()));
        Store.internal.add(ringtones.get(0).getPath());

        PickerFolderActivity picker = start(PickerFolderActivity.class);
        List<View> folders = onlyFolderRows(picker);
        assertEquals(3, folders.size());
        assertOnlyFolderRow(folders.get(0), "Camera", "2");
        assertOnlyFolderRow(folders.get(1), "Downloads", "1");
        assertOnlyFolderRow(folders.get(2), "Ringtones", "1");

        click(folders.get(0).findViewById(R.id.onlyFolderPickerImage));
        click(folders.get(2).findViewById(R.id.onlyFolderPickerImage));
        click(picker.findViewById(R.id.pickerFab));
        click(picker.findViewById(R.id.pickerFab)); // a double tap still lists each image once
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<String> returned = shadowOf(picker).getResultIntent().getStringArrayListExtra("images");
        // Camera's two images come first in any order, followed by Ringtones' image, matching the
        // order the folders were checked in.
        assertEquals(new HashSet<>(paths(camera)), new HashSet<>(returned.subList(0, 2)));
        assertEquals(paths(ringtones), returned.subList(2, returned.size()));
    }

    @Test public void deselectingAnImageRenumbersTheLaterOnes() throws IOException {
        List<File> camera = images("Camera", "a.png", "b.png", "c.png");
        Store.external.addAll(paths(camera));
        PickerActivity picker = start(PickerActivity.class);
        openFolder(picker, folderRows(picker).get(0));

        // Tapping cell 0 again deselects it, so cells 1 and 2 drop from 2 and 3 to 1 and 2.
        List<View> cells = tapImages(picker, 0, 1, 2, 0);
        assertEquals(View.INVISIBLE, cells.get(0).findViewById(R.id.imagePickerCount).getVisibility());
        assertEquals("1", countOf(cells.get(1)));
        assertEquals("2", countOf(cells.get(2)));
    }

    @Test public void folderScansCountOnlyImageFilesDirectlyInside() throws IOException {
        // Upper-case and four-letter suffixes count; a text file, a subfolder named like an image
        // and the image inside that subfolder do not.
        List<File> mixed = images("Mixed", "X.JPG", "a.jpeg", "more.png/d.png");
        // Adds a text file to the same folder as the images.
        write(new File(mixed.get(0).getParentFile(), "b.txt"), "not an image");
        Store.external.add(mixed.get(0).getPath());
        // Only X.JPG and a.jpeg are expected.
        List<String> expected = paths(mixed.subList(0, 2));

        PickerActivity picker = start(PickerActivity.class);
        View row = folderRows(picker).get(0);
        assertFolderRow(row, "Mixed", "2");
        assertEquals(new HashSet<>(expected), new HashSet<>(pathsOf(openFolder(picker, row))));

        PickerFolderActivity folderPicker = start(PickerFolderActivity.class);
        View onlyRow = onlyFolderRows(folderPicker).get(0);
        assertOnlyFolderRow(onlyRow, "Mixed", "2");
        click(onlyRow.findViewById(R.id.onlyFolderPickerImage));
        click(folderPicker.findViewById(R.id.pickerFab));
        List<String> returned = shadowOf(folderPicker).getResultIntent().getStringArrayListExtra("images");
        assertEquals(2, returned.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(returned));
        // Both pickers close what the two stores return, the empty internal one included.
        assertEquals(4, Store.given.size());
        for (Cursor cursor : Store.given) {
            assertTrue(cursor.isClosed());
        }
    }

    // --- helpers ---

    /** Makes the files under a new folder (a name with "/" makes a subfolder); images are real PNGs. */
    private List<File> images(String folder, String... names) throws IOException {
        // The folder is created under the temporary root, and nested names make deeper paths.
        File dir = new File(tmp.getRoot(), folder);
        List<File> files = new ArrayList<>();
        // The bitmap is 4x4 and compressed as PNG, so each file holds valid image data.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (String name : names) {
            File file = new File(dir, name);
            // mkdirs creates the subfolder when a name contains "/".
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(file);
        }
        return files;
    }

    private static void write(File file, String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes());
        }
    }

    private static List<String> paths(List<File> files) {
        List<String> paths = new ArrayList<>();
        for (File f : files) {
            // Absolute paths, so they match the strings stored in Store and returned by the
            // pickers.
            paths.add(f.getAbsolutePath());
        }
        return paths;
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().visible().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs everything queued on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // performClick returns true only when the view has a click listener, so a tap that does
        // nothing fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static void back(Activity activity) {
        activity.onBackPressed();
        idle();
    }

    private static void upArrow(Activity activity) {
        // Clicks every ImageButton child of the toolbar, which includes its navigation (up)
        // button.
        android.widget.Toolbar toolbar = (android.widget.Toolbar) activity.findViewById(R.id.pickerToolbar);
        for (View child : children(toolbar)) {
            if (child instanceof android.widget.ImageButton) {
                click(child);
            }
        }
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.pickerContainer);
    }

    private static List<View> children(View parent) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
            views.add(((ViewGroup) parent).getChildAt(i));
        }
        return views;
    }

    private static List<View> folderRows(PickerActivity picker) {
        Fragment fragment = shown(picker);
        assertTrue(fragment instanceof FolderPickerFragment);
        // The fragment's root view is the list, so its children are the folder rows.
        return children(fragment.getView());
    }

    private static List<View> onlyFolderRows(PickerFolderActivity picker) {
        return children(picker.findViewById(R.id.folderPickerRecyclerView));
    }

    /** A folder row shows the folder's name, its image count and its first image. */
    private static void assertRow(View row, String name, String count, int imageId, int nameId, int countId) {
        assertEquals(name, ((TextView) row.findViewById(nameId)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(countId)).getText().toString());
        assertNotNull("first image shown", ((ImageView) row.findViewById(imageId)).getDrawable());
    }

    private static void assertFolderRow(View row, String name, String count) {
        assertRow(row, name, count, R.id.folderPickerImage, R.id.folderPickerFolderName, R.id.folderPickerImagesCount);
    }

    private static void assertOnlyFolderRow(View row, String name, String count) {
        assertRow(row, name, count, R.id.onlyFolderPickerImage, R.id.onlyFolderPickerFolderName, R.id.onlyFolderPickerImagesCount);
    }

    /** Taps a folder's thumbnail; the image grid then fills the same container. */
    private static ImagePickerFragment openFolder(PickerActivity picker, View folderRow) {
        click(folderRow.findViewById(R.id.folderPickerImage));
        Fragment fragment = shown(picker);
        assertTrue(fragment instanceof ImagePickerFragment);
        return (ImagePickerFragment) fragment;
    }

    /** The paths the image grid shows, read from its arguments, in grid order. */
    private static List<String> pathsOf(ImagePickerFragment fragment) {
        // Reads the list the grid received in its arguments; the size check ties that list to the
        // number of cells shown.
        List<String> paths = fragment.getArguments().getStringArrayList("images");
        assertEquals(paths.size(), children(fragment.getView()).size());
        return paths;
    }

    /** Taps the image grid's cells at these positions, in order, and returns all cells. */
    private static List<View> tapImages(PickerActivity picker, int... positions) {
        // The cells are read once, before any tap.
        List<View> cells = children(shown(picker).getView());
        for (int position : positions) {
            click(cells.get(position).findViewById(R.id.imagePickerImage));
        }
        return cells;
    }

    private static String countOf(View cell) {
        TextView count = cell.findViewById(R.id.imagePickerCount);
        // A hidden count fails the test rather than yielding stale text.
        assertEquals(View.VISIBLE, count.getVisibility());
        return count.getText().toString();
    }
}
