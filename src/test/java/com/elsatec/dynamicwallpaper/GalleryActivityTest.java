/*
 * Drives the album screen under Robolectric, covering tabs, adding images and folders, full screen
 * actions and multi-selection. Each test first stores its albums as Gson JSON under "FOLDERS" in
 * the app's preferences, then launches GalleryActivity on one album's position. It acts through
 * helpers that click views, tap grid cells and feed results back to started activities, then
 * checks both the grid on screen and the album list read back from the preferences. Every action
 * is followed by idle(), so posted work has run before any assertion. WallpaperRecorder replaces
 * WallpaperManager.setStream, so the wallpaper bytes can be inspected.
 */
package com.elsatec.dynamicwallpaper;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.Activities.PickerActivity;
import com.elsatec.dynamicwallpaper.Activities.PickerFolderActivity;
import com.elsatec.dynamicwallpaper.adapter.GalleryAdapter;
import com.elsatec.dynamicwallpaper.model.Album;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The album screen: tabs, adding, full screen, selection, and the moves and deletes it saves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalleryActivityTest.WallpaperRecorder.class)
public class GalleryActivityTest {
    /**
     * Keeps what is written as the wallpaper. Robolectric's own ShadowWallpaperManager cannot load
     * on SDK 35: it names android.app.wallpaper.WallpaperDescription, which that SDK lacks.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperRecorder {
        /**
         * Static, so both fields are shared by every test and each setStream call overwrites them;
         * given keeps the stream itself so a test can check afterwards that it was closed.
         */
        static byte[] written;
        static InputStream given;

