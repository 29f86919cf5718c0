package com.talnenix.varzeshonline.assistance;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public final class ToastThrottle {

    /**
     * Keyed by message text; entries are never removed.
     */
    private static final Map<Object, Long> recentToasts = new HashMap<Object, Long>();

    /**
     * Shows the provided toast unless the identical toast was already displayed in the last
     * four seconds.
     *
     * @param context      the context with which to construct the toast
     * @param errorContent the content of the error message
     */
    public static synchronized void showToastOnce(Context context, String errorContent) {

        boolean toasted = false;
        Long lastTime = recentToasts.get(errorContent);
        if (lastTime != null) {
            long now = System.currentTimeMillis();
            if (lastTime + 1000L * 4L < now)  // shown more than 4 seconds ago
                toasted = false;
            else
                toasted = true;
        }

        if (!toasted) {

            Toast.makeText(context, errorContent, Toast.LENGTH_SHORT).show();
            recentToasts.put(errorContent, System.currentTimeMillis());
        }
    }


}
