// Stand-in for the support library's GridLayoutManager: a number of columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int columns) {
        super(context);
        this.columns = columns;
    }
}
