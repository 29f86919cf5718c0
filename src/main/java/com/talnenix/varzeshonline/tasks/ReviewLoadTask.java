/*
 * Loads one page of comments for an item on a background thread, stores them in the shared
 * database and shows them in a ListView backed by ProfileReviewAdapter. fetchReviews requests the
 * page built from newsId, category and pageIndex, replaces the item's cached rows inside a
 * transaction and falls back to getCachedReviews when anything fails. onPreExecute shows the large
 * spinner for a first load or the bottom spinner for later pages. onPostExecute then creates the
 * adapter or appends to it, or shows the no-review text for an empty first page. The constructors
 * differ in which views they look up and in loadMode.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.adapters.ProfileReviewAdapter;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.Comment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the reviews of an item in the background.
 */
public final class ReviewLoadTask extends AsyncTask {

    // Constructor for reviews shown inside a dialog.
    public ReviewLoadTask(Dialog dialog, String newsId, int index, ListView reviewList, String profile, View progressBottom) {
        this.newsId = newsId;
        // The progress views and the no-review text come from the dialog, while the progressBottom
        // argument is stored as container, whose context onPostExecute casts to Activity for the
        // adapter.
        this.progressBottom = dialog.findViewById(R.id.progress_bottom);
        this.progress = (LinearLayout) dialog.findViewById(R.id.progress);
        this.reviewList = reviewList;
        this.noReview = (TextView) dialog.findViewById(R.id.no_review);
        this.pageIndex = index;
        this.category = profile;
        this.container = progressBottom;
    }

    // Constructor for reviews shown in a view, starting at the given page index.
    public ReviewLoadTask(View view, String id, String category, int loadMode) {
        this.container = view;
        this.newsId = id;
        this.category = category;
        progress = (LinearLayout) container.findViewById(R.id.progress);
        progressBottom = container.findViewById(R.id.progress_bottom);

        if (this.reviewList == null)
            this.reviewList = (ListView) container.findViewById(R.id.review_list);

        if (this.noReview == null)
            this.noReview = (TextView) container.findViewById(R.id.no_review);

        // The last argument is the page to load; a loadMode of 1 skips the height fix and
        // more-button step in onPostExecute.
        this.pageIndex = loadMode;
        this.loadMode = 1;
    }

    // Constructor for reviews shown with a more button. Set pageIndex to 0.
    public ReviewLoadTask(View container, String id, String category, Button moreButton) {
        this.container = container;
        this.newsId = id;
        this.reviewsView = container.findViewById(R.id.reviews);
        this.progressBottom = container.findViewById(R.id.progress_bottom);
        // The reviews section is made visible before the list and the no-review text are looked up
        // inside it.
        reviewsView.setVisibility(View.VISIBLE);
        this.moreButton = moreButton;
        this.reviewList = (ListView) reviewsView.findViewById(R.id.review_list);
        this.noReview = (TextView) reviewsView.findViewById(R.id.no_review);
        this.pageIndex = 0;
        this.category = category;


        this.hasMoreButton = true;
        // This constructor uses the progresses layout, not progress, as the first-load spinner.
        this.progress = (LinearLayout) container.findViewById(R.id.progresses);
        Button bt = (Button) container.findViewById(R.id.commentloading);
        bt.setTypeface(FontProvider.getTypeface());

    }

    // Fetches the reviews of the current item, caches them in the database and returns them.
    // Falls back to the cached reviews when anything fails.
    private AsyncResult fetchReviews() {
        AsyncResult result;

        try {
            // The URL is the Profile_Comment_url string plus id, category and index, e.g.
            // id=12&category=x&index=0 for the first page; responseBody stays null if this call
            // throws, and onPostExecute uses that null to show the internet error text.
            responseBody = XmlItemParser.fetchText(AppContext.getInstance().getString(R.string.Profile_Comment_url) + "id=" + newsId
                    + "&category=" + category + "&index=" + String.valueOf(pageIndex));

            String newsId = this.newsId;
            HomeActivity.sharedState.database.beginTransaction();
            // Only the first page clears the item's cached comments, so the cache holds every page
            // loaded since the last first-page load.
            if (pageIndex == 0)
                HomeActivity.sharedState.database.delete("comment", "newsid=?", new String[]{String.valueOf(newsId)});

            XmlItemParser parser = new XmlItemParser(responseBody, "News");
            parser.parse();

            ArrayList<HashMap> comments = (ArrayList<HashMap>) parser.getItems();
            // Any missing or non-numeric id or count throws and sends the whole load to the cached
            // fallback; rows changed before that are rolled back.
            for (HashMap commentItem : comments) {

                Comment comment = new Comment();
                comment.commentId = Integer.parseInt((String) commentItem.get("id"));
                // The item id is parsed for each comment, so a non-numeric newsId fails on the
                // first comment.
                comment.newsId = Integer.parseInt(this.newsId);
                comment.name = (String) commentItem.get("name");
                comment.shamsiDate = (String) commentItem.get("shamsi");
                comment.body = (String) commentItem.get("body");
                comment.dislikeCount = Integer.parseInt((String) commentItem.get("dislikeCount"));
                comment.likeCount = Integer.parseInt((String) commentItem.get("likeCount"));
                comment.imageUrl = (String) commentItem.get("imgUrl");

                ContentValues cv = new ContentValues();
                cv.put("id", comment.commentId);
                cv.put("newsid", comment.newsId);
                cv.put("name", comment.name);
                cv.put("shamsi", comment.shamsiDate);
                cv.put("body", comment.body);
                cv.put("dislikecount", comment.dislikeCount);
                cv.put("likecount", comment.likeCount);
                cv.put("imgurl", comment.imageUrl);

                try {
                    HomeActivity.sharedState.database.insertOrThrow("comment", null, cv);
                } catch (SQLException e) {
                    // Replace an already stored comment with the same id.
                    HomeActivity.sharedState.database.delete("comment", "id=?", new String[]{String.valueOf(comment.commentId)});
                    HomeActivity.sharedState.database.insertOrThrow("comment", null, cv);
                }
            }
            // Ending after setTransactionSuccessful commits the delete and all inserts together.
            HomeActivity.sharedState.database.setTransactionSuccessful();
            HomeActivity.sharedState.database.endTransaction();
            // The parsed maps are returned as they are, with counts kept as strings, the same
            // shape that getCachedReviews builds.
            result = new AsyncResult(parser.getItems());
        } catch (Exception e) {
            // Ending without marking success rolls back the page-0 delete and any inserts; the
            // check skips this when the failure came before beginTransaction.
            if (HomeActivity.sharedState.database.inTransaction()) {
                HomeActivity.sharedState.database.endTransaction();
            }
            // Any failure, network or parse, yields the cached reviews on the first page and none on
            // later pages; getCachedReviews itself throws if newsId is not numeric.
            result = new AsyncResult(pageIndex == 0 ? getCachedReviews(newsId) : new ArrayList());
        }

        return result;
    }


