// Stand-in for the support library's LinearLayoutManager: one column, vertical.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    /** Orientation: 1 is vertical. */
    public int i = 1;
    int columns = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Whether the list can scroll vertically. */
    public boolean f() {
        return true;
    }
}
