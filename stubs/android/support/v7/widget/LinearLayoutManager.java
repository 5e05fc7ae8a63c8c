// Stand-in for the support library's LinearLayoutManager: one column, vertical.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;
    int columns = 1;

    public LinearLayoutManager(Context context) {
    }

    public int getOrientation() {
        return VERTICAL;
    }

    public boolean canScrollVertically() {
        return true;
    }
}
