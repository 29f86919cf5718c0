/*
 * Feeds a view pager with one news detail page per bookmarked key. The page count is the size of
 * the key list. Each page is a NewsDetailFragment whose arguments carry its key and index, plus
 * the shared baseKey and category, and a bookmark flag.
 */
package com.talnenix.varzeshonline.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;

import java.util.ArrayList;

public final class BookmarkPagerAdapter extends FragmentPagerAdapter {
    /**
     * Entries are cast to String when a page is built, so the list must hold only strings.
     */
    private ArrayList keys;
    public int currentPosition;
    public String baseKey;
    public String category;
    public int pageCount;

    public BookmarkPagerAdapter(FragmentManager fm, ArrayList keys) {
        super(fm);
        this.keys = keys;
    }

    // Builds the detail page for the given position
    @Override
    public Fragment getItem(int position) {

        Fragment dpf = new NewsDetailFragment();

        Bundle arg = new Bundle();

        arg.putString("key", (String) keys.get(position));
        arg.putString("baseKey", baseKey);
        arg.putString("itemNo", String.valueOf(position));
        arg.putString("category", category);
        arg.putBoolean("IsBookmark", true);
        dpf.setArguments(arg);
        // Records the last page built. A pager may build neighbouring pages ahead of time, so this
        // is not always the page on screen.
        currentPosition = position;

        return dpf;
    }

    // Number of pages
    @Override
    public int getCount() {
        return keys.size();
    }

}
