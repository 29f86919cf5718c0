/*
 * Opens the bookmark detail pager for a tapped row. It reads the filtered lists when the search
 * panel is showing and has results, and the full lists otherwise. Rows in two categories and rows
 * no longer bookmarked open nothing. The key, category, position and whole key list go into the
 * intent, so the detail screen can page to neighbouring bookmarks.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {

    final BookmarkActivity activity;

    private BookmarkItemClickListener(BookmarkActivity activity) {
        this.activity = activity;
    }

    BookmarkItemClickListener(BookmarkActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // filtered is true only when the search layout isn't INVISIBLE and filteredIds has
        // entries; a visible panel with no matches falls back to the full lists.
        boolean filtered = activity.searchLayout.getVisibility() != View.INVISIBLE && activity.filteredIds.size() != 0;
        String shownCategory = (String) ((HashMap) (filtered ? activity.filteredBookmarks : activity.bookmarks).get(position)).get("Category");
        // Rows whose category is 1000000 or 31 open nothing.
        if (shownCategory.contentEquals("1000000") || shownCategory.contentEquals("31")) {
            return;
        }

        try {
            String key = (String) (filtered ? activity.filteredIds : activity.bookmarkIds).get(position);
            NewsItem newsItem = new NewsItem();
            // parseInt throws on a non-numeric key; the catch below logs it, and nothing opens.
            newsItem.newsId = Integer.parseInt(key);
            // A key that NewsItem.isBookmarked rejects shows a short toast and opens nothing.
            if (!NewsItem.isBookmarked(key)) {
                Toast.makeText(activity, "این خبر از لیست بوکمارک ها حذف شده و قابل مشاهده نیست", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent;
            Bundle bundle = new Bundle();

            if (filtered) {
                String category = (String) ((HashMap) activity.filteredBookmarks.get(position)).get("Category");
                bundle.putString("key", (String) activity.filteredIds.get(position));
                bundle.putString("category", category);
                bundle.putInt("position", position);
                // The same list that position indexes is passed, so the detail screen's position
                // and keys agree.
                bundle.putStringArrayList("keys", (ArrayList) activity.filteredIds);
            } else {
                String category = (String) ((HashMap) activity.bookmarks.get(position)).get("Category");
                bundle.putString("key", (String) activity.bookmarkIds.get(position));
                bundle.putString("category", category);
                bundle.putInt("position", position);
                bundle.putStringArrayList("keys", (ArrayList) activity.bookmarkIds);
            }

            intent = new Intent(activity, BookmarkDetail_FragmentActivity.class);
            intent.putExtras(bundle);
            // Request code 1 marks the result when the detail screen returns to this activity.
            activity.startActivityForResult(intent, 1);
        } catch (Exception e) {
            Log.e("Bookmark", "Could not open bookmark item", e);
        }
    }
}
