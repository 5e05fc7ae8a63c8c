package com.elsatec.dynamicwallpaper.model;

/**
 * One image shown in an album's grid, and whether it is selected.
 */
public final class GalleryImage {
    public String path;
    public boolean selected;

    public GalleryImage(String path) {
        this.path = path;
    }
}
