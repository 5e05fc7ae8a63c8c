/*
 * Takes the time chosen in a picker dialog, stores hour and minute as two-digit strings under
 * DAYHOUR and DAYMINUTE, then has the settings fragment redraw its labels.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.widget.TimePicker;

final class DayTimeListener implements TimePickerDialog.OnTimeSetListener {
    final SettingsFragment fragment;
    final SharedPreferences preferences;

    DayTimeListener(final SettingsFragment fragment, final SharedPreferences preferences) {
        this.fragment = fragment;
        this.preferences = preferences;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        final SharedPreferences.Editor sharedPreferencesEdit = preferences.edit();
        // Values below 10 get a leading zero, so hour 7 is stored as "07" and the label reads
        // 07:05; Integer.parseInt still reads "07" back as 7.
        if (hourOfDay >= 10)
            sharedPreferencesEdit.putString("DAYHOUR", String.valueOf(hourOfDay));
        else
            sharedPreferencesEdit.putString("DAYHOUR", "0" + String.valueOf(hourOfDay));
        if (minute >= 10)
            sharedPreferencesEdit.putString("DAYMINUTE", String.valueOf(minute));
        else
            sharedPreferencesEdit.putString("DAYMINUTE", "0" + String.valueOf(minute));
        sharedPreferencesEdit.apply();
        // apply updates the in-memory preferences at once, so this refresh already reads the new
        // values.
        fragment.updateTimeLabels();
    }
}
