/*
 * Downloads a category's top news for offline reading and saves each item with NewsItem.save,
 * optionally caching thumbnails, gallery images and resource images through
 * NewsHelper.cacheBitmap. The three constructors set up three reporting modes. Notification mode
 * reports through NotificationCompat updates. Single-view mode toggles a progress bar and an OK
 * button and ends with a toast. Group mode writes to a status TextView and re-enables OK.
 * fetchAndSaveNews returns the parsed item count, or -1 when an exception is caught or a stop is
 * requested, and onPostExecute branches on that value and on the mode.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.broadcast.DeleteOffNewsBroadCast;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.NewsImageLink;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;

public final class OfflineNewsSaver extends AsyncTask {

    /**
     * Fixed at 33 by the notification constructor, so every saver in that mode updates the same
     * notification instead of adding new ones.
     */
    private int notificationId;
    NotificationCompat.Builder notificationBuilder;
    private boolean downloadImages;
    /**
     * Set true only by the notification constructor, and each callback branches on it.
     */
    private boolean notificationMode = false;
    private Context context;
    private NotificationManager notificationManager;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnFail(R.drawable.no)
            .cacheInMemory(
                    false)
            .cacheOnDisk(true)
            .showImageForEmptyUri(R.drawable.photoloading)
            .build();
    TextView statusText;
    /**
     * topCount is the requested item count as a string; it is parsed again each time progress is
     * computed, so it must be numeric.
     */
    String categoryCode, topCount, groupTitle;
    Button okButton;
    View view;
    /**
     * Looked up from view in onPreExecute in both view modes; it stays null in notification mode.
     */
    ProgressBar progressBar;
    private RemoteViews remoteViews;
    /**
     * onPostExecute writes the saved message to statusText only when these two are equal; both
     * stay 0 outside group mode.
     */
    int selectedGroups, groupCount;
    /**
     * Notification mode: progress goes through the builder and manager, and the view fields stay
     * null.
     */
    public OfflineNewsSaver(String categoryCode, String topCount, NotificationCompat.Builder builder, NotificationManager notificationManager, Context context, boolean downloadImages, String groupTitle) {
        this.topCount = topCount;
        this.categoryCode = categoryCode;
        this.notificationBuilder = builder;
        this.notificationManager = notificationManager;
        this.context = context;
        this.downloadImages = downloadImages;
        this.notificationMode = true;
        this.groupTitle = groupTitle;
        this.remoteViews = null;
        notificationId = 33;
    }

    /**
     * Single-view mode: statusText stays null, which onPreExecute and onPostExecute use to choose
     * the progress-bar-and-toast path; view must contain ok_tile.
     */
    public OfflineNewsSaver(String categoryCode, String topCount, View view, Context context, boolean downloadImages) {
        this.topCount = topCount;
        this.categoryCode = categoryCode;
        this.view = view;
        this.okButton = (Button) view.findViewById(R.id.ok_tile);
        this.context = context;
        this.downloadImages = downloadImages;

    }

    /**
     * Group mode: images are never downloaded, and context must be an Activity because
     * fetchAndSaveNews casts it to post to the UI thread.
     */
    public OfflineNewsSaver(String categoryCode, String topCount, View view, TextView statusText, String groupTitle, Button okButton, Activity context, int selectedGroups, int groupCount) {
        this.topCount = topCount;
        this.categoryCode = categoryCode;
        this.view = view;
        this.statusText = statusText;
        this.groupTitle = groupTitle;
        this.okButton = okButton;
        this.downloadImages = false;
        this.context = context;
        this.selectedGroups = selectedGroups;
        this.groupCount = groupCount;
    }

    private Integer fetchAndSaveNews() {
        try {
            if (this.notificationBuilder != null) {
                this.notificationBuilder.setSmallIcon(R.drawable.download_notification).setContentTitle("در حال دریافت " + this.groupTitle);
            }
            // Only the category code and top count vary; index, filter, lastid, sort and polarized
            // are all fixed at 0.
            String url = AppContext.getInstance().getString(R.string.FetchTopNewsForOffline_url) + "?code=" + categoryCode + "&index=0&filter=0&top=" + topCount + "&lastid=0&sort=0&polarized=0";

            String responseText = XmlItemParser.fetchText(url);
            XmlItemParser parser = new XmlItemParser(responseText, "News");
            parser.parse();
            // In both view modes the bar leaves indeterminate mode once the list has parsed, so
            // later publishProgress values become visible.
            if (!this.notificationMode) ((Activity) context).runOnUiThread(new ProgressResetRunnable(OfflineNewsSaver.this));

            int counter = 0;
            for (HashMap<String, String> mapObject : (ArrayList<HashMap<String, String>>) parser.getItems()) {

                    if (this.notificationBuilder != null) {
                        this.notificationBuilder.setSmallIcon(R.drawable.download_notification).setContentTitle("در حال دریافت " + this.groupTitle);
                    }

                    NewsItem modelObject = new NewsItem();
                    // These fields use parseInt directly, so a missing or non-numeric value throws
                    // and ends the whole run with -1, while items saved before it stay saved.
                    modelObject.newsId = Integer.parseInt(mapObject.get("id"));
                    modelObject.subjectId = Integer.parseInt(mapObject.get("Category"));
                    modelObject.title = mapObject.get("title");
                    modelObject.publishDate = mapObject.get("PublishDate");
                    modelObject.publishTime = mapObject.get("PublishTime");
                    modelObject.img1Url = mapObject.get("thumb_url1");
                    modelObject.rowIndex = 0;
                    modelObject.body = mapObject.get("body");
                    modelObject.url = mapObject.get("Url");
                    modelObject.astonished = Integer.parseInt(mapObject.get("astonished"));
                    modelObject.pleased = Integer.parseInt(mapObject.get("pleased"));
                    modelObject.indifferent = Integer.parseInt(mapObject.get("indifferent"));
                    modelObject.worried = Integer.parseInt(mapObject.get("worried"));
                    modelObject.sorry = Integer.parseInt(mapObject.get("sorry"));
                    modelObject.commentNo = Integer.parseInt(mapObject.get("commentNo"));
                    modelObject.imageNo = Integer.parseInt(mapObject.get("imageNo"));
                    modelObject.isBreakingNews = Integer.parseInt(mapObject.get("IsBreakingNews"));
                    modelObject.isImportant = Integer.parseInt(mapObject.get("IsImportant"));
                    modelObject.visitNo = Integer.parseInt(mapObject.get("visitNo"));
                    modelObject.isHot = Integer.parseInt(mapObject.get("IsHot"));
                    modelObject.isOnTop = Integer.parseInt(mapObject.get("IsOnTop"));
                    modelObject.abstractText = mapObject.get("abstract");
                    modelObject.resource = mapObject.get("resource");
                    modelObject.resTitle = mapObject.get("resTitle");
                    // isDastchin depends only on whether the category code equals "220", not on
                    // the item.
                    modelObject.isDastchin = Integer.parseInt(categoryCode.contentEquals("220") ? "1" : "0");
                    // These three flags default to 0 when absent instead of throwing.
                    modelObject.isVocal = Integer.parseInt(mapObject.get("IsVocalStream") == null ? "0" : mapObject.get("IsVocalStream"));
                    modelObject.isVideo = Integer.parseInt(mapObject.get("IsVideoStream") == null ? "0" : mapObject.get("IsVideoStream"));
                    modelObject.isAdver = Integer.parseInt(mapObject.get("isAdver") == null ? "0" : mapObject.get("isAdver"));
                    modelObject.medialink = mapObject.get("StreamUrl");
                    modelObject.save();

                    // Gallery links are fetched and saved per item only when images are requested,
                    // and each thumbnail loads synchronously on this background thread.
                    if (downloadImages) {
                        ArrayList<HashMap<String, String>> imageList = this.fetchGalleryImages(String.valueOf(modelObject.newsId));

                        for (HashMap<String, String> item : imageList) {
                            String itemThumbUrl = item.get("thumb_url");
                            NewsHelper.cacheBitmap(itemThumbUrl, ImageLoader.getInstance().loadImageSync(itemThumbUrl));
                        }

                    }
                    if (modelObject.img1Url != null) {
                        if (downloadImages) NewsHelper.cacheBitmap(modelObject.img1Url, ImageLoader.getInstance().loadImageSync(modelObject.img1Url));
                    }

                    // resource is cached as an image only when it is longer than 2 characters.
                    if (modelObject.resource != null && modelObject.resource.length() > 2) {
                        if (downloadImages) NewsHelper.cacheBitmap(modelObject.resource, ImageLoader.getInstance().loadImageSync(modelObject.resource));
                    }
                    // View modes report counter before it increments. With top 20, the third item
                    // (counter 2) reports 10 and the last reports 95, so the final 100 comes after
                    // the loop.
                    if (!this.notificationMode) publishProgress(new Integer[]{(int) ((float) counter / Integer.parseInt(this.topCount) * 100)});
                    else {
                        if (this.notificationMode) {
                            // Notification mode checks the stop flag after each saved item and
                            // returns -1. onPostExecute then suppresses the warning because the
                            // flag is still set.
                            if (DeleteOffNewsBroadCast.stopRequested) {
                                return -1;
                            }
                            // Notification progress uses counter + 1, e.g. the third of 20 shows
                            // 15 percent and 3/20.
                            this.notificationBuilder.setProgress(100, (int) ((float) (counter + 1) / Integer.parseInt(this.topCount) * 100), false);
                            this.notificationBuilder.setContentText(String.valueOf(counter + 1) + "/" + this.topCount + " خبر");
                            this.notificationManager.notify(notificationId, this.notificationBuilder.build());
                        }
                    }
                    counter++;
            }

            if (!this.notificationMode) publishProgress(new Integer[]{100});
            // Returns the number of parsed items; onPostExecute treats only -1 as failure, so an
            // empty list counts as success.
            return parser.getItems().size();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Fetches a news item's gallery list and saves one NewsImageLink per thumbnail. The URL comes
     * from context, or from statusText's context when context is null. Any exception, including
     * one partway through saving, swaps the result for the stored links.
     */
    private ArrayList fetchGalleryImages(String newsID) {
        ArrayList<HashMap<String, String>> parsedNewsItems = new ArrayList<>();
        try {
            String url = this.context != null ? this.context.getString(R.string.gallery_url) + "id=" + newsID : statusText.getContext().getString(R.string.gallery_url) + "id=" + newsID;
            String responceText = XmlItemParser.fetchText(url);

            XmlItemParser parser = new XmlItemParser(responceText, "News");
            parser.parse();
            parsedNewsItems = parser.getItems();

            for (int i = 0; i < parsedNewsItems.size(); i++) {
                NewsImageLink newModel = new NewsImageLink();
                newModel.linkId = parsedNewsItems.get(i).get("thumb_url");
                // A non-numeric newsID throws here after the fetch and also sends control to the
                // stored-links fallback.
                newModel.newsId = Integer.parseInt(newsID);
                newModel.save();
            }

        } catch (Exception e) {
            // Fall back to the gallery links stored for offline use
            parsedNewsItems = NewsImageLink.loadByNewsId(newsID);
            int count = parsedNewsItems.size();
        }

        return parsedNewsItems;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAndSaveNews();
    }

    @Override
    protected final void onPostExecute(Object value) {
        // In notification mode, -1 turns the notification into a warning, but a requested stop
        // keeps it silent so a cancelled run shows no error.
        Integer positiveInt = (Integer) value;
        if (positiveInt == -1 && this.notificationMode) {
            if (this.notificationMode) {
                this.notificationBuilder.setSmallIcon(R.drawable.warning).setContentTitle("اشکال در ذخیره سازی").setProgress(0, 0, false);
                if (!DeleteOffNewsBroadCast.stopRequested) {
                    this.notificationManager.notify(notificationId, this.notificationBuilder.build());
                }
            }
        } else {
            if (!this.notificationMode) {
                // In group mode a failure names the group in statusText. On success the saved
                // message appears only when selectedGroups equals groupCount, using the one-group
                // string when that count is 1.
                if (positiveInt == -1 && statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(" خطا در ذخیره سازی گروه خبری" + groupTitle);
                } else if (statusText != null && (selectedGroups == groupCount)) {
                    statusText.setVisibility(View.VISIBLE);
                    if (selectedGroups == 1)
                        statusText.setText(this.context.getString(R.string.save_onegroup));
                    else statusText.setText(this.context.getString(R.string.save_severalgroup));
                }
                // A non-null statusText marks group mode, which only re-enables OK; single-view
                // mode instead toasts, hides the bar and shows OK again.
                if (statusText != null) {
                    okButton.setEnabled(true);
                } else {
                    if (positiveInt == -1)
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.text_error), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(view.getContext(), view.getContext().getString(R.string.text_success), Toast.LENGTH_SHORT).show();

                    progressBar.setVisibility(View.GONE);
                    okButton.setVisibility(View.VISIBLE);
                }
            } else {
                // The success text shows topCount/topCount whatever number of items was actually
                // parsed.
                if (!DeleteOffNewsBroadCast.stopRequested) {
                    this.notificationBuilder.setSmallIcon(R.drawable.warning).setContentTitle("ذخیره " + this.groupTitle + " با موفقیت انجام شد .").setProgress(0, 0, false).setContentText(String.valueOf(this.topCount) + "/" + this.topCount + " خبر");
                    this.notificationManager.notify(notificationId, this.notificationBuilder.build());
                }
            }
        }
    }

    /**
     * In view modes the bar starts indeterminate until ProgressResetRunnable switches it after
     * parsing, and group mode also shows a waiting message. Notification mode posts a 0 percent
     * notification unless a stop is already requested.
     */
    @Override
    protected final void onPreExecute() {
        if (!this.notificationMode) {
            progressBar = (ProgressBar) view.findViewById(R.id.adprogress_progressBar);
            if (statusText != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(true);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(context.getString(R.string.waiting_fetch_news));
            } else if (statusText == null && !this.notificationMode) {
                progressBar.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.INVISIBLE);
                progressBar.setIndeterminate(true);
            }
        } else {
            if (DeleteOffNewsBroadCast.stopRequested) return;
            this.notificationBuilder.setProgress(100, 0, false);
            this.notificationManager.notify(notificationId, this.notificationBuilder.build());
        }
        super.onPreExecute();
    }

    /**
     * Only the view modes call publishProgress, so progressBar has been looked up by the time this
     * runs.
     */
    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        progressBar.setProgress(progress[0]);

        if (this.notificationMode&&this.notificationBuilder==null) {
            this.remoteViews.setViewVisibility(R.id.txt_not_comp, View.GONE);
        }
    }
}
