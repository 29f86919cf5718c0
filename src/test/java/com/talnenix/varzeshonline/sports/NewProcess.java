package com.talnenix.varzeshonline.sports;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.volley.VolleyController;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * What a new app process has: a fresh Volley queue (a reply dropped with a test's main looper leaves its URL in flight,
 * parking later requests for it), an EventBus without earlier tests' activities, the image loader set up as home does.
 */
public final class NewProcess {
    public static void start() throws Exception {
        Field queue = VolleyController.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) != null)
            ((VolleyController) queue.get(null)).getRequestQueue().stop();
        queue.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().destroy();
        AppContext.initImageLoader();
    }
}
