/*
 * Deletes the album at a given index when the delete dialog is confirmed, then repairs the weekday
 * schedule, which stores album indexes. Days that point past the removed album shift down by one,
 * and days on the removed album become -1. The schedule and the album list are then saved back to
 * preferences. Finally the shared list and the adapter are refreshed, the selection is cleared and
 * the activity is told the albums changed.
 */
package com.elsatec.dynamicwallpaper.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.elsatec.dynamicwallpaper.Activities.MainActivity;
import com.elsatec.dynamicwallpaper.model.Schedule;
import com.google.gson.Gson;

public final class DeleteFolderListener implements DialogInterface.OnClickListener {
    final AlbumFragment fragment;
    final int position;

    public DeleteFolderListener(AlbumFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing the album shifts every later album down one place; the index updates below
        // follow that shift.
        fragment.folders.remove(position);

        Schedule schedule = new Schedule();
        // -1 is the default when a day has no saved value.
        schedule.monday = fragment.prefs.getInt("MONDAY", -1);
        schedule.tuesday = fragment.prefs.getInt("TUESDAY", -1);
        schedule.wednesday = fragment.prefs.getInt("WEDNESDAY", -1);
        schedule.thursday = fragment.prefs.getInt("THURSDAY", -1);
        schedule.friday = fragment.prefs.getInt("FRIDAY", -1);
        schedule.saturday = fragment.prefs.getInt("SATURDAY", -1);
        schedule.sunday = fragment.prefs.getInt("SUNDAY", -1);

        // Example with position 1: a day on 2 becomes 1, a day on 1 becomes -1 and a day on 0
        // stays 0.
        if(schedule.monday > position && position != -1){
            schedule.monday--;
        }else if(schedule.monday == position){
            schedule.monday = -1;
        }
        if(schedule.tuesday > position && position != -1){
            schedule.tuesday--;
        }else if(schedule.tuesday == position){
            schedule.tuesday = -1;
        }
        if(schedule.wednesday > position && position != -1){
            schedule.wednesday--;
        }else if(schedule.wednesday == position){
            schedule.wednesday = -1;
        }
        if(schedule.thursday > position && position != -1){
            schedule.thursday--;
        }else if(schedule.thursday == position){
            schedule.thursday = -1;
        }
        if(schedule.friday > position && position != -1){
            schedule.friday--;
        }else if(schedule.friday == position){
            schedule.friday = -1;
        }
        if(schedule.saturday > position && position != -1){
            schedule.saturday--;
        }else if(schedule.saturday == position){
            schedule.saturday = -1;
        }
        if(schedule.sunday > position && position != -1){
            schedule.sunday--;
        }else if(schedule.sunday == position){
            schedule.sunday = -1;
        }

        SharedPreferences.Editor prefsEditor = fragment.prefs.edit();
        prefsEditor.putInt("MONDAY", schedule.monday);
        prefsEditor.putInt("TUESDAY", schedule.tuesday);
        prefsEditor.putInt("WEDNESDAY", schedule.wednesday);
        prefsEditor.putInt("THURSDAY", schedule.thursday);
        prefsEditor.putInt("FRIDAY", schedule.friday);
        prefsEditor.putInt("SATURDAY", schedule.saturday);
        prefsEditor.putInt("SUNDAY", schedule.sunday);

        // apply writes to storage in the background, while the values read in memory change at
        // once.
        prefsEditor.apply();

        String foldersJson = new Gson().toJson(fragment.folders);
        SharedPreferences.Editor foldersPrefsEditor = fragment.prefs.edit();
        foldersPrefsEditor.putString("FOLDERS", foldersJson);
        foldersPrefsEditor.apply();

        fragment.albumAdapter.albums = fragment.folders;
        fragment.albumAdapter.notifyDataSetChanged();
        // With one album left, every day is set to index 0, overriding any -1 saved just above.
        if(fragment.folders.size() == 1) {
            fragment.clearSchedule();
        }
        fragment.albumAdapter.clearSelection();
        // With no albums left, the hint text shows again.
        if(fragment.folders.size() <= 0) {
            fragment.tutorialText.setVisibility(View.VISIBLE);
        }

        ((MainActivity) fragment.getActivity()).onFoldersChanged();
    }
}
