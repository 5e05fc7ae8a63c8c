// Stand-in for the support library's FragmentPagerAdapter: the pages and titles that ViewPager
// shows through the manager it was given.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {
    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public abstract CharSequence getPageTitle(int position);
}
