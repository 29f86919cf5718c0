/*
 * Background service that, each time it is created, polls a notification URL for new hot and
 * important news, posts a system notification for each fresh item and stores the item locally.
 * onCreate builds the image options and opens the preferences, then runs NewsFetchTask on a thread
 * pool unless the Expired flag is set. The task fetches the response, saves the tick between the
 * LTE tags for the next request, cuts out the Hot and Important sections and passes each parsed
 * section to showNewsNotifications. That method filters items by age, muted category and the
 * Junk_Service table, posts the notification, saves a NewsItem and records the id in Junk_Service
 * so later runs skip it. The service stops itself once the task is done.
 */
package com.talnenix.varzeshonline.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.PersianCalendar;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.ExtraInfo;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class NotificationService extends Service {
    /**
     * Opened in onCreate; read by the fetch task for the h_lte tick and the section switches, and
     * by showNewsNotifications for sound, vibration and muted categories.
     */
    SharedPreferences preferences = null;
    /**
     * Thumbnail options for the expanded notification: disk-cached but not memory-cached, decoded
     * as RGB_565.
     */
    DisplayImageOptions imageOptions;
    /**
     * Assigned in NewsFetchTask before either section reaches showNewsNotifications, which needs
     * it to be set for its synchronous image load.
     */
    ImageLoader imageLoader;

    public NotificationService() {
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true).build();
        this.preferences = getSharedPreferences("com.talnenix.latestnews", MODE_PRIVATE);
        // When Expired is true, no fetch is started.
        if (this.preferences.getBoolean("Expired", false)) {
            return;
        }

        NewsFetchTask newsFetchTask = new NewsFetchTask();
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial
        // executor; the thread pool lets this fetch run alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            newsFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else
            newsFetchTask.execute();
    }

    /**
     * Section markers in the server response. The substring offsets in NewsFetchTask (5, 6 and 12)
     * are the lengths of the LTE opening tag and of the Hot and Important closing tags.
     */
    private final String lteOpenTag = "<LTE>";
    private final String lteCloseTag = "</LTE>";

    private final String hotOpenTag = "<Hot>";
    private final String hotCloseTag = "</Hot>";

    private final String importantOpenTag = "<Important>";
    private final String importantCloseTag = "</Important>";

    /**
     * Runs on the fetch task's background thread, so the blocking image load and database calls
     * here stay off the main thread. An item is kept only if it is recent, its category is not
     * muted (important news only) and its id is not already in Junk_Service. A kept item becomes a
     * notification, a saved NewsItem and a Junk_Service row. A missing or non-numeric numeric
     * field throws out of the method, which ends the loop for the remaining items; the caller
     * catches the exception.
     */
    private void showNewsNotifications(XmlItemParser xmlParser, Boolean isImportant) {
        // One holder reused for every item; its fields are overwritten before each Junk_Service
        // insert.
        ExtraInfo extraInfo = new ExtraInfo();
        // Counts notifications posted in this call, so only the first one (id 0) can get sound or
        // vibration.
        int id = 0;
        for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) xmlParser.getItems()) {

            String publishTime = item.get("PublishTime");

            // news published more than about two days ago is skipped
            boolean removeRow = false;

            // Today's month, day and hour from PersianCalendar, compared below with the item's
            // publish time.
            PersianCalendar persianCalendar = new PersianCalendar();
            int day = persianCalendar.getDay();
            int month = persianCalendar.getMonth();
            int hour = persianCalendar.getHour();
            // Splitting on slash, space and colon yields the date and time fields; after the
            // skipped first token, month, day and hour are read in that order, each only as far as
            // the branch needs it.
            StringTokenizer strTime = new StringTokenizer(publishTime, "/ :");
            strTime.nextToken(); // first field is skipped
            int month2 = Integer.parseInt(strTime.nextToken());
            // Example: published in month 5, today in month 7 gives 2, and the item is dropped
            // without reading the day.
            int monthDiff = Math.abs(month2 - month);

            int day2;
            if (monthDiff > 1) {
                removeRow = true;
            } else if (monthDiff == 1) {
                // Length of the published month: 31 for months 1 to 6, 30 for 7 to 11, 29 for 12.
                // Example: published 3/30, today 4/1 gives 1 - 30 = -29, and 31 + -29 = 2 days.
                int monthDays = (month2 < 7) ? 31 : ((month2 > 6 && month2 < 12) ? 30 : 29);
                day2 = Integer.parseInt(strTime.nextToken());
                int dayDiff = day - day2;
                dayDiff = monthDays + dayDiff;

                if (dayDiff > 2) {
                    removeRow = true;
                } else if (dayDiff == 2 && ((48 - Integer.parseInt(strTime.nextToken())) + hour) > 47) {
                    removeRow = true;
                }
            } else {
                day2 = Integer.parseInt(strTime.nextToken());
                int dayDiff = day - day2;
                // Same month: plain day difference. A difference of 0 or 1, or a negative one,
                // keeps the item.
                if (dayDiff > 2) {
                    removeRow = true;
                } else if (dayDiff == 2 && ((48 - Integer.parseInt(strTime.nextToken())) + hour) > 47) {
                    removeRow = true;
                }
            }

            // Hot items are never filtered by category; only important ones go through
            // isCategoryMuted.
            Boolean isSelected = true;

            if (!removeRow) {
                if (isImportant) {
                    isSelected = !isCategoryMuted(item.get("Category"), preferences);
                }

                if (isSelected) {
                    // Parsed before the Junk_Service lookup; the same number later serves as the
                    // broadcast request code and the notification id.
                    int nid = Integer.parseInt(item.get("id"));

                    boolean IsNewsInJunk = false;
                    // Junk_Service holds the ids already notified, so a row with this id means an
                    // earlier run handled the item and it is skipped.
                    Cursor cursor = HomeActivity.sharedState.database.query("Junk_Service",
                            new String[]{"id"}, "id=?",
                            new String[]{String.valueOf(nid), }, null,
                            null, null);
                    if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                        IsNewsInJunk = true;
                        cursor.close();
                    } else {
                        cursor.close();

                    }

                    if (!IsNewsInJunk) {
                        boolean isAdver = false;
                        boolean isEvent = false;
                        // An item marked as an advertisement is never also treated as an event,
                        // because the event check runs only when IsAdver is not 1.
                        try {
                            if (item.get("IsAdver") != null && (item.get("IsAdver").contentEquals("1"))) {
                                isAdver = true;
                            } else if (item.get("IsEvent") != null && (item.get("IsEvent").contentEquals("1"))) {
                                isEvent = true;
                            }
                        } catch (Exception e) {
                        }
                        WeakReference<NotificationManager> notificationManager = new WeakReference<NotificationManager>((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
                        Notification notification = null;

                        // Ticker icon and text follow the same precedence as everything below:
                        // advertisement, event, hot, important.
                        if (isAdver)
                            notification = new Notification(R.drawable.agahi, getResources().getString(R.string.repadv), System.currentTimeMillis());
                        else if (isEvent)
                            notification = new Notification(R.drawable.monasebati, getResources().getString(R.string.monasebati), System.currentTimeMillis());
                        else if (!isImportant)
                            notification = new Notification(R.mipmap.ic_launcher, getResources().getString(R.string.immediate_news), System.currentTimeMillis());
                        else
                            notification = new Notification(R.mipmap.ic_launcher, getResources().getString(R.string.important_news), System.currentTimeMillis());


                        notification.flags |= 0x48000010;
                        // Lights are on for every notification, whatever the sound and vibration
                        // settings are.
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                        boolean sound = false, vibrator = false;
                        // Hot and important news read separate sound and vibration preferences;
                        // sound defaults to on and vibration to off.
                        if (!isImportant) {
                            sound = preferences.getBoolean("preference_forcenews_sound", true);
                            vibrator = preferences.getBoolean("preference_forcenews_vibrator", false);
                        } else {
                            sound = preferences.getBoolean("preference_important_sound", true);
                            vibrator = preferences.getBoolean("preference_important_vibrator", false);
                        }
                        // The sound is a resource of this package, addressed by its numeric id in
                        // an android.resource URI.
                        if (id == 0 && sound)
                            notification.sound = Uri.parse("android.resource://" + getPackageName() + "/2131230723");
                        if (id == 0 && vibrator)
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                        // The priority field only exists from Jelly Bean on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            notification.priority = Notification.PRIORITY_HIGH;


                        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.news_notification_new);
                        String titletxt = item.get("title");
                        // Swaps the Arabic letter yeh for the Persian form in the title.
                        titletxt = titletxt.replaceAll("ي", "ی");
                        contentView.setTextViewText(R.id.news_title, titletxt);
                        // The expanded view is built only from Jelly Bean on. Any exception in
                        // this block, such as a failed image load, leaves bigContentView unset,
                        // but the notification is still posted with the collapsed view. The
                        // collapsed view's type icon is also set only inside this block.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            try {
                                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.big_news_notification_new);
                                String title2 = item.get("title");
                                title2 = title2.replaceAll("ي", "ی");
                                expandedView.setTextViewText(R.id.news_title, title2);
                                expandedView.setTextViewText(R.id.publish_date, item.get("PublishTime"));
                                String id_notify = item.get("id");
                                String image_notify = item.get("thumb_url1");
                                // Broadcast actions for the share and bookmark buttons; both carry
                                // the news id and the thumbnail URL.
                                Intent share = new Intent("akharinkhabar.news.share");
                                Intent bookmar = new Intent("akharinkhabar.news.bookmark");
                                Bundle data = new Bundle();
                                data.putString("newsid", id_notify);
                                data.putString("imgurl", image_notify);
                                share.putExtras(data);
                                bookmar.putExtras(data);

                                // The news id is the request code, so the share and bookmark
                                // intents of different notifications stay separate. With
                                // FLAG_UPDATE_CURRENT, a shared request code would overwrite the
                                // earlier extras.
                                expandedView.setOnClickPendingIntent(R.id.share, PendingIntent.getBroadcast(getApplicationContext(), nid, share, PendingIntent.FLAG_UPDATE_CURRENT));
                                expandedView.setOnClickPendingIntent(R.id.bookmark, PendingIntent.getBroadcast(getApplicationContext(), nid, bookmar, PendingIntent.FLAG_UPDATE_CURRENT));

                                if (isAdver) {
                                    expandedView.setImageViewResource(R.id.nottypeimg, R.drawable.repadv);
                                    contentView.setImageViewResource(R.id.nottypeimg, R.drawable.repadv);
                                } else if (isEvent) {
                                    expandedView.setImageViewResource(R.id.nottypeimg, R.drawable.event);
                                    contentView.setImageViewResource(R.id.nottypeimg, R.drawable.event);
                                } else if (!isImportant) {
                                    expandedView.setImageViewResource(R.id.nottypeimg, R.drawable.breaking);
                                    contentView.setImageViewResource(R.id.nottypeimg, R.drawable.breaking);
                                } else {
                                    expandedView.setImageViewResource(R.id.nottypeimg, R.drawable.important);
                                    contentView.setImageViewResource(R.id.nottypeimg, R.drawable.important);
                                }

                                // Blocking download of the thumbnail, which is acceptable here
                                // because the method runs off the main thread.
                                Bitmap bmp = imageLoader.loadImageSync(item.get("thumb_url1"), imageOptions);

                                expandedView.setImageViewBitmap(R.id.img, bmp);

                                notification.bigContentView = expandedView;
                            } catch (Exception e) {
                            }
                        }
                        notification.contentView = contentView;

                        // NoteType codes passed to NewsDetailActivity: advertisement 1, important
                        // 2, hot 3, event 4; each branch also sends a matching analytics event.
                        int type = 1;
                        if (isAdver) {
                            type = 1;
                            AnalyticsTracker.trackEvent(this, getString(R.string.ga_notitification_rec), getString(R.string.ga_adver), item.get("title"));
                        } else if (isEvent) {
                            type = 4;
                            AnalyticsTracker.trackEvent(this, getString(R.string.ga_notitification_rec), getString(R.string.monasebati), item.get("title"));
                        } else if (isImportant) {
                            type = 2;
                            AnalyticsTracker.trackEvent(this, getString(R.string.ga_notitification_rec), getString(R.string.important_news), item.get("title"));
                        } else {
                            type = 3;
                            AnalyticsTracker.trackEvent(this, getString(R.string.ga_notitification_rec), getString(R.string.immediate_news), item.get("title"));
                        }
                        // Opens NewsDetailActivity with the item's id, URL, title, date and
                        // NoteType; the category extra is always "0".
                        Intent notificationIntent = new Intent(this,
                                NewsDetailActivity.class);
                        // A unique action per intent keeps the PendingIntents of different
                        // notifications from matching. They all share request code 0, so without
                        // this FLAG_UPDATE_CURRENT would replace the extras of an earlier
                        // notification.
                        notificationIntent.setAction(Long.toString(System
                                .currentTimeMillis()));
                        Bundle extras = new Bundle();
                        extras.putString("key", item.get("id"));
                        extras.putString("category", "0");
                        extras.putString("Url", item.get("Url"));
                        extras.putString("title", item.get("title"));
                        extras.putString("PublishDate", item.get("PublishDate"));
                        extras.putInt("NoteType", type);
                        notificationIntent.putExtras(extras);
                        // Back stack: HomeActivity's parents, then HomeActivity, then the detail
                        // screen, so Back from the detail screen leads to the home screen.
                        TaskStackBuilder sb = TaskStackBuilder.create(this);
                        sb.addParentStack(HomeActivity.class);
                        Intent resultIntent = new Intent(this, HomeActivity.class);
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        sb.addNextIntent(resultIntent);
                        sb.addNextIntent(notificationIntent);

                        PendingIntent contentIntent = sb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification.contentIntent = contentIntent;
                        // The news id is the notification id, so a second notification for the
                        // same id replaces the first.
                        int uniqueID = Integer.parseInt(item.get("id"));
                        notificationManager.get().notify(uniqueID, notification);


                        // Saves a copy of the item through NewsItem.save. A save failure is only
                        // logged, and the Junk_Service row is still written.
                        NewsItem newsItem = new NewsItem();
                        newsItem.newsId = Integer.parseInt(item.get("id"));
                        newsItem.subjectId = Integer.parseInt(item.get("Category"));
                        newsItem.title = item.get("title");
                        newsItem.publishDate = item.get("PublishDate");
                        newsItem.publishTime = item.get("PublishTime");
                        newsItem.body = item.get("body");
                        newsItem.url = item.get("Url");

                        newsItem.astonished = Integer.parseInt(item.get("astonished"));
                        newsItem.pleased = Integer.parseInt(item.get("pleased"));
                        newsItem.indifferent = Integer.parseInt(item.get("indifferent"));
                        newsItem.worried = Integer.parseInt(item.get("worried"));
                        newsItem.sorry = Integer.parseInt(item.get("sorry"));
                        newsItem.rowIndex = 0;

                        newsItem.img1Url = item.get("thumb_url1");
                        newsItem.imageNo = Integer.parseInt(item.get("imageNo"));

                        newsItem.abstractText = item.get("abstract");
                        newsItem.resource = item.get("resource");

                        // The stream flags default to 0 when the field is absent.
                        newsItem.isVocal = Integer.parseInt(item.get("IsVocalStream") == null ? "0" : item.get("IsVocalStream"));
                        newsItem.isVideo = Integer.parseInt(item.get("IsVideoStream") == null ? "0" : item.get("IsVideoStream"));

                        newsItem.medialink = item.get("StreamUrl");

                        newsItem.mmsize = item.get("MMSize");
                        newsItem.mmtime = item.get("MMTime");

                        // Exactly one of isHot and isImportant is set to 1, matching the section
                        // the item came from.
                        if (!isImportant)
                            newsItem.isHot = 1;
                        else
                            newsItem.isImportant = 1;
                        newsItem.isAdver = isAdver ? 1 : 0;
                        newsItem.isEvent = isEvent ? 1 : 0;

                        try {
                            newsItem.save();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Incremented only for posted notifications.
                        id++;
                        extraInfo.id = Integer.parseInt(item.get("id"));
                        extraInfo.code = Integer.parseInt(item.get("Category"));
                        extraInfo.title = item.get("PublishDate");
                        extraInfo.text = item.get("PublishTime");
                        // Hot items are stored with IsHot 1 and IsImportant 0, and important items
                        // the other way round.
                        if (!isImportant) {
                            extraInfo.flag = 1;
                            extraInfo.count = 0;
                        } else {
                            extraInfo.flag = 0;
                            extraInfo.count = 1;
                        }
                        try {
                            ContentValues values = new ContentValues();
                            values.put("id", extraInfo.id);
                            values.put("subjectId", extraInfo.code);
                            values.put("publishDate", extraInfo.title);
                            values.put("publishTime", extraInfo.text);
                            values.put("IsBreakingNews", extraInfo.value);
                            values.put("IsImportant", extraInfo.count);
                            values.put("IsHot", extraInfo.flag);
                            // This insert is what makes the Junk_Service check above skip the item
                            // on later runs; if the insert fails, the item can be notified again.
                            HomeActivity.sharedState.database.insert(
                                    "Junk_Service", null, values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when the item's category code matches one whose important-news preference is
     * switched off. Each disabled preference puts its code into its own slot. Example: with
     * preference_important_cat_siasi off, slot 1 becomes "2", so category "2" is muted, while
     * category "3" stays on unless its own preference is off.
     */
    private static boolean isCategoryMuted(String category, SharedPreferences preferences) {
        boolean isMuted = false;

        // Every category preference defaults to true, so nothing is muted until the user turns one
        // off.
        boolean eghtesadi = preferences.getBoolean("preference_important_cat_eghtesadi", true);
        boolean siasi = preferences.getBoolean("preference_important_cat_siasi", true);
        boolean varzeshi = preferences.getBoolean("preference_important_cat_varzeshi", true);
        boolean jahani = preferences.getBoolean("preference_important_cat_beinolmelal", true);
        boolean etelaat = preferences.getBoolean("preference_important_cat_etelaat", true);
        boolean hawades = preferences.getBoolean("s_preference_important_cat_jamehavades", true);

        String[] mutedCats = new String[]{"0", "0", "0", "0", "0", "0"};

        if (!eghtesadi)
            mutedCats[0] = "1";
        if (!siasi)
            mutedCats[1] = "2";
        if (!varzeshi)
            mutedCats[2] = "3";
        if (!jahani)
            mutedCats[3] = "11";
        if (!etelaat)
            mutedCats[4] = "8";
        if (!hawades)
            mutedCats[5] = "19";


        // Returns on the first matching slot.
        for (String mutedCat : mutedCats) {
            if (mutedCat.contentEquals(category)) {
                isMuted = true;
                return isMuted;
            }
        }

        return isMuted;
    }

    /**
     * Does all the network and notification work off the main thread and stops the service when
     * done.
     */
    private class NewsFetchTask extends AsyncTask<String, Void, Object> {
        private NewsFetchTask() {
        }

        protected Object doInBackground(String[] arrayOfString) {
            Object result = null;
            // Without a network, nothing is fetched and the service stops at once.
            if (AppContext.isNetworkAvailable(NotificationService.this)) {
                try {
                    // The shared loader is initialised on demand, and the field is set before
                    // either section calls showNewsNotifications.
                    if (!ImageLoader.getInstance().isInited())
                        AppContext.initImageLoader();
                    imageLoader = ImageLoader.getInstance();

                    // The tick saved from the previous response is sent with the request; before
                    // any response has been saved, "1" is sent.
                    String lastTickRead = preferences.getString("h_lte", "1");
                    String deviceId = AppContext.getImei();
                    String notifUrl = getString(R.string.notifcation_url) + lastTickRead + "&id=" + deviceId;
                    String str = XmlItemParser.fetchText(notifUrl);
                    // An empty, blank or "1" response means there is nothing to show, and only
                    // stopSelf runs.
                    if (str != null && !str.toString().trim().equals("") && !(str.contentEquals("1"))) {

                        try {
                            // Text between <LTE> and </LTE>, skipping the 5 characters of the
                            // opening tag. If the closing tag is absent, substring throws and the
                            // previous tick is kept.
                            String lastTick = str.substring(str.indexOf(lteOpenTag) + 5, str.indexOf(lteCloseTag));
                            preferences.edit().putString("h_lte", lastTick).commit();
                        } catch (Exception e) {
                        }


                        // Each section has its own try, so a failure in the hot section does not
                        // stop the important one.
                        try {
                            boolean forceNews = preferences.getBoolean("preference_forcenews", true);
                            if (forceNews) {
                                // Slice from the start of <Hot> through the end of </Hot> (+6 is
                                // its length); a missing opening tag makes substring throw and
                                // skips the section.
                                String forceNewsData = str.substring(str.indexOf(hotOpenTag), str.indexOf(hotCloseTag) + 6);
                                if (forceNewsData != null) {
                                    XmlItemParser hotXmlParser = new XmlItemParser(forceNewsData, "News");
                                    hotXmlParser.parse();
                                    showNewsNotifications(hotXmlParser, false);
                                }
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }


                        try {
                            boolean imp = preferences.getBoolean("preference_important", true);
                            if (imp) {
                                // +12 is the length of </Important>, so the slice includes the
                                // closing tag.
                                String importantNewsData = str.substring(str.indexOf(importantOpenTag), str.indexOf(importantCloseTag) + 12);
                                if (importantNewsData != null) {
                                    XmlItemParser importNotificationXmlParser = new XmlItemParser(importantNewsData, "News");
                                    importNotificationXmlParser.parse();
                                    showNewsNotifications(importNotificationXmlParser, true);
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                    Object returnValue = result;
                    return returnValue;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return result;
                } finally {
                    // Runs on every path through the try, including exceptions, so the service
                    // stops after one fetch.
                    NotificationService.this.stopSelf();
                }
            }
            NotificationService.this.stopSelf();
            return null;
        }
    }


}
