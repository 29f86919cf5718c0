/*
 * Keeps the stored news count at 1000 on a background thread, deleting the excess through
 * NewsItem.deleteOldNews and swallowing any failure, so the task always ends with a null result.
 */
package com.talnenix.varzeshonline.tasks;

import android.os.AsyncTask;

import com.talnenix.varzeshonline.storage.NewsItem;

/**
 * Deletes stored news beyond a count of 1000.
 */
public final class CounterTrimTask extends AsyncTask {

    private final int threshold;

    public CounterTrimTask() {
        threshold = 1000;
    }

    private static Void trimCounter() {
        try {
            NewsItem n = new NewsItem();
            int totalCount = n.getNewsCount();

            if (totalCount > 1000) {
                // For example, 1250 stored items give a difference of 250, passed on as a string.
                int countDiff = totalCount - 1000;
                n.deleteOldNews(String.valueOf(countDiff));
            }
        } catch (Exception ignored) {

        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return trimCounter();
    }

}
