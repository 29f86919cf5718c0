/*
 * Fetches one news item's body in the background and passes it to NewsItem.markBookmark, with the
 * id parsed as an int. doInBackground wraps either the parsed items or the caught exception in an
 * AsyncResult, and onPostExecute unpacks it on the UI thread.
 */
package com.talnenix.varzeshonline.tasks;

import android.os.AsyncTask;
import android.widget.Toast;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class NewsBodyLoader extends AsyncTask {

    private String newsId;

    private NewsItem newsItem;
    public NewsBodyLoader(String newsId, NewsItem newsItem) {
        super();
        this.newsId = newsId;
        this.newsItem = newsItem;
    }

    private AsyncResult fetchNewsBody() {
        try {
            // The id is appended as-is as the only query parameter.
            String xmlUrl = AppContext.getInstance().getString(R.string.getbodynewsurl) + "?id=" + newsId;
            String xmlResponse = XmlItemParser.fetchText(xmlUrl);
            XmlItemParser parser = new XmlItemParser(xmlResponse, "News");
            parser.parse();
            return new AsyncResult(parser.getItems());
        } catch (Exception e) {
            e.printStackTrace();
            return new AsyncResult(e);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchNewsBody();
    }

    @Override
    protected final void onPostExecute(Object result) {
        AsyncResult castResult = (AsyncResult) result;

        String newsBody = null;

        // On failure a toast is shown, and markBookmark still runs with a null body.
        if (castResult.getError() != null) {
            Toast.makeText(AppContext.getInstance(), AppContext.getInstance().getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
            this.newsItem.markBookmark(Integer.parseInt(this.newsId), newsBody);

        } else {
            // Only the first parsed item's body is used, and an empty list leaves the body null.
            if (((ArrayList)castResult.getValue()).size()>0) {
                newsBody = ((ArrayList<HashMap<String, String>>)castResult.getValue()).get(0).get("body");
            }
            this.newsItem.markBookmark(Integer.parseInt(this.newsId), newsBody);
        }
    }
}
