/*
 * Asks the server for the id at the pager's current position relative to baseKey and category. It
 * stores that id as the activity's key, then sends a visit report for it.
 */
package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.ArrayList;
import java.util.HashMap;

final class BookmarkNextIdTask implements Runnable {

    final BookmarkDetail_FragmentActivity activity;

    BookmarkNextIdTask(BookmarkDetail_FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The query uses baseKey, category and currentPosition as the adapter holds them now; e.g.
        // position 3 gives itemNo=3.
        String endpoint = activity.getString(R.string.url_NextId)
                + "baseId=" + activity.pagerAdapter.baseKey
                + "&category=" + activity.pagerAdapter.category
                + "&itemNo=" + String.valueOf(activity.pagerAdapter.currentPosition);

        String xml = XmlItemParser.fetchText(endpoint);
        XmlItemParser parser = new XmlItemParser(xml, "News");

        try {
            // A parse failure is printed, and the task stops without reading the items.
            parser.parse();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        ArrayList<HashMap> results = (ArrayList<HashMap>) parser.getItems();
        // Each record overwrites key, so with several records the last id wins; with none, key
        // keeps its old value and that value is reported.
        for (HashMap record : results) {
            activity.key = (String) record.get("id");
        }

        BookmarkDetail_FragmentActivity.sendVisitReport(activity.key);
    }
}
