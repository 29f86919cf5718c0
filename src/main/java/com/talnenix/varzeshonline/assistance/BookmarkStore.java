package com.talnenix.varzeshonline.assistance;

import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.NewsMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bookmarked news as list rows, newest bookmark first. Each getter is one filter of
 * NewsItem.getBookmarksByType.
 */
public final class BookmarkStore {

    private static ArrayList<HashMap<String, Object>> toRows(List<NewsItem> items) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        for (NewsItem item : items)
            rows.add(NewsMapper.newsToMap(String.valueOf(item.subjectId), item));
        return rows;
    }

    /**
     * Bookmarks of the selection list (category 0): breaking, hot or important news.
     */
    public static ArrayList<HashMap<String, Object>> getAll() {
        return toRows(new NewsItem().getBookmarksByType(-2));
    }

    /**
     * All but the people-talk subjects 31 and 1000000.
     */
    public static ArrayList<HashMap<String, Object>> getWithoutCategory() {
        return toRows(new NewsItem().getBookmarksByType(-1));
    }

    /**
     * 220 and 43 are the Dastchin and multimedia filters; any other value is a subject id.
     */
    public static ArrayList<HashMap<String, Object>> getByCategory(int category) {
        NewsItem query = new NewsItem();
        query.subjectId = category;
        return toRows(query.getBookmarksByType(category));
    }

    /**
     * Every bookmark: BookmarkActivity without a Category, as Home's bookmark button opens it.
     */
    public static ArrayList<HashMap<String, Object>> getOthers() {
        return toRows(new NewsItem().getBookmarksByType(-3));
    }
}
