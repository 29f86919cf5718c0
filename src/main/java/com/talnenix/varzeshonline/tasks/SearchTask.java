/*
 * Runs one page of a news or comment search. onPreExecute shows the full-screen progress for page
 * 0 or an animated footer for later pages; search fetches and parses the results on a background
 * thread and saves each as a NewsItem; onPostExecute hides the indicator and appends the results
 * to the list. The first successful page creates a comment adapter for categories 1000000 and 31
 * and a news adapter otherwise, while later pages are added to the existing adapter. pageIndex
 * must parse as an integer, because several steps call Integer.parseInt on it.
 */
package com.talnenix.varzeshonline.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.SearchActivity;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.adapters.CommentListAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter3;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background task to search for news or comments.
 * Handles network fetch, data persistence, adapter setup,
 * and pagination for search results.
 */
public final class SearchTask extends AsyncTask {

    private SearchActivity activity;
    private String query;
    private ListView listView;
    private String pageIndex;
    private LinearLayout paginationLayout;
    private ImageView paginationImage;
    private AnimationDrawable loadingAnimation;
    private SharedPreferences prefs;
    private LinearLayout progressLayout;
    private TextView noTagsView;
    private String category;
    private DisplayMetrics metrics;
    /**
     * Holds the adapter this task created; it stays null when the list already had an adapter.
     */
    BaseListAdapter adapter;

    public SearchTask(SearchActivity a, String key, String index, String cat, DisplayMetrics m) {
        activity = a;
        query = key;
        // These views are looked up in the constructor, so the task must be built after the
        // activity has set its content view.
        listView = (ListView) activity.findViewById(R.id.list);
        pageIndex = index;
        paginationLayout = (LinearLayout) activity.findViewById(R.id.pagination_load);
        paginationImage = (ImageView) activity.findViewById(R.id.pagination_load_img);
        // Only seekBarPreference, the text size with a default of 18, is read from these
        // preferences.
        prefs = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        category = cat;
        metrics = m;
    }

    private AsyncResult search() {
        try {
            // URL encoding in UTF-8 lets spaces and non-Latin query text travel in the query
            // string; for example, a space becomes +.
            String encodedQuery = URLEncoder.encode(query, "utf-8");
            // The cat parameter is appended only when a category is given; with a null category it
            // is left out.
            String url = activity.getString(R.string.search_url)
                    + "search=" + encodedQuery
                    + "&index=" + pageIndex
                    + (category == null ? "" : "&cat=" + category);

            String raw = XmlItemParser.fetchText(url);
            XmlItemParser xmlParser = new XmlItemParser(raw, "News");
            xmlParser.parse();

            for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) xmlParser.getItems()) {

                NewsItem n = new NewsItem();
                n.newsId = Integer.parseInt(item.get("id"));
                n.subjectId = Integer.parseInt(item.get("Category"));
                n.title = item.get("title");
                n.publishDate = item.get("PublishDate");
                n.publishTime = item.get("PublishTime");
                n.body = item.get("body");
                n.commentNo = Integer.parseInt(item.get("commentNo"));
                // Categories 1000000 and 31 carry comments, so they skip the news counters and
                // read commenter fields instead; any other row must have every numeric field, or
                // parseInt throws and the whole page becomes an error.
                if (n.subjectId != 1000000 && n.subjectId != 31) {
                    n.astonished = Integer.parseInt(item.get("astonished"));
                    n.pleased = Integer.parseInt(item.get("pleased"));
                    n.indifferent = Integer.parseInt(item.get("indifferent"));
                    n.worried = Integer.parseInt(item.get("worried"));
                    n.sorry = Integer.parseInt(item.get("sorry"));
                    n.imageNo = Integer.parseInt(item.get("imageNo"));
                    n.isBreakingNews = Integer.parseInt(item.get("IsBreakingNews"));
                    n.isImportant = Integer.parseInt(item.get("IsImportant"));
                    n.visitNo = Integer.parseInt(item.get("visitNo"));
                    n.isHot = Integer.parseInt(item.get("IsHot"));
                    n.isOnTop = Integer.parseInt(item.get("IsOnTop"));
                    n.abstractText = item.get("abstract");
                    n.resource = item.get("resource");
                    n.resTitle = item.get("resTitle");
                    n.img1Url = item.get("thumb_url1");
                    // rowIndex records the page number that this row came from.
                    n.rowIndex = Integer.parseInt(pageIndex);
                    n.url = item.get("Url");
                    String isAdver = item.get("IsAdver");
                    // A missing IsAdver counts as 0.
                    n.isAdver = Integer.parseInt(isAdver == null ? "0" : item.get("IsAdver"));
                    // isdastchin is read only for category searches: the text False maps to 0 and
                    // any other value maps to 1, and when the field is absent only category 220
                    // gives 1.
                    if (category != null) {
                        String isDastchin = item.get("isdastchin");
                        if (isDastchin != null)
                            n.isDastchin = Integer.parseInt(isDastchin.contentEquals("False") ? "0" : "1");
                        else
                            n.isDastchin = Integer.parseInt(category.contentEquals("220") ? "1" : "0");
                    }
                } else {
                    // Category 1000000 uses the lower-case keys name and likeCount and has no
                    // dislike count; category 31 uses capitalised keys and also reads
                    // DislikeCount.
                    if (n.subjectId == 1000000) {
                        n.commenterName = item.get("name");
                        n.likeCount = Integer.parseInt(item.get("likeCount"));
                    } else {
                        n.commenterName = item.get("CommenterName");
                        n.likeCount = Integer.parseInt(item.get("LikeCount"));
                        n.dislikeCount = Integer.parseInt(item.get("DislikeCount"));
                    }
                }
                // Each row is saved as soon as it is parsed, so a failure partway through leaves
                // the earlier rows stored while the page reports an error.
                n.save();
            }

