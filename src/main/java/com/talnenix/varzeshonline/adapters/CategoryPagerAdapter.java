/*
 * Pager adapter that makes a NewsDetailFragment for each page. Page 0 gets baseKey as its key, and
 * later pages get an id from NewsItem.findIdAt using baseKey, category and the page index. The
 * public baseKey and category fields must be set before the pager asks for pages, because getItem
 * and getCount read them.
 */
package com.talnenix.varzeshonline.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.talnenix.varzeshonline.storage.NewsItem;

public final class CategoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter
{
    public String baseKey;
    public String category;
    public String sectionId;
    public String currentItemNo;
    final int pageCount = 100;

    public CategoryPagerAdapter(android.support.v4.app.FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position)
    {
        NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        NewsItem newsItem = new NewsItem();
        // Only pages after 0 parse baseKey and category, so non-numeric values throw
        // NumberFormatException there.
        bundle.putString("key", position == 0 ? baseKey : NewsItem.findIdAt(Integer.parseInt(baseKey), Integer.parseInt(category), position));
        bundle.putString("baseKey", baseKey);
        bundle.putString("itemNo", String.valueOf(position));
        bundle.putString("category", category);
        newsDetailFragment.setArguments(bundle);
        currentItemNo = String.valueOf(position);
        return newsDetailFragment;
    }

    @Override
    public final int getCount()
    {
        // Category "-10" yields a single page; any other category yields 100.
        return category.contentEquals("-10") ? 1 : 100;
    }
}
