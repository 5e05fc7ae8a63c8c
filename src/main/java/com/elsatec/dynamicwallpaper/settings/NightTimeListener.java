/*
 * Takes the time chosen in a picker dialog, stores hour and minute as two-digit strings under
 * NIGHTHOUR and NIGHTMINUTE, then has the settings fragment redraw its labels.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

final class NightTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsFragment fragment;
    final SharedPreferences preferences;

    NightTimeListener(final SettingsFragment fragment, final SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        final SharedPreferences.Editor sharedPreferencesEdit = preferences.edit();
        // Values below 10 get a leading zero, so minute 5 is stored as "05" and the label reads
        // 20:05; Integer.parseInt still reads "05" back as 5.
        if (hourOfDay >= 10)
            sharedPreferencesEdit.putString("NIGHTHOUR", String.valueOf(hourOfDay));
        else
            sharedPreferencesEdit.putString("NIGHTHOUR", "0" + String.valueOf(hourOfDay));
        if (minute >= 10)
            sharedPreferencesEdit.putString("NIGHTMINUTE", String.valueOf(minute));
        else
            sharedPreferencesEdit.putString("NIGHTMINUTE", "0" + String.valueOf(minute));
        sharedPreferencesEdit.apply();
        // apply updates the in-memory preferences at once, so this refresh already reads the new
        // values.
        fragment.updateTimeLabels();
    }
}
