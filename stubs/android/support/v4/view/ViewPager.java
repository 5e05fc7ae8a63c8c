// Stand-in for the support library's ViewPager: adds every page fragment of its adapter into
// itself and shows one page at a time.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.a.r;
import android.support.v4.a.t;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<f> listeners = new ArrayList<>();
    private r adapter;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(r adapter) {
        this.adapter = adapter;
        t transaction = adapter.manager.a();
        for (int page = 0; page < adapter.b(); page++) {
            transaction.a(getId(), adapter.a(page));
        }
        transaction.b();
    }

    /** Adds a page listener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    @Override public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == current ? VISIBLE : GONE);
    }

    public r getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (item == current) {
            return;
        }
        current = item;
        for (int page = 0; page < getChildCount(); page++) {
            getChildAt(page).setVisibility(page == item ? VISIBLE : GONE);
        }
        for (f listener : new ArrayList<>(listeners)) {
            listener.b(item);
            listener.a(item, 0f, 0);
            listener.a(0);
        }
    }

    /** Page listener: a(int, float, int) scrolled, b(int) selected, a(int) scroll state. */
    public interface f {
        void a(int position, float offset, int offsetPixels);

        void b(int position);

        void a(int state);
    }
}
