// Stand-in for the support library's ContextCompat under its short name (a_2): colours.
package android.support.v4.b;

import android.content.Context;

public class a_2 {
    public static int c(Context context, int colorId) {
        return context.getColor(colorId);
    }
}
