/*
 * Each public method first gets the one shared Tracker through getTracker, which builds it from
 * the given Context on first use, and then builds and sends one hit with HitBuilders. Callers need
 * no setup call and no call order.
 */
package com.talnenix.varzeshonline.assistance;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Sends screens, events and timings to Google Analytics through one app-wide tracker.
 */
public final class AnalyticsTracker {

    /**
     * The app's own Analytics property id is not in the sources; set it here.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    /**
     * Built on the first call and kept for the life of the process; only getTracker assigns it.
     */
    private static Tracker tracker;

    /**
     * Synchronized so that two threads making the first call at once still build a single tracker.
     */
    private static synchronized Tracker getTracker(Context context) {
        if (tracker == null)
            tracker = GoogleAnalytics.getInstance(context).newTracker(TRACKING_ID);
        return tracker;
    }

    public static void trackScreen(Context context, String screenName) {
        Tracker t = getTracker(context);
        // The screen name stays set on the shared tracker, so later events and timings are sent
        // with it too until another screen is tracked.
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        getTracker(context).send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void trackTiming(Context context, String category, long millis, String label) {
        getTracker(context).send(new HitBuilders.TimingBuilder()
                .setCategory(category)
                .setValue(millis)
                .setLabel(label)
                .build());
    }
}
