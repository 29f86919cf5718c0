package com.talnenix.varzeshonline.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talnenix.varzeshonline.AppContext;

/**
 * The app's one Volley request queue. Requests are tagged so a screen can cancel its own with
 * getRequestQueue().cancelAll(tag).
 */
public final class VolleyController {

    private static VolleyController instance;
    private RequestQueue requestQueue;

    public static synchronized VolleyController getInstance() {
        if (instance == null)
            instance = new VolleyController();
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AppContext.getContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }
}
