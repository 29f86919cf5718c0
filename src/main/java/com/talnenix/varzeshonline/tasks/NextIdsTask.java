/*
 * Asks the server for the news ids after the activity's current news and advances the detail
 * screen to the next one. fetchNextIds builds the query from the activity's newsKey, categoryId
 * and the requested count, then parses the News items on a background thread, wrapping either the
 * list or the exception in an AsyncResult. onPostExecute merges unseen ids into activity.newsIds
 * and, when an entry now exists past currentIndex, moves to it and shows its fragment.
 */
package com.talnenix.varzeshonline.tasks;

import android.os.AsyncTask;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the ids that follow the current news, adds the new ones
 * to the activity's list and moves to the next news if there is one.
 */
public final class NextIdsTask extends AsyncTask {

    private String count;
    final NewsDetailActivity activity;

    public NextIdsTask(NewsDetailActivity a, String c) {
        count = c;
        activity = a;
    }

    private AsyncResult fetchNextIds() {

        try {
            // itemNo is fixed at 1, while count is passed through exactly as given to the
            // constructor.
            String url = AppContext.getContext().getString(R.string.url_next_ids) + "baseId="
                    + activity.newsKey + "&category=" + activity.categoryId + "&itemNo=1" +
                    "&count=" + count;

            String raw = XmlItemParser.fetchText(url);
            XmlItemParser xmlParser = new XmlItemParser(raw, "News");
            xmlParser.parse();

            return new AsyncResult(xmlParser.getItems());

        } catch (Exception ex) {
            ex.printStackTrace();
            return new AsyncResult(ex);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchNextIds();
    }

    @Override
    protected void onPostExecute(Object result) {
        AsyncResult r = (AsyncResult) result;

        if (r.getError() == null) {
            for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) r.getValue()) {

                String id = item.get("id");
                boolean isItemExists = false;

                // This linear scan keeps newsIds free of duplicates, so ids that are already known
                // keep their position in the list.
                for (int j = 0; j < activity.newsIds.size(); j++) {
                    if (((Integer) activity.newsIds.get(j)).intValue() == Integer.parseInt(id)) {
                        isItemExists = true;
                        break;
                    }
                }

                if (!isItemExists) {
                    activity.newsIds.add(Integer.parseInt(id));
                }
            }

            // For example, with currentIndex 4 and newsIds now holding 6 entries, index 5 becomes
            // current; if nothing was added past the end, or the fetch failed, the screen stays as
            // it is.
            if (activity.currentIndex + 1 < activity.newsIds.size()) {

                activity.currentIndex++;
                activity.newsKey = String.valueOf(activity.newsIds.get(activity.currentIndex));
                activity.showDetailFragment();

            }
        }
    }

}
