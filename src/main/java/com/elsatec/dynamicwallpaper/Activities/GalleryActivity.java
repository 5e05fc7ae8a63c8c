/*
 * Shows one album's images in two tabs, day and night, and lets the user add, move, share, delete
 * or set an image as wallpaper. The album list is read as Gson JSON from shared preferences under
 * "FOLDERS", and the album index comes from the "POSITION" extra. dayImages and nightImages are
 * then the chosen album's own path lists. Each edit changes those lists, then refreshAdapters
 * rebuilds the GalleryImage wrappers and saveAlbums writes the whole album list back. isDayMode,
 * set by the selected tab, decides which list each action uses. Multi-select mode keeps chosen
 * indices in selectedPositions, and fullscreen mode keeps one index in selectedIndex.
 */
package com.elsatec.dynamicwallpaper.Activities;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.adapter.GalleryAdapter;
import com.elsatec.dynamicwallpaper.adapter.TabPagerAdapter;
import com.elsatec.dynamicwallpaper.settings.GalleryFragment;
import com.elsatec.dynamicwallpaper.model.Album;
import com.elsatec.dynamicwallpaper.model.GalleryImage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every menu-bar button and routes clicks through the switch in
 * onClick by view id. Its public members, such as startSelection, showFullscreen and the mode
 * flags, can be reached from outside the class.
 */
