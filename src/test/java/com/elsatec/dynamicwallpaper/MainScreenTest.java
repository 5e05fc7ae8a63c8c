/*
 * Drives MainActivity under Robolectric and checks four screens against the app's shared
 * preferences: the weekly schedule, the weekday album picker, the album list with its long-press
 * menu, and the settings. Each test first seeds preferences, then starts the activity, acts on
 * views and reads views or preferences back. Albums are stored as Gson JSON under "FOLDERS", and a
 * weekday's album is stored as an int index into that list, keyed by the day's upper-case English
 * name. Every helper that acts ends with settle(), which runs the main looper one second ahead so
 * that posted work finishes before the next assertion. Rows are reached by their child index in
 * each RecyclerView.
 */
package com.elsatec.dynamicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.GalleryActivity;
import com.elsatec.dynamicwallpaper.Activities.MainActivity;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.settings.AlbumSelectFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The main screen from the app's start: the weekly schedule, the album choice for a weekday, the
 * albums and their menu, and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String[] DAYS = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY", "SUNDAY"};
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // This is the same preferences file the activity reads, so anything committed here is seen
        // when the activity starts or reloads.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
    }

    @Test
    public void scheduleShowsEachWeekdaysAlbumAndPreview() {
        MainActivity activity = start();
        // With no albums saved, a row shows this prompt in place of an album name; row 0 is
        // Monday.
        assertEquals("Create at least one album first", title(activity, 0));

        Album work = new Album("Work");
        work.dayImages.add("/missing/work.jpg");
        saveAlbums(work, new Album("Rest"));
        // These values are indexes into the saved list: Monday 1 is "Rest" and Sunday 0 is "Work".
        // Tuesday has no entry, so it shows "Choose album".
        prefs.edit().putInt("MONDAY", 1).putInt("SUNDAY", 0).commit();
        // The albums were saved after the activity started, so it is told to reload them before
        // the rows are read.
        activity.onFoldersChanged();
        settle();

        assertEquals(7, schedule(activity).getChildCount());
        assertEquals("Mon", text(row(activity, 0), R.id.dayNameShort));
        assertEquals("Sun", text(row(activity, 6), R.id.dayNameShort));
        assertEquals("Rest", title(activity, 0));
        assertEquals("Choose album", title(activity, 1));
        assertEquals("Work", title(activity, 6));
        // Monday's album "Rest" has no images, so its preview is expected to be the empty
        // drawable.
        ImageView emptyPreview = (ImageView) row(activity, 0).findViewById(R.id.schedulerFolderPreview);
        assertEquals(R.drawable.empty, shadowOf(emptyPreview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weekdayAlbumIsChosenFromTheSlidingList() {
        saveAlbums(new Album("Work"), new Album("Rest"));
        MainActivity activity = start();

        // Row 2 is Wednesday; its title reappears as the heading of the sliding list.
        row(activity, 2).performClick();
        settle();
        assertTrue(shownInContainer(activity) instanceof AlbumSelectFragment);
        assertEquals("Wednesday", text(activity.findViewById(R.id.container), R.id.albumSelectDay));
        activity.findViewById(R.id.albumSelectBack).performClick();
        settle();
        assertNull(shownInContainer(activity));

        row(activity, 2).performClick();
        settle();
        assertTrue(shownInContainer(activity) instanceof AlbumSelectFragment);
        // The system back key must close only the sliding list and leave the activity running.
        pressBack(activity);
        assertNull(shownInContainer(activity));
        assertFalse(activity.isFinishing());

        row(activity, 2).performClick();
        settle();
        android.support.v7.widget.RecyclerView albums = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recyclerAlbumSelect);
        // Child 1 of the list is "Rest", so Wednesday should store index 1, and choosing an album
        // should also close the list.
        albums.getChildAt(1).findViewById(R.id.albumSelectName).performClick();
        settle();

        assertEquals(1, prefs.getInt("WEDNESDAY", -1));
        assertNull(shownInContainer(activity));
        assertEquals("Rest", title(activity, 2));
    }

    @Test
    public void longPressOnARowWithAnAlbumOpensIt() {
        saveAlbums(new Album("Work"), new Album("Rest"));
        prefs.edit().putInt("FRIDAY", 1).commit();
        MainActivity activity = start();

        // Monday has no album, so a long press starts nothing. Friday (row 4) holds index 1, which
        // must come through as the POSITION extra.
        row(activity, 0).performLongClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row(activity, 4).performLongClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("POSITION", -1));
    }

    @Test
    public void albumsListShowsCountsAndOpensAnAlbum() {
        Album summer = new Album("Summer");
        summer.dayImages.addAll(Arrays.asList("/a/1.jpg", "/a/2.jpg"));
        summer.nightImages.add("/a/3.jpg");
        saveAlbums(summer);
        MainActivity activity = showAlbums(start());

        // The tutorial hint is hidden once at least one album exists.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.albumTutorial).getVisibility());
        assertEquals("Summer", text(album(activity, 0), R.id.folderName));
        // Summer's two day images come first in the label, then its one night image.
        assertEquals("(2 daily / 1 nights)", text(album(activity, 0), R.id.imagesCount));
        album(activity, 0).findViewById(R.id.containerGallery).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("POSITION", -1));
    }

    @Test
    public void addButtonCreatesAnAlbumAndTheFirstFillsTheWeek() {
        MainActivity activity = showAlbums(start());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.albumTutorial).getVisibility());

        // Confirming with an empty name must save nothing, so FOLDERS stays unset.
        activity.findViewById(R.id.fabAddFolder).performClick();
        confirm(latestDialog());
        assertNull(prefs.getString("FOLDERS", null));

        activity.findViewById(R.id.fabAddFolder).performClick();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.folderNameDialog)).setText("Summer");
        confirm(dialog);

        assertEquals(Arrays.asList("Summer"), names(savedAlbums()));
        // Creating the first album assigns index 0 to all seven days.
        for (String day : DAYS) {
            assertEquals(0, prefs.getInt(day, -1));
        }
        assertEquals("Summer", text(album(activity, 0), R.id.folderName));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.albumTutorial).getVisibility());
        activity.findViewById(R.id.navSchedule).performClick();
        settle();
        // Row 3 is Thursday; any day would show the new album.
        assertEquals("Summer", title(activity, 3));
    }

    @Test
    public void albumMenuRenamesAndSetsTheAlbumActiveForToday() {
        saveAlbums(new Album("One"), new Album("Two"));
        MainActivity activity = showAlbums(start());

        openMenu(activity, 0).findViewById(R.id.albumRename).performClick();
        AlertDialog dialog = latestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.folderNewNameDialog);
        // Confirming a blank rename sets an error on the field and leaves both names unchanged.
        confirm(dialog);
        assertNotNull(name.getError());
        assertEquals(Arrays.asList("One", "Two"), names(savedAlbums()));

        openMenu(activity, 0).findViewById(R.id.albumRename).performClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.folderNewNameDialog)).setText("Uno");
        confirm(dialog);
        assertEquals(Arrays.asList("Uno", "Two"), names(savedAlbums()));
        assertEquals("Uno", text(album(activity, 0), R.id.folderName));

        View menu = openMenu(activity, 1);
        menu.findViewById(R.id.albumSetAsActive).performClick();
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Adding 5 modulo 7 maps this
        // to Monday = 0: Monday 2 gives 7 % 7 = 0, and Sunday 1 gives 6.
        String today = DAYS[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7];
        assertEquals(1, prefs.getInt(today, -1));
        // Choosing a menu item also closes that row's menu.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.albumMenu).getVisibility());
    }

    @Test
    public void albumMenuClosesOnTheBackgroundAndTheBackKey() {
        saveAlbums(new Album("One"));
        MainActivity activity = showAlbums(start());

        View row = openMenu(activity, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.albumMenu).getVisibility());
        // A tap on the list's background closes an open menu.
        activity.findViewById(R.id.album_background).performClick();
        assertEquals(View.INVISIBLE, row.findViewById(R.id.albumMenu).getVisibility());

        openMenu(activity, 0);
        // The back key closes the menu first, without finishing the activity.
        pressBack(activity);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.albumMenu).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void albumMenuStaysOffTheRowsThatReuseItsRowWhenTheListScrolls() {
        // Thirty albums are more than fit on screen, so scrolling forces the RecyclerView to reuse
        // the row that showed the open menu.
        Album[] albums = new Album[30];
        for (int i = 0; i < albums.length; i++) {
            albums[i] = new Album("Album " + i);
        }
        saveAlbums(albums);
        MainActivity activity = showAlbums(start());
        openMenu(activity, 0);
        settle();

        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.recycler_view_gallery);
        // Scrolls half a screen at a time until the last album is laid out.
        while (list.getLastVisiblePosition() < albums.length - 1) {
            list.scrollListBy(list.getHeight() / 2);
            settle();
        }
        // The last laid-out child must be the last album.
        assertEquals("Album 29", text(album(activity, list.getChildCount() - 1), R.id.folderName));
        // Every reused row must show a closed menu and a transparent background.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.INVISIBLE, album(activity, i).findViewById(R.id.albumMenu).getVisibility());
            assertEquals(0f, album(activity, i).findViewById(R.id.albumBackground).getAlpha(), 0f);
        }
    }

    /** DeleteFolderListener: later weekday indices move down one, the deleted one's become -1. */
    @Test
    public void deletingAnAlbumAfterConfirmationShiftsTheWeekdays() {
        // Monday holds "Three" (2), Tuesday holds "Two" (1), and Wednesday holds "One" (0).
        saveAlbums(new Album("One"), new Album("Two"), new Album("Three"));
        prefs.edit().putInt("MONDAY", 2).putInt("TUESDAY", 1).putInt("WEDNESDAY", 0).commit();
        MainActivity activity = showAlbums(start());

        openMenu(activity, 1).findViewById(R.id.albumDelete).performClick();
        // The negative button cancels, so all three albums remain.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, savedAlbums().size());

        // Deleting "Two" (index 1) moves Monday from 2 to 1 and sets Tuesday to -1, while
        // Wednesday keeps 0. Thursday, which had no entry, must then also read -1 rather than the
        // default 0.
        openMenu(activity, 1).findViewById(R.id.albumDelete).performClick();
        confirm(latestDialog());
        assertEquals(Arrays.asList("One", "Three"), names(savedAlbums()));
        assertEquals(1, prefs.getInt("MONDAY", 0));
        assertEquals(-1, prefs.getInt("TUESDAY", 0));
        assertEquals(0, prefs.getInt("WEDNESDAY", 0));
        assertEquals(-1, prefs.getInt("THURSDAY", 0));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view_gallery)).getChildCount());
        activity.findViewById(R.id.navSchedule).performClick();
        settle();
        // Monday's index 1 now points at "Three".
        assertEquals("Three", title(activity, 0));

        // Deleting "One" leaves a single album, and every day must then hold 0, including the days
        // that were at -1.
        openMenu(showAlbums(activity), 0).findViewById(R.id.albumDelete).performClick();
        confirm(latestDialog());
        for (String day : DAYS) {
            assertEquals(0, prefs.getInt(day, -1));
        }
    }

    @Test
    public void settingsSaveAtOnceAndShowTheSavedValuesAgain() {
        MainActivity activity = showSettings(start());
        // These are the defaults shown before anything is saved.
        assertEquals("08:00", text(activity, R.id.settingsDayTime));
        assertEquals("10", text(activity, R.id.settingsChangeWallpaperHowOftenEditText));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.timeList)).getSelectedItemPosition());

        activity.findViewById(R.id.settings_fit).performClick();
        ((CheckBox) activity.findViewById(R.id.settingsChangeWallpaperCheckBox)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.changeWallpaperWithDoubleTapCheckBox)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.randomChangeWallpaperCheckBox)).setChecked(false);
        ((EditText) activity.findViewById(R.id.settingsChangeWallpaperHowOftenEditText)).setText("15");
        ((Spinner) activity.findViewById(R.id.timeList)).setSelection(3);
        setTime(activity, R.id.settingsDayTime, 7, 5);
        setTime(activity, R.id.settingsNightTime, 21, 30);
        settle();

        assertEquals("fit", prefs.getString("SCALE", null));
        assertFalse(prefs.getBoolean("CHANGEWALLBOX", true));
        assertFalse(prefs.getBoolean("DOUBLETAP", true));
        assertFalse(prefs.getBoolean("RANDOMORDER", true));
        // The entered 15 is stored multiplied by 1000. Spinner position 3 stores a multiplier of
        // 86400.
        assertEquals(15000, prefs.getLong("TIMEWALLCHANGE", 0));
        assertEquals(86400, prefs.getInt("MULTIPLIER", 0));
        assertEquals("07:05", text(activity, R.id.settingsDayTime));

        // A new activity reads the same preferences, so the saved values must show up again in its
        // views.
        MainActivity again = showSettings(start());
        assertEquals("07:05", text(again, R.id.settingsDayTime));
        assertEquals("21:30", text(again, R.id.settingsNightTime));
        assertFalse(((CheckBox) again.findViewById(R.id.settingsChangeWallpaperCheckBox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.randomChangeWallpaperCheckBox)).isChecked());
        assertEquals("15", text(again, R.id.settingsChangeWallpaperHowOftenEditText));
        assertEquals(3, ((Spinner) again.findViewById(R.id.timeList)).getSelectedItemPosition());
        // The chosen scale option's label gets a non-zero ColorDrawable background, and an
        // unchosen one gets colour 0.
        assertTrue(label(again, R.id.settings_fit).getBackground() instanceof ColorDrawable
                && ((ColorDrawable) label(again, R.id.settings_fit).getBackground()).getColor() != 0);
        assertEquals(0, ((ColorDrawable) label(again, R.id.settings_fill).getBackground()).getColor());
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so the views are laid out and can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        return activity;
    }

    private static MainActivity showAlbums(MainActivity activity) {
        activity.findViewById(R.id.navAlbums).performClick();
        settle();
        return activity;
    }

    private static MainActivity showSettings(MainActivity activity) {
        activity.findViewById(R.id.navSettings).performClick();
        settle();
        return activity;
    }

    private static void settle() {
        // Advances the paused main looper by one second, running any delayed posts and animations
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void pressBack(MainActivity activity) {
        // A down and an up event are sent as a pair, the way a real key press arrives.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    private static android.app.Fragment shownInContainer(MainActivity activity) {
        // Returns null when nothing is shown in the container.
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private static android.support.v7.widget.RecyclerView schedule(MainActivity activity) {
        return (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view_scheduler);
    }

    private static View row(MainActivity activity, int day) {
        // getChildAt counts laid-out children, so the index equals the weekday only while all
        // seven rows are on screen.
        return schedule(activity).getChildAt(day).findViewById(R.id.schedulerBackgroundButton);
    }

    private static String title(MainActivity activity, int day) {
        return text(row(activity, day), R.id.schedulerFolderTitle);
    }

    private static View album(MainActivity activity, int position) {
        return ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.recycler_view_gallery)).getChildAt(position);
    }

    private static View openMenu(MainActivity activity, int position) {
        // A long press on the album's row opens its menu; the row is fetched again afterwards for
        // the caller.
        album(activity, position).findViewById(R.id.containerGallery).performLongClick();
        return album(activity, position);
    }

    private static TextView label(MainActivity activity, int option) {
        // The option's label is the third child of its LinearLayout.
        return (TextView) ((LinearLayout) activity.findViewById(option)).getChildAt(2);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void setTime(MainActivity activity, int view, int hour, int minute) {
        activity.findViewById(view).performClick();
        // Takes the time dialog that the click just opened.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // TimePickerDialog is an AlertDialog, so its positive button both sets and saves the time.
        confirm(dialog);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private void saveAlbums(Album... albums) {
        // commit() writes synchronously, so the activity sees the albums as soon as it reads them.
        prefs.edit().putString("FOLDERS", new Gson().toJson(Arrays.asList(albums))).commit();
    }

    private List<Album> savedAlbums() {
        // Reads the list back the same way it was written.
        return new Gson().fromJson(prefs.getString("FOLDERS", null), new TypeToken<List<Album>>() {
        }.getType());
    }

    private static List<String> names(List<Album> albums) {
        List<String> names = new ArrayList<>();
        for (Album album : albums) {
            names.add(album.name);
        }
        return names;
    }
}
