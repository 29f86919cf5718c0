package com.talnenix.varzeshonline;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.talnenix.varzeshonline.broadcast.InitialBootBroadCast;
import com.talnenix.varzeshonline.broadcast.NotificationBroadCast;
import com.talnenix.varzeshonline.services.GetOfflineNewsService;

/**
 * The application object. It is kept in a static field so code without a Context can reach
 * resources, preferences and the helpers below.
 */
public class AppContext extends Application {

    public static AppContext instance;

    private static final int NEWS_ALARM_ID = 1;
    private static final int OFFLINE_ALARM_ID = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sendBroadcast(new Intent(this, InitialBootBroadCast.class)); // the news alarm, as at boot
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The dp-to-px factor, e.g. 2.0 on an xhdpi screen.
     */
    public static float getDensity() {
        return instance.getResources().getDisplayMetrics().density;
    }

    /**
     * The telephony device id. Where the platform refuses it (no permission, or API 29 and up),
     * the ANDROID_ID is sent instead.
     */
    public static String getImei() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {
        }
        if (id == null)
            id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * The disk cache limit is the "cacheDir_size" preference in megabytes (default 300), the value
     * the cache settings dialog edits. The cache folder is the image loader's default one, which
     * that dialog measures.
     */
    public static void initImageLoader() {
        SharedPreferences prefs = instance.getSharedPreferences("com.talnenix.latestnews", MODE_PRIVATE);
        int cacheSize = Integer.parseInt(prefs.getString("cacheDir_size", "300"));
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(cacheSize * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The notification alarm starts NotificationService only when it can fetch anything.
     */
    public static boolean canStartService(Context context) {
        return isNetworkAvailable(context);
    }

    private static PendingIntent newsAlarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, NEWS_ALARM_ID,
                new Intent(context, NotificationBroadCast.class), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Repeats NotificationBroadCast every "preference_intervals" minutes (default 1), the number the
     * settings spinner ("every how many minutes") stores. Setting it again replaces the earlier alarm.
     */
    public static void scheduleNotifications(Context context, SharedPreferences prefs) {
        long interval = prefs.getInt("preference_intervals", 1) * 60 * 1000L;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                newsAlarmIntent(context));
    }

    public static void cancelNewsAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(newsAlarmIntent(context));
    }

    /**
     * With "preference_offline" on, GetOfflineNewsService is started once a day; with it off the
     * alarm is removed.
     */
    public static void scheduleOffline(Context context, SharedPreferences prefs) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(context, OFFLINE_ALARM_ID,
                new Intent(context, GetOfflineNewsService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (prefs.getBoolean("preference_offline", false))
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pi);
        else
            am.cancel(pi);
    }

    /**
     * True rejects the text. Length is checked by the callers; this rejects markup characters,
     * which the server would store and the lists would render.
     */
    public static boolean isInvalid(String text) {
        return text.indexOf('<') >= 0 || text.indexOf('>') >= 0;
    }
}
