/*
 * Handles taps on a news or banner row in NewsListActivity's list. The row's bannernews tag picks
 * the path: 1 opens the row's link with a VIEW intent and reports the click, 0 reports the item
 * and then opens it, and any other value opens it unless the category matches the words or payamak
 * resource integer. Opening first tries NewsListActivity.launchStyleActivity and falls back to
 * NewsDetailActivity with the list's item keys and the tapped position.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.ArrayList;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {

    final NewsListActivity activity;

    NewsItemClickListener(NewsListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        boolean adsCategory;
        boolean isAds = false;
        // categoryId is a string, so each resource integer is turned into a string before
        // comparing. A match changes which view holds the banner id and empties the keys list.
        if (this.activity.categoryId.equals(Integer.toString(this.activity.getResources().getInteger(R.integer.category_words))) || this.activity.categoryId.equals(Integer.toString(this.activity.getResources().getInteger(R.integer.category_payamak)))) {
            adsCategory = true;
        } else {
            adsCategory = false;
        }
        View newsBanner = v.findViewById(R.id.bannernews);
        TextView newsTitle = (TextView) v.findViewById(R.id.title);
        // Row views carry the data in tags: bannernews holds the row type and title holds the link
        // or news key. The id is on btnShare in the two special categories and on moodVotes
        // elsewhere.
        int newsBannerType = Integer.parseInt(newsBanner.getTag().toString());
        String bannerId;
        String bannerLink;
        Intent intent;
        if (newsBannerType == 1) {
            if (adsCategory) {
                bannerId = v.findViewById(R.id.btnShare).getTag().toString();
            } else {
                bannerId = v.findViewById(R.id.moodVotes).getTag().toString();
            }
            bannerLink = (String) newsTitle.getTag();
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(bannerLink));
            this.activity.startActivity(intent);
            // The link is launched first; the report then goes to NewsHelper.startNewThread with
            // the banner id.
            NewsHelper.startNewThread(new BannerReportRunnable(this, bannerId));
        } else {
            if (newsBannerType == 0) {
                bannerId = adsCategory ? v.findViewById(R.id.btnShare).getTag().toString() : v.findViewById(R.id.moodVotes).getTag().toString();
                NewsHelper.startNewThread(new NewsReportRunnable(this, bannerId));
            } else {
                // For a type other than 0 or 1, e.g. 2, nothing is reported, and the row opens
                // only outside the two special categories.
                isAds = adsCategory;
            }
            if (!isAds) {
                Bundle extras = new Bundle();
                try {
                    // A list with headers or footers wraps its adapter in a HeaderViewListAdapter.
                    // The direct cast then throws, and the catch unwraps the inner adapter.
                    this.activity.adapter = (BaseListAdapter) this.activity.listView.getAdapter();
                } catch (Exception e) {
                    this.activity.adapter = (BaseListAdapter) ((HeaderViewListAdapter) this.activity.listView.getAdapter()).getWrappedAdapter();
                }
                if (adsCategory) {
                    extras.putIntegerArrayList("keys", new ArrayList());
                } else {
                    extras.putIntegerArrayList("keys", this.activity.adapter.getItemIds());
                }
                String key = newsTitle.getTag().toString();
                extras.putString("key", key);
                extras.putString("category", this.activity.categoryId);
                extras.putInt("position", position);
                // If launchStyleActivity returns false, a load that is still running is cancelled
                // and NewsDetailActivity opens with the bundle built above. Both routes get the
                // same key, category, keys and position.
                if (!NewsListActivity.launchStyleActivity(this.activity, key, this.activity.categoryId, adsCategory ? new ArrayList() : this.activity.adapter.getItemIds(), Integer.valueOf(position))) {
                    if (!this.activity.loadTask.isCancelled()) {
                        this.activity.loadTask.cancel(true);
                    }
                    intent = new Intent(this.activity, NewsDetailActivity.class);
                    intent.putExtras(extras);
                    this.activity.startActivity(intent);
                }
            }
        }
    }
}
