/*
 * Builds the wallpaper settings view and ties each control to one key in the private
 * "COM.ELSATEC.DYNAMICWALLPAPER" preferences file. onCreateView finds the views, attaches the
 * listeners, then restores every control from the stored values with fixed defaults. The three
 * scale rows and the two time labels send their clicks to onClick; a time label opens a 24-hour
 * picker whose DayTimeListener or NightTimeListener writes the chosen time and calls
 * updateTimeLabels. The ad view is loaded in onViewCreated with the request held by the hosting
 * MainActivity.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elsatec.dynamicwallpaper.Activities.MainActivity;
import com.elsatec.dynamicwallpaper.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

/**
 * Settings screen for the shared "COM.ELSATEC.DYNAMICWALLPAPER" preferences. Every control writes
 * its key as soon as it changes, so there is no separate save step.
 */
public final class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Each of the three scale rows keeps the text that is highlighted for the current choice as
     * its child at index 2.
     */
    LinearLayout stretchOption;

    LinearLayout fillOption;

    LinearLayout fitOption;

    TextView dayTimeView;
    TextView nightTimeView;
    CheckBox changeWallpaperCheckBox;
    EditText changeIntervalEditText;
    CheckBox doubleTapCheckBox;
    CheckBox randomOrderCheckBox;
    Spinner timeListSpinner;

    AdView adView;
    /**
     * Taken from the hosting MainActivity; when it is null no ad is loaded.
     */
    AdRequest adRequest;

    String scale;

    /**
     * Reads the four time strings and shows them as HH:MM, falling back to 08:00 and 20:00 for
     * keys never written; the time listeners call it after storing a new time.
     */
    void updateTimeLabels() {
        SharedPreferences preferences = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        dayTimeView.setText(preferences.getString("DAYHOUR", "08") + ":" + preferences.getString("DAYMINUTE", "00"));
        nightTimeView.setText(preferences.getString("NIGHTHOUR", "20") + ":" + preferences.getString("NIGHTMINUTE", "00"));
    }

    /**
     * Resets child 2 of all three rows, so after a branch of onClick highlights its own row
     * exactly one stays coloured; each row must have a TextView at that index.
     */
    private void clearScaleHighlights() {
        ((TextView) stretchOption.getChildAt(2)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView) fillOption.getChildAt(2)).setBackgroundColor(Color.TRANSPARENT);
        ((TextView) fitOption.getChildAt(2)).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_settings, container, false);
        stretchOption = (LinearLayout) root.findViewById(R.id.settings_stretch);
        fillOption = (LinearLayout) root.findViewById(R.id.settings_fill);
        fitOption = (LinearLayout) root.findViewById(R.id.settings_fit);
        dayTimeView = (TextView) root.findViewById(R.id.settingsDayTime);
        nightTimeView = (TextView) root.findViewById(R.id.settingsNightTime);
        changeWallpaperCheckBox = (CheckBox) root.findViewById(R.id.settingsChangeWallpaperCheckBox);
        changeIntervalEditText = (EditText) root.findViewById(R.id.settingsChangeWallpaperHowOftenEditText);
        timeListSpinner = (Spinner) root.findViewById(R.id.timeList);
        doubleTapCheckBox = (CheckBox) root.findViewById(R.id.changeWallpaperWithDoubleTapCheckBox);
        randomOrderCheckBox = (CheckBox) root.findViewById(R.id.randomChangeWallpaperCheckBox);
        adView = (AdView) root.findViewById(R.id.adView);
        // The cast needs the fragment to be hosted by MainActivity, or it throws
        // ClassCastException.
        adRequest = ((MainActivity) getActivity()).adRequest;
        stretchOption.setOnClickListener(this);
        fillOption.setOnClickListener(this);
        fitOption.setOnClickListener(this);
        dayTimeView.setOnClickListener(this);
        nightTimeView.setOnClickListener(this);
        // A long press runs the same click path, so it opens the same picker; returning true
        // consumes the press.
        dayTimeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dayTimeView.performClick();
                return true;
            }
        });
        nightTimeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                nightTimeView.performClick();
                return true;
            }
        });
        // Writes the new state straight into CHANGEWALLBOX on every toggle.
        changeWallpaperCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
                if (isChecked)
                    sharedPreferencesEdit.putBoolean("CHANGEWALLBOX", true);
                else
                    sharedPreferencesEdit.putBoolean("CHANGEWALLBOX", false);
                sharedPreferencesEdit.apply();
            }
        });
        changeIntervalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
                try {
                    // The field holds seconds and the key holds milliseconds, so typing "15"
                    // stores 15000; empty or non-numeric text makes parseLong throw, which is
                    // caught, leaving the previous value stored.
                    sharedPreferencesEdit.putLong("TIMEWALLCHANGE", Long.parseLong(changeIntervalEditText.getText().toString()) * 1000);
                    sharedPreferencesEdit.apply();
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Spinner positions map to seconds, minutes, hours and days
        timeListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
                // MULTIPLIER is the number of seconds per unit: position 2 stores 3600 and any
                // position above 2 stores 86400.
                if (position == 0)
                    sharedPreferencesEdit.putInt("MULTIPLIER", 1);
                else if (position == 1)
                    sharedPreferencesEdit.putInt("MULTIPLIER", 60);
                else if (position == 2)
                    sharedPreferencesEdit.putInt("MULTIPLIER", 60 * 60);
                else
                    sharedPreferencesEdit.putInt("MULTIPLIER", 60 * 60 * 24);
                sharedPreferencesEdit.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Writes the new state straight into DOUBLETAP on every toggle.
        doubleTapCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
                if (isChecked)
                    sharedPreferencesEdit.putBoolean("DOUBLETAP", true);
                else
                    sharedPreferencesEdit.putBoolean("DOUBLETAP", false);
                sharedPreferencesEdit.apply();
            }
        });
        // Writes the new state straight into RANDOMORDER on every toggle.
        randomOrderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
                if (b)
                    sharedPreferencesEdit.putBoolean("RANDOMORDER", true);
                else
                    sharedPreferencesEdit.putBoolean("RANDOMORDER", false);
                sharedPreferencesEdit.apply();
            }
        });

        // Restoring happens after the listeners are attached, so setText and any checkbox whose
        // state actually changes fire their listeners and write the same value back, which also
        // stores a default for a key never set.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
        String scale = sharedPreferences.getString("SCALE", "fill");
        // performClick runs onClick, which highlights the row and rewrites SCALE; any stored value
        // other than "fill" or "fit" selects stretch.
        if (scale.equals("fill"))
            fillOption.performClick();
        else if (sharedPreferences.getString("SCALE", "fill").equals("fit"))
            fitOption.performClick();
        else
            stretchOption.performClick();

        updateTimeLabels();

        changeWallpaperCheckBox.setChecked(sharedPreferences.getBoolean("CHANGEWALLBOX", true));
        doubleTapCheckBox.setChecked(sharedPreferences.getBoolean("DOUBLETAP", true));
        randomOrderCheckBox.setChecked(sharedPreferences.getBoolean("RANDOMORDER", true));
        // The stored milliseconds are shown as seconds, so the default 10000 appears as "10" and
        // is written back as 10000 by the text watcher.
        changeIntervalEditText.setText(String.valueOf(sharedPreferences.getLong("TIMEWALLCHANGE", 10000) / 1000));
        // Reverse of the spinner mapping: the default 60 selects position 1, and any value other
        // than 1, 60 or 3600 selects position 3.
        if (sharedPreferences.getInt("MULTIPLIER", 60) == 1)
            timeListSpinner.setSelection(0);
        else if (sharedPreferences.getInt("MULTIPLIER", 60) == 60)
            timeListSpinner.setSelection(1);
        else if (sharedPreferences.getInt("MULTIPLIER", 60) == 60 * 60)
            timeListSpinner.setSelection(2);
        else
            timeListSpinner.setSelection(3);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so adView and adRequest are already assigned.
        if (adRequest != null)
            adView.loadAd(adRequest);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        changeIntervalEditText.clearFocus();
        super.onSaveInstanceState(outState);
    }

    /**
     * Dispatches by view identity. Each scale branch clears all highlights, colours its own row
     * with colorPrimary and stores SCALE in lower case, the form onCreateView compares against.
     */
    @Override
    public void onClick(View v) {
        if (v == stretchOption) {
            scale = "STRETCH";

            clearScaleHighlights();

            ((TextView) stretchOption.getChildAt(2)).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
            sharedPreferencesEdit.putString("SCALE", "stretch");
            sharedPreferencesEdit.apply();

        } else if (v == fillOption) {
            scale = "FILL";

            clearScaleHighlights();

            ((TextView) fillOption.getChildAt(2)).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
            sharedPreferencesEdit.putString("SCALE", "fill");
            sharedPreferencesEdit.apply();

        } else if (v == fitOption) {
            scale = "FIT";

            clearScaleHighlights();

            ((TextView) fitOption.getChildAt(2)).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE).edit();
            sharedPreferencesEdit.putString("SCALE", "fit");
            sharedPreferencesEdit.apply();

        } else if (v == dayTimeView) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
            // The picker starts at the stored day time, with "08" and "00" as defaults parsed to 8
            // and 0; the final true selects 24-hour mode, which keeps hourOfDay in 0 to 23 for the
            // listener.
            TimePickerDialog tpd = new TimePickerDialog(getContext(), new DayTimeListener(this, sharedPreferences), Integer.parseInt(sharedPreferences.getString("DAYHOUR", "08")), Integer.parseInt(sharedPreferences.getString("DAYMINUTE", "00")), true);
            tpd.show();
        } else if (v == nightTimeView) {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("COM.ELSATEC.DYNAMICWALLPAPER", Context.MODE_PRIVATE);
            // Same as the day branch, but seeded from the night keys with a default of 20:00.
            TimePickerDialog tpd = new TimePickerDialog(getContext(), new NightTimeListener(this, sharedPreferences), Integer.parseInt(sharedPreferences.getString("NIGHTHOUR", "20")), Integer.parseInt(sharedPreferences.getString("NIGHTMINUTE", "00")), true);
            tpd.show();
        }
    }
}