        /**
         * Reads the whole stream before returning, so written holds every byte the screen passed
         * in that call.
         */
        @Implementation
        protected int setStream(InputStream data, Rect visibleCrop, boolean allowBackup, int which) throws IOException {
            given = data;
            written = data.readAllBytes();
            return 1;
        }
    }

    /**
     * Gives each test an empty folder for the real image files that png() writes.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();
    private GalleryActivity activity;

    @Test
    public void tabsShowTheAlbumsDayAndNightImages() {
        // Position 1 opens "Trip", the second album, and the day tab is shown first. tab(1)
        // switches the grid to the night list.
        open(1, album("Home", list("h")), album("Trip", list("a", "b"), "n"));
        assertEquals("Trip", text(R.id.galleryTitle));
        assertEquals(list("a", "b"), shown());
        tab(1);
        assertEquals(list("n"), shown());
    }

    @Test
    public void addImagesAsksPermissionThenAddsThePickedNewPathsToTheShownTab() {
        open(0, album("Trip", list("a"), "n1"));
        tab(1);
        // Denying first checks the refusal path: the answer produces a toast, and no picker is
        // started afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE);
        addFrom(R.id.fabAddImages);
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals("Cannot load images without permission", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The add menu stays open after the refusal, so a plain click asks again without reopening
        // it through addFrom.
        click(R.id.fabAddImages); // the menu is still open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // The picker returns "n1", which is already in the night list. The toast therefore counts
        // only the 2 new paths, the existing order is kept, and the day list is untouched.
        pickerReturns(PickerActivity.class, "n1", "n2", "n3");
        assertEquals("Added images: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(list("n1", "n2", "n3"), shown());
        assertEquals(list("n1", "n2", "n3"), saved().get(0).nightImages);
        assertEquals(list("a"), saved().get(0).dayImages);
    }

    @Test
    public void addFoldersAddsTheFolderPickersImagesToTheShownTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        open(0, album("Trip", list("a")));
        addFrom(R.id.fabAddFolders);
        // Folder paths are appended after the existing day image: [a] becomes [a, f/1, f/2].
        pickerReturns(PickerFolderActivity.class, "f/1", "f/2");
        assertEquals("Added images: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(list("a", "f/1", "f/2"), shown());
        assertEquals(list("a", "f/1", "f/2"), saved().get(0).dayImages);
    }

    @Test
    public void tappedImageOpensFullScreenToShareSetMoveOrDelete() throws Exception {
        // Real files are needed here, because the full screen view must produce a drawable and the
        // wallpaper bytes are compared with the file on disk.
        String a = png("a.png"), b = png("b.png"), c = png("c.png");
        open(0, album("Trip", list(a, b, c)));
        tap(1);
        ImageView full = activity.findViewById(R.id.fullscreenImage);
        assertTrue(activity.fullscreenShown);
        assertTrue(full.isShown());
        assertNotNull(full.getDrawable());

        click(R.id.bottomFullscreenMenuShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is the file URI of b, the image
        // tapped at position 1.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(b)), send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // Runs AsyncTask work on the calling thread, so the wallpaper has been written by the time
        // click() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.bottomFullscreenMenuSetAsWallpaper);
        assertArrayEquals(Files.readAllBytes(Paths.get(b)), WallpaperRecorder.written);
        // The read throws IOException only once the stream is closed, which shows the screen
        // closed the image file after setStream.
        assertThrows("the image file is closed", IOException.class, WallpaperRecorder.given::read);

        // The first back press only leaves full screen; the activity keeps running.
        activity.onBackPressed();
        idle();
        assertFalse(activity.fullscreenShown);
        assertFalse(full.isShown());
        assertFalse(activity.isFinishing());

        tap(0);
        // Moving a, the image at position 0, to the other half of the day/night pair leaves [b, c]
        // in the grid and puts a in the saved night list.
        click(R.id.bottomFullscreenMenuMoveToDayNight);
        assertEquals(list(b, c), shown());
        assertEquals(list(a), saved().get(0).nightImages);
        // After the move, position 1 holds c, so deleting it leaves only b in both the grid and
        // the saved day list.
        tap(1);
        click(R.id.bottomFullscreenMenuDelete);
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(list(b), shown());
        assertEquals(list(b), saved().get(0).dayImages);
    }

    @Test
    public void longPressSelectsTapsToggleAndBackLeavesSelectionThenTheScreen() {
        open(0, album("Trip", list("a", "b", "c")));
        // A long press enters selection mode, shows the top bar and checks the pressed cell. Each
        // later tap toggles one cell: 2 on, then 2 off again.
        longPress(0);
        assertTrue(activity.inSelectionMode);
        assertTrue(activity.findViewById(R.id.topMenuBar).isShown());
        assertSelection(0);
        tap(2);
        assertSelection(0, 2);
        tap(2);
        assertSelection(0);

        // Select all checks every cell and relabels itself "Unselect all". Clicking it again
        // clears the selection while staying in selection mode, which Cancel then leaves.
        click(R.id.topMenuButtonSelectAll);
        assertSelection(0, 1, 2);
        assertEquals("Unselect all", text(R.id.topMenuButtonSelectAll));
        click(R.id.topMenuButtonSelectAll);
        assertSelection();
        click(R.id.topMenuButtonCancel);
        assertFalse(activity.inSelectionMode);

        longPress(1);
        // With only one album there is nowhere to move to, so a toast appears and selection mode
        // stays on. The back key then leaves selection mode first, and only the second press
        // finishes the activity.
        click(R.id.bottomMenuMoveToFolder);
        assertEquals("You need at least two albums", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertFalse(activity.inSelectionMode);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // The rule under the selection's moves and deletes: the selected positions refer to the list
    // before the change, so exactly those images go, never ones shifted into their places.

    @Test
    public void movingTheSelectionToNightTakesExactlyTheSelectedImages() {
        // Selecting positions 1 and 3 picks B and D. Day [A, B, C, D] becomes [A, C], and night
        // [N] gains them in their order: [N, B, D].
        open(0, album("Trip", list("A", "B", "C", "D"), "N"));
        select(1, 3);
        click(R.id.bottomMenuMoveToDayNight);
        assertEquals("Images moved: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(list("A", "C"), shown());
        assertEquals(list("A", "C"), saved().get(0).dayImages);
        assertEquals(list("N", "B", "D"), saved().get(0).nightImages);
        assertFalse(activity.inSelectionMode);
    }

    @Test
    public void deletingTheSelectionRemovesExactlyTheSelectedImages() {
        // Night [W, X, Y, Z] with positions 0 and 2 selected loses W and Y, leaving [X, Z]; the
        // day list [A] is untouched.
        open(0, album("Trip", list("A"), "W", "X", "Y", "Z"));
        tab(1);
        select(0, 2);
        click(R.id.bottomMenuDelete);
        assertEquals("Images deleted: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(list("X", "Z"), shown());
        assertEquals(list("X", "Z"), saved().get(0).nightImages);
        assertEquals(list("A"), saved().get(0).dayImages);
    }

    @Test
    public void movingTheSelectionToAnotherAlbumTakesExactlyTheSelectedImages() {
        // The chooser lists the albums in saved order, so item 1 is "Home". The moved B and D are
        // appended there, giving [H, B, D].
        open(0, album("Trip", list("A", "B", "C", "D")), album("Home", list("H")));
        select(1, 3);
        click(R.id.bottomMenuMoveToFolder);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Home", shadowOf(chooser).getItems()[1].toString());
        shadowOf(chooser).clickOnItem(1);
        idle();
        assertEquals("Images moved: 2", ShadowToast.getTextOfLatestToast());
        assertEquals(list("A", "C"), shown());
        assertEquals(list("A", "C"), saved().get(0).dayImages);
        assertEquals(list("H", "B", "D"), saved().get(1).dayImages);
    }

    /**
     * Returns a resizable ArrayList, which equals any List holding the same items in the same
     * order, so it can be compared with the screen's lists.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Uses the given day list as it is and copies the varargs into the night list.
     */
    private static Album album(String name, List<String> day, String... night) {
        Album album = new Album(name);
        album.dayImages = day;
        album.nightImages = list(night);
        return album;
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every task due in that time,
        // delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves the albums and opens the one at position, as the album list does. */
    private void open(int position, Album... albums) {
        // commit() writes synchronously, so the activity reads these albums on create. The extra
        // "POSITION" indexes this same list.
        prefs().edit().putString("FOLDERS", new Gson().toJson(Arrays.asList(albums))).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("POSITION", position);
        // visible() attaches the activity's window, which the isShown() checks in the tests depend
        // on.
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        idle();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
    }

    private static List<Album> saved() {
        // Decodes what the screen last saved, in the same shape that open() wrote.
        return new Gson().fromJson(prefs().getString("FOLDERS", null), new TypeToken<List<Album>>() { }.getType());
    }

    /** A small real image file, each one a different width. */
    private String png(String name) throws Exception {
        File file = temp.newFile(name);
        // The width counts the files already in the folder, including the one just created, so
        // a.png, b.png and c.png are 9, 10 and 11 pixels wide. Their bytes therefore differ.
        ImageIO.write(new BufferedImage(8 + temp.getRoot().list().length, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tab(int page) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(page).performClick();
        idle();
    }

    /** The grid of the page shown. */
    private GridView grid() {
        ViewGroup pager = activity.findViewById(R.id.container);
        // The pager can hold several page views at once, so the page that isShown() is the one the
        // user sees.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).isShown()) {
                return pager.getChildAt(i).findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The paths of the images in the shown grid. */
    private List<String> shown() {
        GridView grid = grid();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Grid children are only the cells on screen, so each child index is offset by the
            // first visible position to find its adapter item.
            paths.add(((GalleryAdapter) grid.getAdapter()).items.get(grid.getFirstVisiblePosition() + i).path);
        }
        return paths;
    }

    private View image(int position) {
        // The position is a child index. It matches the adapter position only while the grid
        // starts at item 0, as it does for these short lists.
        return grid().getChildAt(position).findViewById(R.id.image);
    }

    private void tap(int position) {
        image(position).performClick();
        idle();
    }

    /** A long press, then the tap that its release delivers. */
    private void longPress(int position) {
        View image = image(position);
        // performLongClick() delivers no click of its own, so the click that a real release would
        // deliver is added by hand.
        image.performLongClick();
        image.performClick();
        idle();
    }

    private void select(int first, int... more) {
        longPress(first);
        for (int position : more) {
            tap(position);
        }
    }

    /**
     * Positions are child indices of the shown grid. The header text must also report the same
     * count, as "Selected: n".
     */
    private void assertSelection(Integer... positions) {
        List<Integer> checked = new ArrayList<>();
        GridView grid = grid();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((CheckBox) grid.getChildAt(i).findViewById(R.id.itemCheckBox)).isChecked()) {
                checked.add(i);
            }
        }
        assertEquals(Arrays.asList(positions), checked);
        assertEquals("Selected: " + positions.length, text(R.id.topMenuTextViewSelected));
    }

    /** Opens the add menu and taps one of its buttons. */
    private void addFrom(int buttonId) {
        ViewGroup menu = activity.findViewById(R.id.fabMenu);
        // The menu's last child opens it, and the chosen button must be visible before it is
        // clicked.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertTrue(activity.findViewById(buttonId).isShown());
        click(buttonId);
    }

    /** Answers the permission request the screen just made, as the system's dialog does. */
    private void answerPermission(int result) {
        // The permission request arrives as an activity started for a result with
        // ACTION_REQUEST_PERMISSIONS. Answering it with the names and results extras returns the
        // outcome to the screen.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result});
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        idle();
    }

    private void pickerReturns(Class<? extends Activity> picker, String... paths) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Checks that the expected picker was started with request code 1, then returns the paths
        // in the "images" extra.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("images", list(paths)));
        idle();
    }
}
