package com.talnenix.varzeshonline.activities;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.HashMap;
import java.util.Iterator;

final class FetchNextNewsIdRunnable implements Runnable {
	final NewsDetailPagerActivity activity;

    FetchNextNewsIdRunnable(NewsDetailPagerActivity newsDetailPagerActivity) {
        this.activity = newsDetailPagerActivity;
	}

	@Override
	public final void run() {
        // Request parameters are joined straight onto the url_NextId string.
        String response = XmlItemParser.fetchText(this.activity
                .getString(R.string.url_NextId)
                + "baseId="
                + this.activity.mPagerAdapter.baseKey
                + "&category="
                + this.activity.mPagerAdapter.category
                + "&itemNo=" + this.activity.mPagerAdapter.currentItemNo);
		XmlItemParser xmlItemParser = new XmlItemParser(response, "News");
		try {
			xmlItemParser.parse();
		} catch (Exception e) {
			// A parse failure is printed and nothing is reported or loaded.
			e.printStackTrace();
			return;
		}
		// the last item's id wins
		Iterator it = xmlItemParser.getItems().iterator();
		// If there are no items, newsKey keeps its previous value and nothing is reported or loaded.
		String nextKey = null;
		while (it.hasNext()) {
            nextKey = (String) ((HashMap) it.next()).get("id");
		}
		if (nextKey == null) {
			return;
		}
		this.activity.newsKey = nextKey;
        NewsDetailPagerActivity.reportOnlineVisit(this.activity.newsKey);
        // The view is reported only after reportOnlineVisit has been called with the chosen key.
        this.activity.reportNewsView();
	}
}
