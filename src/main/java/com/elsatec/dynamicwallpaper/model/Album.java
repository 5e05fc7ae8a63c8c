package com.elsatec.dynamicwallpaper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the "FOLDERS" JSON array: its name and the image paths shown by day and by night.
 */
public final class Album {
    public String name;
    public List<String> dayImages = new ArrayList<>();
    public List<String> nightImages = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public int dayCount() {
        return dayImages.size();
    }

    public int nightCount() {
        return nightImages.size();
    }

    public String dayImagePath(int index) {
        return dayImages.get(index);
    }

    public String nightImagePath(int index) {
        return nightImages.get(index);
    }
}
