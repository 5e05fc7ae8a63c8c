/*
 * Subclasses TypeToken to capture the List<Album> type for Gson; the SchedulerFragment reference
 * is only stored.
 */
package com.elsatec.dynamicwallpaper.settings;

import com.elsatec.dynamicwallpaper.model.Album;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FoldersTypeToken extends TypeToken<List<Album>> {
    final SchedulerFragment schedulerFragment;

    FoldersTypeToken(SchedulerFragment schedulerFragment) {
        super();
        this.schedulerFragment = schedulerFragment;
    }
}
