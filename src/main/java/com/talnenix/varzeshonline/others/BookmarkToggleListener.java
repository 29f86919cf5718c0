/*
 * Toggles a news item's bookmark flag when its icon is clicked and recolors the icon to match. The
 * item is looked up by id, flipped between 0 and 1 and saved through markBookmark. The exception
 * is bookmarking an item whose body is missing while the network is up: then the item goes to
 * NewsBodyLoader instead. The constructor chosen sets the mode, which decides the icon colors.
 */
package com.talnenix.varzeshonline.others;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.tasks.NewsBodyLoader;

public final class BookmarkToggleListener implements View.OnClickListener {

    private ImageView icon;

    private String newsId;
    private String tag;
    private boolean bookmarkMode = false;

    public BookmarkToggleListener(String n, ImageView ic) {
        newsId = n;
        tag = "";
        icon = ic;
        bookmarkMode = false;

    }

    /**
     * The byte argument only selects this overload, which turns on bookmarkMode; its value is not
     * read.
     */
    public BookmarkToggleListener(String n, ImageView ic, byte b) {
        newsId = n;
        tag = "";
        icon = ic;
        bookmarkMode = true;

    }

    public BookmarkToggleListener(String n, ImageView ic, String t) {
        newsId = n;
        tag = t;
        icon = ic;

    }

    @Override
    public final void onClick(View v) {

        try {
            NewsItem item = new NewsItem();
            // A non-numeric id throws here; every exception in this method is printed and the icon
            // is left as it was.
            item.newsId = Integer.parseInt(newsId);
            item = item.findById();

            if (item.isBookmark == 0) {
                item.isBookmark = 1;
                if (item.body == null)
                    item.body = "";
                // توی بعضی وقت ها بدنه خبر وجود نداره
                if (item.body.length() < 2 && AppContext.isNetworkAvailable(AppContext.getContext())) {
                    new NewsBodyLoader(newsId, item).execute(new String[0]);

                    icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    item.isBookmark = 1;

                } else {
                    item.markBookmark(Integer.parseInt(newsId), null);

                    if (bookmarkMode)
                        icon.setColorFilter(AppContext.getContext().getResources().getColor(R.color.bookmarkpressed),
                                PorterDuff.Mode.SRC_ATOP);
                    else
                        icon.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);

                }

            } else { // اگه قبلا گذاشته
                // شده بود
                item.isBookmark = 0;
                item.markBookmark(Integer.parseInt(newsId), null);
                if (bookmarkMode)
                    icon.setColorFilter(AppContext.getContext().getResources().getColor(R.color.bookmark), PorterDuff.Mode.SRC_ATOP);
                else
                    icon.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