            return new AsyncResult(xmlParser.getItems());

        } catch (Exception ex) {
            // Encoding, network, parse and save failures all become the error result that
            // onPostExecute checks.
            return new AsyncResult(ex);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return search();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        AsyncResult r = (AsyncResult) result;

        // This hides whichever indicator onPreExecute showed; loadingAnimation is set only for
        // pages after 0, so this branch has to match the one in onPreExecute.
        if (Integer.parseInt(pageIndex) == 0) {
            progressLayout.setVisibility(LinearLayout.GONE);
        } else {
            loadingAnimation.stop();
            paginationLayout.setVisibility(LinearLayout.GONE);
        }

        if (r.getError() != null) {
            // Only a failed first page shows the no-results text; a failed later page just hides
            // the footer and leaves the list unchanged.
            if (pageIndex.compareTo("0") == 0) {
                noTagsView.setVisibility(TextView.VISIBLE);
            }
        } else {
            // Whether the list view already has an adapter decides between starting a new result
            // set and adding a page; this local variable shadows the field.
            BaseListAdapter adapter = (BaseListAdapter) listView.getAdapter();
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

            if (adapter != null) {
                // With an adapter present, the new rows are appended to the list that its getItems
                // returns, and the adapter is then notified.
                list = adapter.getItems();
            }

            list.addAll((ArrayList<HashMap<String, String>>) r.getValue());

            if (adapter == null) {
                if (category != null) {
                    if (category.contentEquals("1000000") || category.contentEquals("31")) {
                        this.adapter = new CommentListAdapter(activity, list, metrics, true, false);
                    } else {
                        // Short.parseShort needs a numeric category within -32768 to 32767; the
                        // comment category 1000000 never reaches this line.
                        this.adapter = new NewsListAdapter3(activity, list, metrics, Short.parseShort(category), false, false);
                    }
                } else {
                    // A search without a category passes 0 as the category to the news adapter.
                    this.adapter = new NewsListAdapter3(activity, list, metrics, (short) 0, false, false);
                }
                listView.setAdapter(this.adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // This runs after every successful page, whether or not the page returned any rows.
            activity.disableLoadMore();
        }
    }

    @Override
    protected void onPreExecute() {

        // progressLayout and noTagsView are looked up here rather than in the constructor, so
        // onPostExecute depends on onPreExecute having run first.
        progressLayout = (LinearLayout) activity.findViewById(R.id.progress);

        if (Integer.parseInt(pageIndex) == 0) {
            progressLayout.setVisibility(LinearLayout.VISIBLE);
            paginationLayout.setVisibility(LinearLayout.GONE);
        } else {
            progressLayout.setVisibility(LinearLayout.GONE);
            paginationLayout.setVisibility(LinearLayout.VISIBLE);
            // The footer background is set to pagination_loading and then cast to
            // AnimationDrawable, so that resource must be an animation list.
            paginationImage.setBackgroundResource(R.drawable.pagination_loading);
            loadingAnimation = (AnimationDrawable) paginationImage.getBackground();
            loadingAnimation.start();
        }

        noTagsView = (TextView) activity.findViewById(R.id.no_tags);
        noTagsView.setVisibility(TextView.GONE);
        // The text size follows the user's seekBarPreference and is 18 when that preference is
        // unset.
        noTagsView.setTextSize(prefs.getInt("seekBarPreference", 18));
        noTagsView.setTypeface(FontProvider.getTypeface());

    }

}
