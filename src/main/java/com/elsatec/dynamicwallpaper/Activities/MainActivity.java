package com.elsatec.dynamicwallpaper.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elsatec.dynamicwallpaper.R;
import com.elsatec.dynamicwallpaper.settings.AlbumFragment;
import com.elsatec.dynamicwallpaper.settings.SchedulerFragment;
import com.elsatec.dynamicwallpaper.settings.SettingsFragment;
import com.google.android.gms.ads.AdRequest;

/**
 * The main screen: the weekly schedule in R.id.content, the albums and the settings on their own
 * pages, and a button for each at the bottom.
 */
public class MainActivity extends AppCompatActivity {

    public AdRequest adRequest = new AdRequest.Builder().build();
    public SchedulerFragment schedulerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final View[] pages = {findViewById(R.id.content), findViewById(R.id.albumsPage), findViewById(R.id.settingsPage)};
        int[] buttons = {R.id.navSchedule, R.id.navAlbums, R.id.navSettings};
        for (int i = 0; i < buttons.length; i++) {
            final int shown = i;
            findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int page = 0; page < pages.length; page++) {
                        pages[page].setVisibility(page == shown ? View.VISIBLE : View.GONE);
                    }
                    // The shown screen's fragment view takes the focus, and with it the back key.
                    pages[shown].requestFocus();
                }
            });
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.albumsPage, new AlbumFragment()).add(R.id.settingsPage, new SettingsFragment()).commit();
        }
        onFoldersChanged();
    }

    /**
     * Puts a new schedule, read from the saved albums, in R.id.content under the tag "main".
     */
    public void onFoldersChanged() {
        schedulerFragment = new SchedulerFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, schedulerFragment, "main").commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An album may have changed in GalleryActivity.
        onFoldersChanged();
    }

    @Override
    public void onBackPressed() {
        // Closing the album choice lets the schedule's rows open it again.
        schedulerFragment.albumSelectShown = false;
        super.onBackPressed();
    }
}
