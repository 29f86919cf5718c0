/*
 * Downloads one image on a background thread and hands it to a placeholder OverlayDrawable created
 * by AsyncImageGetter. doInBackground fetches and decodes the URL; onPostExecute, on the UI
 * thread, sizes the placeholder and redraws the owner's view.
 */
package com.talnenix.varzeshonline.others;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.talnenix.varzeshonline.assistance.OverlayDrawable;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageDownloadTask extends AsyncTask {

    final AsyncImageGetter owner;

    OverlayDrawable r;

    public ImageDownloadTask(AsyncImageGetter owner, OverlayDrawable r) {
        super();
        this.owner = owner;
        this.r = r;
    }

    protected final Object doInBackground(Object[] args) {
        // execute receives the String array itself as its varargs array, so the cast succeeds and
        // element 0 is the URL.
        String urlString = ((String[]) args)[0];
        Drawable drawable = downloadResult(urlString);
        return drawable;
    }


    protected final void onPostExecute(Object result) {

        Drawable drawable = (Drawable) result;

        try {

            // On a null result the bounds stay as they were, but the null drawable is still stored
            // and the view still invalidated.
            if (drawable != null)
                r.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(),
                        0 + drawable.getIntrinsicHeight());

            r.drawable = drawable;

            owner.view.invalidate();
        } catch (Exception ex) {

        }
    }


    private static Drawable downloadResult(String url) {
        Drawable d = null;

        HttpClient client = new DefaultHttpClient();
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();

            try {
                d = Drawable.createFromStream(is, "src");
            } finally {
                is.close();
            }
            // If the stream can't be decoded, d is null, this call throws, and the catch returns
            // null.
            d.setBounds(0, 0, 0 + d.getIntrinsicWidth(),

                    0 + d.getIntrinsicHeight());

        } catch (Exception e) {

            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return d;
    }
}
