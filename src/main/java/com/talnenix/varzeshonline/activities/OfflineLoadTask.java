/*
 * Background task that, when online, reports a visit for each news id returned by
 * NewsItem.getVf10Ids and resets that item's vf to 0 in storage; offline it does nothing. It
 * always returns null.
 */
package com.talnenix.varzeshonline.activities;

import android.os.AsyncTask;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.tasks.AsyncResult;

import java.util.Iterator;

final class OfflineLoadTask extends AsyncTask {

    final HomeActivity activity;

    private OfflineLoadTask(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores its byte argument and delegates to the private constructor.
     */
    OfflineLoadTask(HomeActivity activity, byte unused) {
        this(activity);
    }

    private AsyncResult loadOfflineItems() {
        if (AppContext.isNetworkAvailable(this.activity.getApplicationContext())) {
            // One NewsItem is reused for every id; each pass overwrites newsId and vf before
            // calling updateVf.
            NewsItem item = new NewsItem();
            Iterator ids = NewsItem.getVf10Ids().iterator();

            while (ids.hasNext()) {
                Integer id = (Integer) ids.next();
                HomeActivity.sendOnlineVisit(String.valueOf(id));
                item.newsId = id;
                item.vf = 0;
                item.updateVf();
            }
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadOfflineItems();
    }
}
