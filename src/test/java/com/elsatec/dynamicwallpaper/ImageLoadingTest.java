package com.elsatec.dynamicwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.g_2;
import com.a.a.h.a.g;
import com.a.a.j_2;
import com.elsatec.dynamicwallpaper.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Job 14: loads for an activity go through the lifecycle fragments com.a.a.e.n and j, whose
 * lifecycle starts, stops and ends the request manager; memory signals reach the caches; only the
 * first fresh load is animated.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void supportFragmentLifecycleRunsTheLoadsAndLowMemoryEmptiesTheCaches() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        j_2 manager = g_2.a(controller.get());
        assertSame(manager, g_2.b(controller.get()));
        ImageView waiting = new ImageView(controller.get());
        manager.a(image("a.png")).a(waiting);
        idle();
        assertNull(waiting.getDrawable());

        controller.start();
        idle();
        assertNotNull(waiting.getDrawable());
        com.a.a.e.n fragment = only(controller.get(), com.a.a.e.n.class);
        assertTrue(manager.d.c.size() > 0);
        fragment.onLowMemory();
        assertEquals(0, manager.d.c.size());

        controller.stop();
        ImageView stopped = new ImageView(controller.get());
        manager.a(image("b.png")).a(stopped);
        assertNull(stopped.getDrawable());
        controller.destroy();
        idle();
        assertNull(stopped.getDrawable());
    }

    @Test
    public void platformFragmentPassesTrimSignalsToBothCaches() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        j_2 manager = g_2.a(activity);
        idle();
        ImageView view = new ImageView(activity);
        manager.a(image("a.png")).a(view);
        assertNotNull(view.getDrawable());
        com.a.a.e.j fragment = only(activity, com.a.a.e.j.class);

        fragment.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(manager.d.c.size() > 0 && manager.d.b.size() > 0);
        fragment.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertEquals(0, manager.d.c.size());
        assertEquals(0, manager.d.b.size());
    }

    @Test
    public void onlyTheFirstFreshLoadIsAnimated() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = image("a.png");
        ImageView fresh = new ImageView(activity);
        g_2.b(activity.getApplicationContext()).a(path).a(fresh);
        ImageView cached = new ImageView(activity);
        g_2.b(activity.getApplicationContext()).a(path).a(cached);
        assertNotNull(fresh.getAnimation());
        assertNull(cached.getAnimation());

        g<Bitmap> animations = new g<>(activity, android.R.anim.fade_in);
        assertSame(animations.a(false, true), animations.a(false, true));
        assertNotSame(animations.a(false, true), animations.a(false, false));
        assertSame(animations.a(true, true), animations.a(false, false));
    }

    private static <F> F only(Activity activity, Class<F> type) {
        F found = null;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                assertNull("one lifecycle fragment per activity", found);
                found = type.cast(fragment);
            }
        }
        assertNotNull(found);
        return found;
    }

    private String image(String name) throws IOException {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
