// Stand-in for the image-loading library's entry point: one per process, holding the caches and handing out managers.
package com.a.a;

import android.app.Activity;
import android.content.Context;

import com.a.a.e.k;

public final class g_2 {
    private static g_2 instance;

    /** The result cache. */
    public final c_2 b;
    /** The memory cache. */
    public final c_2 c;
    /** The application context. */
    final Context a;

    private g_2(Context context) {
        this.a = context;
        long max = Runtime.getRuntime().maxMemory();
        this.c = new c_2(size(max / 8));
        this.b = new c_2(size(max / 16));
    }

    private static int size(long bytes) {
        return (int) Math.max(1L, Math.min(Integer.MAX_VALUE, bytes));
    }

    private static synchronized g_2 get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.a != app) {
            instance = new g_2(app);
        }
        return instance;
    }

    /** The manager for the activity. */
    public static j_2 a(Activity activity) {
        return k.a().b(activity, get(activity));
    }

    /** The manager for the context. */
    public static j_2 b(Context context) {
        return k.a().b(context, get(context));
    }
}
