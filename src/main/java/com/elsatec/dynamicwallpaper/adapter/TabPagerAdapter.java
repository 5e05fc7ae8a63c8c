/*
 * Serves exactly two pager pages from fixed arrays of fragments and titles, which callers fill
 * through the public fields. Both slots must be set before the pager asks for a page or title,
 * because getItem and getPageTitle return the stored entries as they are.
 */
package com.elsatec.dynamicwallpaper.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] fragments = new Fragment[2];
    public final String[] titles = new String[2];

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
