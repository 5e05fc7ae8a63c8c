package com.elsatec.dynamicwallpaper.model;

/**
 * The album index of each weekday, -1 when the day has none.
 */
public final class Schedule {
    public int monday;
    public int tuesday;
    public int wednesday;
    public int thursday;
    public int friday;
    public int saturday;
    public int sunday;

    /**
     * Day 0 is Monday and 6 is Sunday, the scheduler's row order.
     */
    public int getAlbumIndex(int day) {
        switch (day) {
            case 0:
                return monday;
            case 1:
                return tuesday;
            case 2:
                return wednesday;
            case 3:
                return thursday;
            case 4:
                return friday;
            case 5:
                return saturday;
            default:
                return sunday;
        }
    }
}
