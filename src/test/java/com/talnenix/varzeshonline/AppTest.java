package com.talnenix.varzeshonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: the stand-in server on the port the URL strings name, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static NewsServer server;

    @Before
    public void resetServer() throws Exception {
        if (server == null)
            server = NewsServer.start(8765, Paths.get("stubs/news-server/data"));
        server.reset();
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