    // Return the cached reviews of the current item.
    private static ArrayList getCachedReviews(String newsId) {
        // Rebuilds the parser's map shape (id, name, shamsi, body, counts, imgUrl) plus newsid, so
        // the adapter can take cached and fresh rows alike.
        ArrayList items = new ArrayList();

        Comment c = new Comment();
        c.newsId = Integer.parseInt(newsId);

        List<Comment> comments = (List<Comment>) c.loadByNewsId();
        for (Comment comment : comments) {
            HashMap<String, String> commentItem = new HashMap<String, String>();
            commentItem.put("id", String.valueOf(comment.commentId));
            commentItem.put("newsid", String.valueOf(comment.newsId));
            commentItem.put("name", comment.name);
            commentItem.put("shamsi", comment.shamsiDate);
            commentItem.put("body", comment.body);
            commentItem.put("dislikeCount", String.valueOf(comment.dislikeCount));
            commentItem.put("likeCount", String.valueOf(comment.likeCount));
            commentItem.put("imgUrl", comment.imageUrl);
            items.add(commentItem);
        }

        return items;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return fetchReviews();
    }


    @Override
    protected void onPostExecute(Object result) {
        AsyncResult asyncResult = (AsyncResult) result;
        progress.setVisibility(View.GONE);

        if (progressBottom != null) {
            progressBottom.setVisibility(View.GONE);
        }

        // An empty list, whether from the server or from the cache, goes to the no-review branch.
        if (((ArrayList) asyncResult.getValue()).size() != 0 && asyncResult.getError() == null) {
            ProfileReviewAdapter commentAdapter = ((ProfileReviewAdapter) reviewList.getAdapter());

            // No adapter means this is the first load into this list; later pages are appended to
            // the existing adapter below.
            if (commentAdapter == null) {
                commentAdapter = new ProfileReviewAdapter((ArrayList) asyncResult.getValue(), category, (Activity) container.getContext());
                reviewList.setAdapter(commentAdapter);

                if (pageIndex == 0) {

                    // loadMode -1 comes from the dialog and more-button constructors; only the
                    // more-button constructor sets moreButton.
                    if (loadMode == -1) {
                        // Adjust the list view height treating it as a normal view.
                        NewsHelper.fixListViewHeight(reviewList);
                        // The more button appears only when the first page has at least 10 rows,
                        // e.g. 10 rows show it and 9 do not.
                        if (moreButton != null && reviewList != null && reviewList.getCount() > 9) {
                            moreButton.setVisibility(View.VISIBLE);

                            moreButton.setTypeface(FontProvider.getTypeface());
                        }
                    }

                }
            } else {

                // Later pages add their rows to the list returned by getItems and then tell the
                // list view to redraw.
                commentAdapter.getItems().addAll((Collection) asyncResult.getValue());
                commentAdapter.notifyDataSetChanged();
            }

            // A static flag shared with NewsDetailFragment, cleared whenever rows are shown.
            NewsDetailFragment.isNewsVisible = false;
        } else {
            // An empty later page changes nothing visible, so reaching the end of the comments
            // shows no message.
            if (pageIndex == 0) {
                noReview.setVisibility(View.VISIBLE);

                noReview.setTypeface(FontProvider.getTypeface());
                // A null body means the request itself threw, so the text switches to the internet
                // error message; otherwise the layout's own text stays.
                if (responseBody == null) {
                    noReview.setText(R.string.no_review_internet_error);
                }
            }
        }
    }


    @Override
    protected void onPreExecute() {
        // Same test as onPostExecute: a first load shows the large spinner, and later pages show
        // the bottom one if it exists.
        if (reviewList.getAdapter() == null) {
            progress.setVisibility(View.VISIBLE);
        } else {
            if (progressBottom != null) {
                progressBottom.setVisibility(View.VISIBLE);
            }
        }

        noReview.setVisibility(View.GONE);
    }

    private String newsId;
    private LinearLayout progress;
    private View progressBottom;
    private ListView reviewList;
    TextView noReview;
    private int pageIndex;
    private String category;
    private View container;
    private View reviewsView;
    private String responseBody;
    /**
     * -1 by default; only the view-and-index constructor sets it to 1.
     */
    private int loadMode = -1;
    private Button moreButton;
    private boolean hasMoreButton;
}
