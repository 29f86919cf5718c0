/*
 * The download runs as an AsyncTask. doInBackground streams the first URL into the file in
 * 4096-byte chunks and publishes whole percentages. onProgressUpdate redraws both notification
 * views and re-posts the notification. onPostExecute, or onCancelled through it, deletes the
 * DownloadDao row of the id. It then either ends the notification as finished or deletes the file
 * and cancels the notification. The notification, its two views and the manager are passed in by
 * the creator, and this task only updates them under the same id.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.services.DownloadService;
import com.talnenix.varzeshonline.storage.DownloadDao;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one media file into DownloadService.downloadDirectory as fileName + extension and
 * keeps its notification's progress bar up to date. The "download" row of the id marks a running
 * download, so it is removed when the task ends; a failed download also loses its partial file
 * and its notification.
 */
public final class DownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Both views belong to notification; showProgress sets the bar on both before notifying, so
     * either one shows the same percent.
     */
    private final RemoteViews smallView;
    private final RemoteViews bigView;
    /**
     * Serves both as the notification id and as the key of the DownloadDao row deleted when the
     * task ends.
     */
    private final int id;
    private final String fileName;
    private final String extension;
    private final NotificationManager notificationManager;
    private final Notification notification;
    /**
     * Assigned in doInBackground and read on the main thread to delete a failed download. It stays
     * null if an exception came before the File was made.
     */
    private File file;

    public DownloadTask(DownloadService service, RemoteViews smallView, RemoteViews bigView, int id,
                        String fileName, String extension, NotificationManager notificationManager,
                        Notification notification) {
        this.smallView = smallView;
        this.bigView = bigView;
        this.id = id;
        this.fileName = fileName;
        this.extension = extension;
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    public final int getId() {
        return id;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            File dir = new File(DownloadService.downloadDirectory);
            if (!dir.exists())
                dir.mkdirs();
            file = new File(dir, fileName + extension);

            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.connect();
            // Reads -1 when the server sends no usable length, so the fileSize > 0 check skips all
            // progress updates.
            int fileSize = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long total = 0;
            // Starts at -1 so the first chunk publishes its percent, even 0.
            int lastPercent = -1;
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Checked before writing, so a chunk read after cancel is dropped and the method
                // then returns false.
                if (isCancelled())
                    break;
                output.write(buffer, 0, count);
                total += count;
                // Without a content length only the finished state is shown.
                if (fileSize > 0) {
                    // total is a long, so total * 100 cannot overflow for large files. Example:
                    // 4096 of 10000 bytes gives 40.
                    int percent = (int) (total * 100 / fileSize);
                    // Publishing only when the percent changes limits updates to at most 101,
                    // however many chunks arrive.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            output.flush();
            // Closing here lets a failed final write reach the catch and return false. The second
            // close in finally does nothing more.
            output.close();
            input.close();
            return !isCancelled();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from a malformed URL to a broken stream, yields false, and
            // onPostExecute then cleans up.
            return false;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (connection != null)
                connection.disconnect();
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only called on the main thread, from onProgressUpdate and onPostExecute. The bar is
     * determinate with a maximum of 100.
     */
    private void showProgress(int percent) {
        smallView.setProgressBar(R.id.progressBar, 100, percent, false);
        bigView.setProgressBar(R.id.progressBar, 100, percent, false);
        notificationManager.notify(id, notification);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        showProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        DownloadDao.delete(id);
        if (done) {
            // Clearing the ongoing flag lets the user swipe away the finished notification, which
            // is then shown with a full bar.
            notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
            showProgress(100);
        } else {
            if (file != null)
                file.delete();
            notificationManager.cancel(id);
        }
    }

    @Override
    protected void onCancelled(Boolean done) {
        // AsyncTask calls this instead of onPostExecute after cancel, so it is routed to the
        // failure path. That deletes the row and the partial file and cancels the notification.
        onPostExecute(false);
    }
}
