package com.elsatec.dynamicwallpaper.adapter;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.r;

public final class TabPagerAdapter extends r {
    /**
     * Both slots must be filled by the caller before use. The count is always 2, and an unset slot
     * is returned as null.
     */
    public final i[] fragments = new i[2];
    public final String[] titles = new String[2];

    public TabPagerAdapter(n fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public i a(int position) {
        return fragments[position];
    }

    @Override
    public int b() {
        return fragments.length;
    }

    @Override
    public CharSequence b(int position) {
        return titles[position];
    }
}
