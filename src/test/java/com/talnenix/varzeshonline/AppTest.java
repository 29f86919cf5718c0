package com.talnenix.varzeshonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.assistance.ToastThrottle;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.volley.VolleyController;

import de.greenrobot.event.EventBus;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the stand-in server on the port the URL strings name, reset before each test, and
 * what a new app process has (the app keeps its database, Volley queue, bus and image loader in statics).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static NewsServer server;

    @Before
    public void resetServer() throws Exception {
        if (server == null)
            server = NewsServer.start(8765, Paths.get("stubs/news-server/data"));
        server.reset();
        HomeActivity.sharedState = new NewsDbHelper();
        if (ReflectionHelpers.getStaticField(VolleyController.class, "instance") != null)
            VolleyController.getInstance().getRequestQueue().stop();
        ReflectionHelpers.setStaticField(VolleyController.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(ToastThrottle.class, "recentToasts").clear();
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        AppContext.initImageLoader(); // as the home screen does at start
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations(); // frames of a test's unfinished animations are gone with its looper
        ReflectionHelpers.setStaticField(com.nineoldandroids.animation.ValueAnimator.class, "sAnimationHandler", new ThreadLocal<>());
        // a device has an ANDROID_ID (the app sends it as its device id); Robolectric's starts unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /** Background work a test leaves running must not post to the next test's main looper before it is set up. */
    @After
    public void stopBackgroundWork() {
        // AsyncTasks still running end here, their results handled on this test's looper (a few seconds at most)
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        for (long end = System.currentTimeMillis() + 3000; tasks.getActiveCount() > 0 && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        shadowOf(Looper.getMainLooper()).idle();
        if (ReflectionHelpers.getStaticField(VolleyController.class, "instance") != null)
            VolleyController.getInstance().getRequestQueue().stop();
        ImageLoader.getInstance().stop();
    }

    /** Runs the main looper, and lets time pass, until done holds (background work runs on real threads). */
    protected static void runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that a started, launched the way Android would. */
    protected static Activity follow(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null)
            throw new AssertionError("nothing started");
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