public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while the selection top and bottom bars are shown. startSelection sets it;
     * exitSelectionMode and a tab change clear it.
     */
    public boolean inSelectionMode;
    /**
     * Keeps showFullscreen from running twice. moveFullscreenToDayNight and deleteFullscreenImage
     * do nothing unless it is true.
     */
    public boolean fullscreenShown;
    public Button selectAllButton;
    public TextView selectedCountText;
    public ImageButton backButton;
    public GalleryAdapter dayAdapter;
    public GalleryAdapter nightAdapter;
    /**
     * Holds indices into the current tab's list as decimal strings, which move and delete parse
     * with Integer.parseInt. They only make sense for the tab that was active when they were
     * added, which is why a tab change clears them.
     */
    public List<String> selectedPositions = new ArrayList<>(); // positions of images
    ImageView fullscreenImage;
    /**
     * The full deserialized album list. The shown album is albums.get(position), so saving this
     * list also saves the shown album's edits.
     */
    List<Album> albums = new ArrayList<>();
    /**
     * After onCreate these are the album's own list objects, not copies, so adding or removing
     * paths here changes albums directly. They stay the empty lists created here only if no JSON
     * is stored or the lookup fails.
     */
    List<String> nightImages = new ArrayList<>();
    List<String> dayImages = new ArrayList<>();
    TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    SharedPreferences preferences;
    private String albumTitle;
    Button cancelButton;
    FloatingActionMenu fabMenu;
    private ViewPager viewPager;
    private LinearLayout mainContent;
    GalleryFragment dayFragment;
    GalleryFragment nightFragment;
    TextView titleView;
    LinearLayout topMenuBar;
    /**
     * Tab 0 sets it true and tab 1 sets it false. Every move, delete, share and wallpaper action
     * picks dayImages or nightImages from it.
     */
    boolean isDayMode = true; // default mode
    /**
     * Index of the shown album within albums, read from the intent extra.
     */
    private int position;
    LinearLayout bottomMenuBar;
    LinearLayout bottomMenuMoveToDayNight;
    ImageButton bottomMenuMoveToDayNightButton;
    TextView bottomMenuMoveToDayNightText;
    LinearLayout bottomMenuMoveToFolder;
    LinearLayout bottomMenuDelete;
    LinearLayout bottomFullscreenMenuBar;
    LinearLayout bottomFullscreenMenuMoveToDayNight;
    ImageButton bottomFullscreenMenuMoveToDayNightButton;
    TextView bottomFullscreenMenuMoveToDayNightText;
    LinearLayout bottomFullscreenMenuShare;
    LinearLayout bottomFullscreenMenuSetAsWallpaper;
    LinearLayout bottomFullscreenMenuDelete;
    /**
     * Index of the fullscreen image within the current tab's list. showFullscreen sets it, and
     * share, wallpaper, move and delete read it.
     */
    int selectedIndex;
    private InterstitialAd interstitialAd;
    /**
     * Records which picker the user asked for, so onRequestPermissionsResult can launch the same
     * one after the permission is granted.
     */
    boolean pickingFolders; // if adding new folders or images
    /**
     * Wrapper lists handed to the adapters. They are refilled in place, never replaced.
     */
    private List<GalleryImage> dayItems = new ArrayList<>();
    private List<GalleryImage> nightItems = new ArrayList<>();
    /**
     * Set when a tab change cancels a selection. onPageScrolled consumes it to refresh the adapter
     * of the tab that was left.
     */
    boolean pageChangePending;
    private FloatingActionButton addImagesButton;
    private FloatingActionButton addFoldersButton;

    /**
     * Clears and refills both wrapper lists in place, so adapters that hold these same list
     * objects see the new contents. There is one GalleryImage per path, in order, so adapter
     * position i matches index i of dayImages or nightImages.
     */
    private void rebuildImageItems() {
        dayItems.clear();
        nightItems.clear();
        for (String str : dayImages)
            dayItems.add(new GalleryImage(str));
        for (String str : nightImages)
            nightItems.add(new GalleryImage(str));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // All album data lives in this private preference file; saveAlbums writes back to the same
        // "FOLDERS" key.
        preferences = getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", MODE_PRIVATE);

        // Needs the launching intent to carry extras. If "POSITION" is absent, getInt returns 0.
        position = getIntent().getExtras().getInt("POSITION");

        String folders;
        // Null when nothing was saved yet; then albums stays the empty list.
        folders = preferences.getString("FOLDERS", null);
        if (folders != null) {
            Gson gson2 = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<Album> so Gson can
            // build Album objects instead of plain maps.
            Type type = new TypeToken<List<Album>>() {
            }.getType();
            albums = gson2.fromJson(folders, type);

            // If position is out of range, the exception is caught and an error toast is posted.
            // dayImages and nightImages then stay the empty lists.
            try {
                dayImages = albums.get(position).dayImages;
                nightImages = albums.get(position).nightImages;
            } catch (Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
        // Must run before the adapters are built below, so they start with the loaded images.
        rebuildImageItems();

        // This lookup runs outside the try, so it needs a valid album index.
        albumTitle = albums.get(position).name;

        titleView = (TextView) findViewById(R.id.galleryTitle);

        titleView.setText(albumTitle);

        mainContent = (LinearLayout) findViewById(R.id.main_content);

        // SET UP VIEW PAGER
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.container);

        dayFragment = new GalleryFragment();
        nightFragment = new GalleryFragment();

        // The "DAY" argument is true for the day fragment and false for the night fragment.
        Bundle bDay = new Bundle();
        bDay.putBoolean("DAY", true);

        dayFragment.setArguments(bDay);

        nightFragment = new GalleryFragment();

        Bundle bNight = new Bundle();
        bNight.putBoolean("DAY", false);

        nightFragment.setArguments(bNight);

        // initialize adapters -> link with items
        dayAdapter = new GalleryAdapter(this, dayItems);
        nightAdapter = new GalleryAdapter(this, nightItems);

        // Slot 0 is day and slot 1 is night, which matches the index check in onPageSelected.
        pagerAdapter.fragments[0] = dayFragment;
        pagerAdapter.titles[0] = getResources().getString(R.string.day);
        pagerAdapter.fragments[1] = nightFragment;
        pagerAdapter.titles[1] = getResources().getString(R.string.night);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // when user scrolls
                if (positionOffsetPixels <= 1) {
                    if (pageChangePending) {
                        pageChangePending = false;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isDayMode)
                                    nightAdapter.notifyDataSetChanged();
                                else
                                    dayAdapter.notifyDataSetChanged();

                            }
                        }, 100);
                    }
                }
            }

            // The parameter position is the page index here and shadows the album index field.
            @Override
            public void onPageSelected(int position) {
                // on page selected

                if (position == 0)
                    isDayMode = true;
                else if (position == 1)
                    isDayMode = false;

                // Example: the user selects items on day, then swipes to night. isDayMode becomes
                // false, so the day adapter's selection is cleared, the bars slide away and
                // pageChangePending triggers a later refresh of day.
                if (inSelectionMode) {
                    pageChangePending = true;
                    // exit mode in nightAdapter or dayAdapter
                    inSelectionMode = false;
                    selectAllButton.setText(getString(R.string.select_all));
                    selectedCountText.setText(getString(R.string.selected) + ": " + "0");
                    selectedPositions.clear();
                    if (!isDayMode) {
                        dayAdapter.clearSelection();
                    } else {
                        nightAdapter.clearSelection();
                    }
                    hideMenuBars();
                }

                // The add-images menu is closed on every page change, whether or not a selection
                // was active.
                fabMenu.close(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels come from pagerAdapter.titles set above.
        tabLayout.setupWithViewPager(viewPager);
        // END VIEW PAGER

        // get references
        backButton = (ImageButton) findViewById(R.id.galleryBack);

        topMenuBar = (LinearLayout) findViewById(R.id.topMenuBar);
        selectedCountText = (TextView) findViewById(R.id.topMenuTextViewSelected);
        cancelButton = (Button) findViewById(R.id.topMenuButtonCancel);
        selectAllButton = (Button) findViewById(R.id.topMenuButtonSelectAll);

        bottomMenuBar = (LinearLayout) findViewById(R.id.bottomMenuBar);
        bottomMenuMoveToDayNight = (LinearLayout) findViewById(R.id.bottomMenuMoveToDayNight);
        bottomMenuMoveToDayNightButton = (ImageButton) findViewById(R.id.bottomMenuMoveToButton);
        bottomMenuMoveToDayNightText = (TextView) findViewById(R.id.bottomMenuMoveToTextView);
        bottomMenuMoveToFolder = (LinearLayout) findViewById(R.id.bottomMenuMoveToFolder);
        bottomMenuDelete = (LinearLayout) findViewById(R.id.bottomMenuDelete);

        fullscreenImage = (ImageView) findViewById(R.id.fullscreenImage);

        bottomFullscreenMenuBar = (LinearLayout) findViewById(R.id.bottomFullscreenMenuBar);
        bottomFullscreenMenuMoveToDayNight = (LinearLayout) findViewById(R.id.bottomFullscreenMenuMoveToDayNight);
        bottomFullscreenMenuMoveToDayNightButton = (ImageButton) findViewById(R.id.bottomFullscreenMenuMoveToDayNightButton);
        bottomFullscreenMenuMoveToDayNightText = (TextView) findViewById(R.id.bottomFullscreenMenuMoveToDayNightTextView);
        bottomFullscreenMenuShare = (LinearLayout) findViewById(R.id.bottomFullscreenMenuShare);
        bottomFullscreenMenuSetAsWallpaper = (LinearLayout) findViewById(R.id.bottomFullscreenMenuSetAsWallpaper);
        bottomFullscreenMenuDelete = (LinearLayout) findViewById(R.id.bottomFullscreenMenuDelete);

        // links with listener

        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        bottomMenuMoveToDayNight.setOnClickListener(this);
        bottomMenuMoveToFolder.setOnClickListener(this);
        bottomMenuDelete.setOnClickListener(this);

        bottomFullscreenMenuMoveToDayNight.setOnClickListener(this);
        bottomFullscreenMenuShare.setOnClickListener(this);
        bottomFullscreenMenuSetAsWallpaper.setOnClickListener(this);
        bottomFullscreenMenuDelete.setOnClickListener(this);

        backButton.setOnClickListener(this);

        // fab buttons
        fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
        addImagesButton = (FloatingActionButton) findViewById(R.id.fabAddImages);
        addFoldersButton = (FloatingActionButton) findViewById(R.id.fabAddFolders);

        addFoldersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the permission check, so the permission callback knows which picker
                // to open.
                pickingFolders = true;
                // On API 23 and later, read-storage permission is checked at run time. Request
                // code 6340 is handled in onRequestPermissionsResult. Both pickers start with
                // request code 1, so onActivityResult treats their results alike and reads the
                // "images" extra from either.
                if (Build.VERSION.SDK_INT >= 23) {
                    // android 6.0+
                    if (!(ContextCompat.checkSelfPermission(GalleryActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(GalleryActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 6340);
                    } else {
                        startActivityForResult(new Intent(GalleryActivity.this, PickerFolderActivity.class), 1);
                    }
                } else {
                    // older than android 6.0
                    startActivityForResult(new Intent(GalleryActivity.this, PickerFolderActivity.class), 1);
                }
            }
        });

        addImagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickingFolders = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    //android 6.0
                    if (!(ContextCompat.checkSelfPermission(GalleryActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED)) {
                        // not granted!! ask for permission
                        ActivityCompat.requestPermissions(GalleryActivity.this, new
                                String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 6340);
                    } else {
                        // granted
                        startActivityForResult(new Intent(GalleryActivity.this, PickerActivity.class), 1);
                    }
                } else {
                    startActivityForResult(new Intent(GalleryActivity.this, PickerActivity.class), 1);
                }

            }
        });

        // The ad is only created here; loading and showing happen in onActivityResult.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitialAdsID));
    }

    /**
     * Undoes showFullscreen: the menu slides back, the fullscreen bar drops by its own height and
     * the image fades over 220 ms. Clicks on the image stop at once. After the same 220 ms the
     * image is set INVISIBLE, so it is hidden only once the fade has finished.
     */
    private void hideFullscreenView() {
        fullscreenShown = false;

        fabMenu.animate().translationX(0);
        bottomFullscreenMenuBar.animate().translationY(bottomFullscreenMenuBar.getHeight());
        fullscreenImage.animate().alpha(0).setDuration(220);
        fullscreenImage.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fullscreenImage.setVisibility(View.INVISIBLE);
            }
        }, 220);
    }

    /**
     * Copies the list into an array so indices stay fixed while slots are blanked. Removing by
     * index from the list would shift every later item. Example: dayImages [a,b,c,d] with
     * selections "2","0": nightImages gets c then a, the array becomes [null,b,null,d], and
     * dayImages is rebuilt as [b,d]. Moved paths are appended to the other list in the order they
     * were selected.
     */
    private void moveSelectedToDayNight() {
        if (selectedPositions.size() > 0) {
            if (isDayMode) {
                String[] tempArray = new String[dayImages.size()];
                int index = 0;
                for (String str : dayImages) {
                    tempArray[index] = str;
                    index++;
                }

                for (String str : selectedPositions) {
                    nightImages.add(dayImages.get(Integer.parseInt(str)));
                    tempArray[Integer.parseInt(str)] = null; // delete them from current array
                }

                dayImages.clear(); // reset the list
                for (String str : tempArray)
                    if (str != null)
                        dayImages.add(str);
            } else {
                String[] tempArray = new String[nightImages.size()];
                int index = 0;
                for (String str : nightImages) {
                    tempArray[index] = str;
                    index++;
                }

                for (String str : selectedPositions) {
                    dayImages.add(nightImages.get(Integer.parseInt(str)));
                    tempArray[Integer.parseInt(str)] = null;
                }

                nightImages.clear();
                for (String str : tempArray)
                    if (str != null)
                        nightImages.add(str);
            }
            // "Images moved: " + int

            Toast.makeText(GalleryActivity.this, getString(R.string.images_moved) + ": " + String.valueOf(selectedPositions.size()), Toast.LENGTH_SHORT).show();
            // The selection is cleared first, then the wrappers are rebuilt from the edited lists,
            // then albums is saved, which already holds the edits because the lists are shared.
            exitSelectionMode();
            refreshAdapters();
            saveAlbums();
        }
    }

    /**
     * Appends the shown path to the other list, then removes it by index. selectedIndex is an int,
     * so List.remove(int) removes by position, not by value.
     */
    private void moveFullscreenToDayNight() {
        // move image to day/night folder depending on current shown mode
        if (fullscreenShown) {
            if (isDayMode) {
                nightImages.add(dayImages.get(selectedIndex));
                dayImages.remove(selectedIndex);
            } else {
                dayImages.add(nightImages.get(selectedIndex));
                nightImages.remove(selectedIndex);
            }
            refreshAdapters();
            saveAlbums();
        }
    }

    /**
     * Handles results from both pickers, request code 1. Paths already in the current tab's list
     * are skipped and not counted. Example: "images" holds [x,y] and y is already present, so only
     * x is added and the toast shows 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    ArrayList<String> images = data.getStringArrayListExtra("images");
                    int counter = 0;
                    for (String image : images) {
                        if (isDayMode) {
                            if (!dayImages.contains(image)) {
                                dayImages.add(image);
                                counter++;
                            }
                        } else {
                            if (!nightImages.contains(image)) {
                                nightImages.add(image);
                                counter++;
                            }
                        }
                    }
                    Toast.makeText(GalleryActivity.this, getString(R.string.added_images) + " " + String.valueOf(counter), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs for every activity result, including cancelled ones and other request codes. When
        // SHOWAD is true it is written back as true and no ad is requested. Otherwise it is
        // written false, an ad load starts, and the ad is shown only if isLoaded() reports true
        // right after that call.
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getBoolean("SHOWAD", false)) {
            editor.putBoolean("SHOWAD", true);
            editor.apply();
        } else {
            editor.putBoolean("SHOWAD", false);
            editor.apply();
            interstitialAd.loadAd(new AdRequest.Builder().build());
            if (interstitialAd.isLoaded())
                interstitialAd.show(); // show
        }

        // The albums are saved and the adapters rebuilt after every result, even when nothing was
        // added.
        saveAlbums();
        refreshAdapters();

        fabMenu.close(true);
    }

    /**
     * Back closes fullscreen first, then selection mode, and only then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (fullscreenShown) {
            fullscreenShown = false;
            hideFullscreenView();
        } else if (inSelectionMode) {
            exitSelectionMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // on click listeners
        switch (view.getId()) {
            case R.id.topMenuButtonCancel:
                exitSelectionMode();
                break;

            case R.id.topMenuButtonSelectAll:
                // The button's own label stores the toggle state and is compared with the
                // localized strings. A label of select_all selects every row and switches the
                // label to unselect_all; unselect_all does the reverse.
                if (selectAllButton.getText().toString().equals(getString(R.string.select_all))) {
                    selectedPositions.clear();
                    inSelectionMode = true; // force that just in case
                    // Builds indices "0" to "n-1" so selectedPositions covers every row. For 3
                    // images it holds "0","1","2". It was cleared first, so earlier taps leave no
                    // duplicates.
                    int counter = 0;
                    if (isDayMode) {
                        dayAdapter.selectAll();
                        for (String str : dayImages) {
                            selectedPositions.add(String.valueOf(counter));
                            counter++;
                        }
                        dayAdapter.notifyDataSetChanged();
                        selectedCountText.setText(getString(R.string.selected) + ": " + String.valueOf(dayImages.size()));
                    } else {
                        nightAdapter.selectAll();
                        for (String str : nightImages) {
                            selectedPositions.add(String.valueOf(counter));
                            counter++;
                        }
                        nightAdapter.notifyDataSetChanged();
                        selectedCountText.setText(getString(R.string.selected) + ": " + String.valueOf(nightImages.size()));
                    }
                    selectAllButton.setText(getString(R.string.unselect_all));
                } else if (selectAllButton.getText().toString().equals(getString(R.string.unselect_all))) {
                    selectAllButton.setText(getString(R.string.select_all));
                    selectedCountText.setText(getString(R.string.selected) + ": " + "0");
                    selectedPositions.clear();
                    // only deselect items in current adapter
                    if (isDayMode) {
                        dayAdapter.clearSelection();
                        dayAdapter.notifyDataSetChanged();
                    } else {
                        nightAdapter.clearSelection();
                        nightAdapter.notifyDataSetChanged();
                    }
                }

                break;
            case R.id.galleryBack:
                onBackPressed();
                break;
            // setWallpaperFromFile runs in doInBackground, off the UI thread. The progress dialog
            // is shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
            case R.id.bottomFullscreenMenuSetAsWallpaper:
                new AsyncTask() {
                    ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        progressDialog = ProgressDialog.show(GalleryActivity.this, "", getString(R.string.loading), true);
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        setWallpaperFromFile();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        progressDialog.dismiss();
                    }

                }.execute();
                break;
            case R.id.bottomFullscreenMenuShare:
                // Shares the fullscreen image as a file Uri, built from the current tab's list at
                // selectedIndex, through a chooser with no title.
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("image/*");
                Uri uri;
                if (isDayMode) {
                    uri = Uri.fromFile(new File(dayImages.get(selectedIndex)));
                } else {
                    uri = Uri.fromFile(new File(nightImages.get(selectedIndex)));
                }

                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(sendIntent, null));

                break;
            case R.id.bottomFullscreenMenuMoveToDayNight:
                // Must run before hideFullscreenView, because that clears fullscreenShown and
                // moveFullscreenToDayNight does nothing without it.
                moveFullscreenToDayNight();
                hideFullscreenView();
                break;
            case R.id.bottomMenuDelete:
                deleteSelected();
                break;
            case R.id.bottomFullscreenMenuDelete:
                // Same order as the move: the delete needs fullscreenShown to still be true.
                deleteFullscreenImage();
                hideFullscreenView();
                break;
            case R.id.bottomMenuMoveToFolder:
                showMoveToAlbumDialog();
                break;
            case R.id.bottomMenuMoveToDayNight:
                moveSelectedToDayNight();
                break;
        }
    }

    /**
     * Needs at least two albums. Every album name is listed, the current one included, in the same
     * order as albums, so the dialog's which is an index into albums.
     */
    private void showMoveToAlbumDialog() {
        if (albums.size() > 1) {
            // get folders
            CharSequence[] folders = new CharSequence[albums.size()];
            int i = 0;
            for (Album album : albums) {
                folders[i] = albums.get(i).name;
                i++;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.choose_album));
            builder.setItems(folders, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Collects the selected paths in selection order before they are removed from
                    // the current list.
                    List<String> tempList = new ArrayList<>();
                    if (selectedPositions.size() > 0) {
                        if (isDayMode) {
                            String[] tempArray = new String[dayImages.size()];
                            int index = 0;
                            for (String str : dayImages) {
                                tempArray[index] = str;
                                index++;
                            }

                            // Uses the same copy, blank and rebuild steps as
                            // moveSelectedToDayNight, so indices stay valid during removal.
                            for (String str : selectedPositions) {
                                tempList.add(tempArray[Integer.parseInt(str)]);
                                tempArray[Integer.parseInt(str)] = null;
                            }

                            dayImages.clear();
                            for (String str : tempArray)
                                if (str != null)
                                    dayImages.add(str);
                        } else {
                            String[] tempArray = new String[nightImages.size()];
                            int index = 0;
                            for (String str : nightImages) {
                                tempArray[index] = str;
                                index++;
                            }

                            for (String str : selectedPositions) {
                                tempList.add(tempArray[Integer.parseInt(str)]);
                                tempArray[Integer.parseInt(str)] = null;
                            }

                            nightImages.clear();
                            for (String str : tempArray)
                                if (str != null)
                                    nightImages.add(str);
                        }

                        // Paths keep their mode: day images go to the target album's day list and
                        // night images to its night list.
                        if (isDayMode) {
                            // add to separate day folder
                            for (String str : tempList) {
                                albums.get(which).dayImages.add(str);
                            }
                        } else {
                            // add to separate night folder
                            for (String str : tempList) {
                                albums.get(which).nightImages.add(str);
                            }
                        }

                        // saveAlbums writes the whole albums list, so the source and target albums
                        // are both saved together.
                        Toast.makeText(GalleryActivity.this, getString(R.string.images_moved) + ": " + String.valueOf(selectedPositions.size()), Toast.LENGTH_SHORT).show();
                        exitSelectionMode();
                        refreshAdapters();
                        saveAlbums();
                    }
                }

            });
            AlertDialog albumSelector = builder.create();
            albumSelector.show();
        } else {
            // only 1 album
            Toast.makeText(GalleryActivity.this, getString(R.string.you_need_to_have_atleast_two_albums), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes only the path from the album's list. No file is touched here.
     */
    private void deleteFullscreenImage() {
        if (fullscreenShown) {

            if (isDayMode)
                dayImages.remove(selectedIndex);
            else
                nightImages.remove(selectedIndex);

            refreshAdapters();
            saveAlbums();
            Toast.makeText(GalleryActivity.this, getString(R.string.image_deleted), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the same index-stable removal as the move methods. Example: nightImages [p,q,r] with
     * selection "1" ends as [p,r] and the toast reports 1.
     */
    private void deleteSelected() {
        if (selectedPositions.size() > 0) {
            if (isDayMode) {
                String[] tempArray = new String[dayImages.size()];

                int index = 0;
                for (String image : dayImages) {
                    tempArray[index] = image;
                    index++;
                }

                for (String position : selectedPositions)
                    tempArray[Integer.parseInt(position)] = null; // delete them from current array

                dayImages.clear(); // reset the list
                for (String str : tempArray)
                    if (str != null)
                        dayImages.add(str);
            } else {
                String[] tempArray = new String[nightImages.size()];
                int index = 0;
                for (String image : nightImages) {
                    tempArray[index] = image;
                    index++;
                }

                for (String position : selectedPositions)
                    tempArray[Integer.parseInt(position)] = null;

                nightImages.clear();
                for (String str : tempArray)
                    if (str != null)
                        nightImages.add(str);
            }

            Toast.makeText(GalleryActivity.this, getString(R.string.images_deleted) + ": " +
                    String.valueOf(selectedPositions.size()), Toast.LENGTH_SHORT).show();

            exitSelectionMode();
            refreshAdapters();
            saveAlbums();
        }
    }

    /**
     * Runs on the AsyncTask's background thread and reads isDayMode and selectedIndex at that
     * moment. The image file is streamed to WallpaperManager.setStream, and the finally block
     * closes the stream whether or not setStream throws.
     */
    private void setWallpaperFromFile() {
        WallpaperManager manager = WallpaperManager.getInstance(GalleryActivity.this);
        try {
            File file;
            if (isDayMode)
                file = new File(dayImages.get(selectedIndex));
            else
                file = new File(nightImages.get(selectedIndex));
            FileInputStream instream = new FileInputStream(file);
            try {
                manager.setStream(instream);
            } finally {
                instream.close();
            }
        } catch (IOException e) {
            // runs on a background thread, so the toast is posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GalleryActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The first call enters selection mode and animates the bars in. Every call, first or later,
     * appends the given position and updates the count.
     */
    public final void startSelection(int position) {
        if (!inSelectionMode) {
            inSelectionMode = true; // now in selection mode

            // hide fab buttons
            fabMenu.close(true);
            // Pushes the add menu down by twice the tab height, moving it out of view.
            fabMenu.animate().translationY(tabLayout.getHeight() * 2);

            // USE TABS HEIGHT OR ACTION BAR HEIGHT?
            ViewGroup.LayoutParams params = topMenuBar.getLayoutParams();
            // The top bar takes the tab strip's height. It starts one full width off to the left
            // and slides in to 0.
            params.height = tabLayout.getHeight();
            topMenuBar.setBackgroundColor(ContextCompat.getColor(this, R.color.themeMain));

            topMenuBar.setLayoutParams(params);
            topMenuBar.setTranslationY(0);
            topMenuBar.setTranslationX(-topMenuBar.getWidth());
            topMenuBar.setVisibility(View.VISIBLE);
            topMenuBar.animate().translationX(0);
            selectAllButton.setText(getString(R.string.select_all));

            bottomMenuBar.setVisibility(View.VISIBLE);
            // The bottom bar starts one tab-strip width to the right and slides in to 0.
            bottomMenuBar.setTranslationX(tabLayout.getWidth());
            bottomMenuBar.setTranslationY(0);
            bottomMenuBar.animate().translationX(0);

            // ALSO ADJUST ICON BASED ON CURRENT MODE
            if (isDayMode) {
                bottomMenuMoveToDayNightButton.setImageResource(R.drawable.night);
                bottomMenuMoveToDayNightText.setText(getString(R.string.move_to_night));
            } else {
                bottomMenuMoveToDayNightButton.setImageResource(R.drawable.day);
                bottomMenuMoveToDayNightText.setText(getString(R.string.move_to_day));
            }

            // The back button is hidden while the selection bars are up; exitSelectionMode slides
            // it back.
            backButton.setVisibility(View.INVISIBLE);
        }

        selectedPositions.add(String.valueOf(position));
        selectedCountText.setText(this.getString(R.string.selected) + ": " + String.valueOf(selectedPositions.size()));
    }

    /**
     * Picks the path from the current tab's list. GIFs are loaded through Glide with animation
     * off. Other images are decoded and scaled to fit the screen. The method does nothing if
     * fullscreen is already shown.
     */
    public final void showFullscreen(int position) {
        if (!fullscreenShown) {
            fullscreenShown = true;
            String imagePath;
            if (isDayMode) {
                imagePath = dayImages.get(position);
                bottomFullscreenMenuMoveToDayNightButton.setImageResource(R.drawable.night);
                bottomFullscreenMenuMoveToDayNightText.setText(R.string.move_to_night);
            } else {
                imagePath = nightImages.get(position);
                bottomFullscreenMenuMoveToDayNightButton.setImageResource(R.drawable.day);
                bottomFullscreenMenuMoveToDayNightText.setText(R.string.move_to_day);
            }

            fabMenu.close(true);

            // The extension is the text after the last '.', in lower case, so "IMG.GIF" matches. A
            // path with no dot compares the whole path.
            if (imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length()).toLowerCase().equals("gif")) {
                Glide.with(this).load(imagePath).asGif().dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(fullscreenImage);
            } else {
                // FIT IMAGE SO IT DISPLAYS PROPERLY REGARDLESS OF WHAT SIZE OTHER UI ELEMENTS ARE
                DisplayMetrics metrics = new DisplayMetrics();
                Display defDisplay = getWindowManager().getDefaultDisplay();
                defDisplay.getMetrics(metrics);
                int deviceScreenHeight = metrics.heightPixels;
                int deviceScreenWidth = metrics.widthPixels;

                try {
                    Rect r = new Rect();
                    Window w = getWindow();

                    w.getDecorView().getWindowVisibleDisplayFrame(r);
                    // statusBarHeight is the top of the visible window frame. The bar height is
                    // the gap between it and the top of the content view.
                    int statusBarHeight = r.top;

                    int title = w.findViewById(android.R.id.content).getTop() ;
                    int titleBarHeight = Math.abs(title - statusBarHeight) ;

                    Bitmap source = BitmapFactory.decodeFile(imagePath);
                    // Trims from the image's height the same share the title bar takes of the
                    // screen. Example: screen height 1920, bar 96 and image height 1000 give
                    // 96/1920 × 1000 = 50 pixels.
                    int takeTopPixelCount = Math.round(((float) titleBarHeight / deviceScreenHeight) * source.getHeight());

                    Bitmap result;
                    // Compares the scale needed to fill the height, using the trimmed height, with
                    // the scale needed to fill the width. Example: on a 1080×1920 screen, a
                    // 2000×1000 image with 50 trimmed gives 1920/950 ≈ 2.02 against 0.54, so the
                    // width fills: 1080 × round(0.54 × 950) = 513. A 500×3000 image with 150
                    // trimmed gives 0.674 against 2.16, so the height fills: 337 × 1920.
                    if ((float) deviceScreenHeight / (source.getHeight() - takeTopPixelCount)
                            >= (float) deviceScreenWidth / source.getWidth()) {
                        // sides touch but not top and bottom
                        result = Bitmap.createScaledBitmap(source, deviceScreenWidth,  //  image width should be screen width
                                Math.round(((float) deviceScreenWidth / source.getWidth()) * (source.getHeight() - takeTopPixelCount)), true);
                    } else {
                        // top and bottom touch BUT NOT sides
                        result = Bitmap.createScaledBitmap(source, Math.round(((float) deviceScreenHeight / (source.getHeight() - takeTopPixelCount))
                                * source.getWidth()), deviceScreenHeight, true);

                    }

                    fullscreenImage.setImageBitmap(result);
                } catch (Exception e) {
                    Glide.with(this)
                            .load(R.drawable.error)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE).into(fullscreenImage);
                }
            }

            // Stored so the share, wallpaper, move and delete actions act on this image.
            selectedIndex = position;

            if (isDayMode) {
                bottomFullscreenMenuMoveToDayNightButton.setImageResource(R.drawable.night);
                bottomMenuMoveToDayNightText.setText(getString(R.string.move_to_night));
            } else {
                bottomMenuMoveToDayNightButton.setImageResource(R.drawable.day);
                bottomMenuMoveToDayNightText.setText(getString(R.string.move_to_day));
            }

            // display views
            fabMenu.animate().translationX(400);
            fullscreenImage.setVisibility(View.VISIBLE);
            fullscreenImage.animate().alpha(1f).setDuration(380);

            // The screen width in point.x lets the fullscreen bar start fully off the left edge.
            Display display = getWindowManager().getDefaultDisplay();
            final Point point = new Point();
            display.getSize(point);

            // The one-millisecond post runs the bar setup and makes the image clickable after the
            // current UI work has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullscreenImage.setClickable(true);
                    bottomFullscreenMenuBar.setTranslationY(0);
                    bottomFullscreenMenuBar.setTranslationX(-point.x);
                    bottomFullscreenMenuBar.setVisibility(View.VISIBLE);
                    bottomFullscreenMenuBar.animate().translationX(0);
                }
            }, 1);
        }
    }

    /**
     * Only slides the bars out by their own heights and brings the add menu back. Visibility and
     * the mode flags are left as they are.
     */
    public final void hideMenuBars() {
        fabMenu.animate().translationY(0);

        selectedCountText.setText(getString(R.string.selected) + ": 0");
        topMenuBar.animate().translationY(-topMenuBar.getHeight());

        bottomMenuBar.animate().translationY(bottomMenuBar.getHeight());
    }

    /**
     * Only the current tab's adapter is told to leave selection mode. The back button slides in
     * from 100 pixels left.
     */
    public final void exitSelectionMode() {
        inSelectionMode = false; // no longer in selection mode;

        hideMenuBars();

        selectAllButton.setText(getString(R.string.select_all));
        selectedCountText.setText(getString(R.string.selected) + ": " + "0");
        selectedPositions.clear();
        if (isDayMode) {
            dayAdapter.exitSelectionMode();
            dayAdapter.notifyDataSetChanged();
        } else {
            nightAdapter.exitSelectionMode();
            nightAdapter.notifyDataSetChanged();
        }

        backButton.setTranslationX(-100);
        backButton.animate().translationX(0);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * The lists behind dayImages and nightImages are inside albums, so this one write saves every
     * edit. apply() stores the value without waiting for the disk write.
     */
    public final void saveAlbums() {
        //store on preferences
        Gson gson = new Gson();
        String json = gson.toJson(albums);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FOLDERS", json);
        editor.apply();
    }

    /**
     * The wrapper lists are refilled in place, so the same list objects are assigned to the
     * adapters, and both adapters are notified.
     */
    public final void refreshAdapters() {
        rebuildImageItems();
        dayAdapter.items = dayItems;
        nightAdapter.items = nightItems;
        dayAdapter.notifyDataSetChanged();
        nightAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Handles the permission request sent with code 6340 by the add buttons. On grant it opens the
     * picker chosen by pickingFolders with request code 1. A denial or an empty result array shows
     * a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 6340: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!pickingFolders) {
                        startActivityForResult(new Intent(this, PickerActivity.class), 1);
                    } else {
                        startActivityForResult(new Intent(this, PickerFolderActivity.class), 1);
                    }
                } else {
                    Toast.makeText(GalleryActivity.this, getString(R.string.cannotLoadWithoutPermission), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
