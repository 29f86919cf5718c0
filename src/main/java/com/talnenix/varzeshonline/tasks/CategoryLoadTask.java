/*
 * Refreshes the post category table from the remote feed on a background thread and returns the
 * categories read back from the database. doInBackground runs loadCategories, which fetches and
 * parses the feed, clears the postcategory table and inserts each parsed item, then builds a list
 * of id/title/order maps through buildCategoryList; onPostExecute then receives that AsyncResult
 * on the UI thread. The database comes from HomeActivity.sharedState, so that shared state must
 * exist before the task executes.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.PostCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Background task to load post categories from XML feed.
 * Fetches the PostCat feed, parses it, stores in database,
 * and builds a list of category items from the database.
 */
public final class CategoryLoadTask extends AsyncTask {

    private Activity activity;

    public CategoryLoadTask(Activity a) {
        activity = a;
    }

    /**
     * Fetches categories from network and storage.
     * 
     * @return AsyncResult holding the category list from the database.
     */
    private AsyncResult loadCategories() {

        XmlItemParser xmlParser = null;

        try {
            // The feed URL comes from the PostCat_url string resource; a failure in fetching or
            // parsing jumps to the outer catch, which still answers with the categories already
            // stored locally.
            String raw = XmlItemParser.fetchText(activity.getString(R.string.PostCat_url));
            xmlParser = new XmlItemParser(raw, "PostCategory");
            xmlParser.parse();

            // Existing categories are deleted only after the parse has succeeded, so a network or
            // parse failure leaves the old rows in place, while a good feed replaces them
            // entirely.
            HomeActivity.sharedState.database.delete("postcategory", null, null);

            PostCategory pc;

            for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) xmlParser.getItems()) {

                pc = new PostCategory();
                // A missing or non-numeric id or order makes parseInt throw, which ends the loop
                // in the outer catch with only the rows inserted so far.
                pc.id = Integer.parseInt(item.get("id"));
                pc.title = item.get("title");
                pc.orders = Integer.parseInt(item.get("order"));

                // A failed insert for one row, for example a duplicate id, is printed and skipped
                // so the remaining feed items are still stored.
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("id", pc.id);
                    cv.put("title", pc.title);
                    cv.put("orders", pc.orders);
                    HomeActivity.sharedState.database.insertOrThrow("postcategory", null, cv);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return new AsyncResult(buildCategoryList());
        } catch (Exception ex) {
            return new AsyncResult(buildCategoryList());
        }

    }

    /**
     * Builds the category list from the database.
     */
    private static ArrayList<HashMap<String, String>> buildCategoryList() {

        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        PostCategory pc = new PostCategory();

        List<PostCategory> localAll = pc.getAll();

        for (PostCategory item : localAll) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", String.valueOf(item.id));
            map.put("title", item.title);
            // The map uses the feed's key "order" rather than the column name "orders", so callers
            // see the same map shape as the parsed feed items.
            map.put("order", String.valueOf(item.orders));
            list.add(map);
        }

        return list;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCategories();
    }

    @Override
    protected void onPostExecute(Object result) {
        AsyncResult r = (AsyncResult) result;

        // The alert appears only when the result carries an error; a result holding a category
        // list shows nothing.
        if (r.getError() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.error_network));
            builder.setTitle(activity.getString(R.string.error_network_title));
            builder.setPositiveButton(activity.getString(R.string.ok), null);
            builder.setCancelable(true);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onPreExecute() {
    }
}
