/*
 * Checks the image loading path inside the app. A load started for an activity waits until that
 * activity starts, and stops running once it stops. Low memory and trim signals received by the
 * lifecycle fragments empty the memory and result caches. Only the first load that is not served
 * from the cache is animated. Images are real PNG files written to a temporary folder. idle() runs
 * only the main looper tasks already due.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.request.animation.ViewAnimationFactory;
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
 * Loads for an activity go through the lifecycle fragments SupportRequestManagerFragment
 * and RequestManagerFragment, whose lifecycle starts, stops and ends the request manager; memory
 * signals reach the caches; only the first fresh load is animated.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void supportFragmentLifecycleRunsTheLoadsAndLowMemoryEmptiesTheCaches() throws IOException {
        // Only create() runs here, so the lifecycle has not started and the load stays pending:
        // the drawable is still null. Repeated with() calls for the same activity return the same
        // manager.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        RequestManager manager = Glide.with(controller.get());
        assertSame(manager, Glide.with(controller.get()));
        ImageView waiting = new ImageView(controller.get());
        manager.load(image("a.png")).into(waiting);
        idle();
        assertNull(waiting.getDrawable());

        // Starting the activity starts the request manager, and the pending load completes.
        controller.start();
        idle();
        assertNotNull(waiting.getDrawable());
        SupportRequestManagerFragment fragment = only(controller.get(), SupportRequestManagerFragment.class);
        assertTrue(manager.glide.memoryCache.size() > 0);
        // The low memory signal reaches the manager and empties the memory cache down to 0.
        fragment.onLowMemory();
        assertEquals(0, manager.glide.memoryCache.size());

        // After stop, a new load does not run, and destroying the activity still leaves its view
        // empty.
        controller.stop();
        ImageView stopped = new ImageView(controller.get());
        manager.load(image("b.png")).into(stopped);
        assertNull(stopped.getDrawable());
        controller.destroy();
        idle();
        assertNull(stopped.getDrawable());
    }

    @Test
    public void platformFragmentPassesTrimSignalsToBothCaches() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestManager manager = Glide.with(activity);
        idle();
        ImageView view = new ImageView(activity);
        manager.load(image("a.png")).into(view);
        assertNotNull(view.getDrawable());
        RequestManagerFragment fragment = only(activity, RequestManagerFragment.class);

        // RUNNING_LOW leaves entries in both caches, while MODERATE empties both to 0.
        fragment.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertTrue(manager.glide.memoryCache.size() > 0 && manager.glide.resultCache.size() > 0);
        fragment.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertEquals(0, manager.glide.memoryCache.size());
        assertEquals(0, manager.glide.resultCache.size());
    }

    @Test
    public void onlyTheFirstFreshLoadIsAnimated() throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String path = image("a.png");
        ImageView fresh = new ImageView(activity);
        // The second load of the same path is served from the cache, so only the first view
        // carries an animation.
        Glide.with(activity.getApplicationContext()).load(path).into(fresh);
        ImageView cached = new ImageView(activity);
        Glide.with(activity.getApplicationContext()).load(path).into(cached);
        assertNotNull(fresh.getAnimation());
        assertNull(cached.getAnimation());

        ViewAnimationFactory<Bitmap> animations = new ViewAnimationFactory<>(activity, android.R.anim.fade_in);
        // The same instance comes back for every first fresh load. Later and cached loads share
        // one other instance, so build(true, true) equals build(false, false).
        assertSame(animations.build(false, true), animations.build(false, true));
        assertNotSame(animations.build(false, true), animations.build(false, false));
        assertSame(animations.build(true, true), animations.build(false, false));
    }

    /**
     * Fails if the activity holds no fragment of the type or more than one.
     */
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
        // Writes a 40x30 bitmap as a lossless PNG, so there is a real file to decode.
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
