// Stand-in for the support library's FragmentPagerAdapter (short name r): the pages and titles
// that ViewPager shows through the manager it was given.
package android.support.v4.a;

public abstract class r {
    public final n manager;

    public r(n manager) {
        this.manager = manager;
    }

    /** The page fragment. */
    public abstract i a(int position);

    /** The page count. */
    public abstract int b();

    /** The page title. */
    public abstract CharSequence b(int position);
}
