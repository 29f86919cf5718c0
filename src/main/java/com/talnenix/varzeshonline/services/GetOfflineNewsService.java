/*
 * When the network is available at creation, starts one OfflineNewsSaver per checked subject, all
 * sharing one notification builder and manager. Rows come from loadOfflineItems. Each checked
 * row's image flag comes from OfflineDao.existsWithImage, or is forced on by the offlineaks
 * preference. Started tasks go into the static runningTasks so onUnbind and onDestroy can cancel
 * the unfinished ones and remove notification 33. With no network, nothing is started.
 */
package com.talnenix.varzeshonline.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.storage.OfflineDao;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.tasks.OfflineNewsSaver;

import java.util.ArrayList;
import java.util.List;

public class GetOfflineNewsService extends Service {
	private final int notificationId = 33;
	/**
	 * Static, and null before onCreate fills it and again after cancelTasks.
	 */
	static public ArrayList runningTasks = null;
	ArrayList offlineItems = null;
	NotificationCompat.Builder notificationBuilder = null;
	NotificationManager notificationManager = null;

	/**
	 * Each OfflineTbl row (cid, checked, number, img) is copied into offlineItems. Entries with
	 * cid <= 0 are skipped.
	 */
	private void loadOfflineItems() {

		offlineItems = new ArrayList();
		List list = (new OfflineDao()).loadAll();

		offlineItems = new ArrayList();

		for (OfflineDao item : (List<OfflineDao>)list) {
			if (item.cid > 0) {
				OfflineDao newsItem = new OfflineDao();
				newsItem.checked = item.checked;
				newsItem.cid = item.cid;
				// save() rewrites the whole OfflineTbl row, so number and img are copied before it
				newsItem.number = item.number;
				newsItem.img = item.img;
				newsItem.save();
				offlineItems.add(newsItem);
			}
		}

	}

	/**
	 * Exceptions are swallowed, including the case where onCreate started nothing and runningTasks
	 * is still null.
	 */
	private void cancelTasks() {
		try {

			for (OfflineNewsSaver s : (ArrayList<OfflineNewsSaver>) runningTasks) {
				// Tasks still pending or running are cancelled; finished ones are left as
				// they are.
				if (s.getStatus() != AsyncTask.Status.FINISHED)
					s.cancel(true);
			}
			// Cleared and nulled so a second call finds nothing to cancel.
			runningTasks.clear();
			runningTasks = null;
			notificationManager.cancel(notificationId);

		} catch (Exception e) {

		}

	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		try {

			SharedPreferences spreferences = getSharedPreferences(
					"com.talnenix.latestnews", Context.MODE_PRIVATE);
			if (AppContext.isNetworkAvailable(this)) {
				Subject sub = new Subject();
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Both PendingIntents use the same action and request code 0, so they are the same
				// object; a tap or a dismissal broadcasts the delete action.
				Intent intentDel = new Intent("akharinkhabar.delete_news");
				PendingIntent pendingIntentPln = PendingIntent.getBroadcast(
						getApplicationContext(), 0, intentDel,
						PendingIntent.FLAG_UPDATE_CURRENT);
				PendingIntent pendingIntentPln2 = PendingIntent.getBroadcast(
						getApplicationContext(), 0, intentDel,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationBuilder = new NotificationCompat.Builder(
						this);

				notificationBuilder.setOnlyAlertOnce(true);
				NotificationCompat.Builder builder = notificationBuilder.setAutoCancel(true);
				builder.setWhen(0L);
				builder = builder.setContentText("0\u062e\u0628\u0631")
						.setTicker(getResources().getString(R.string.download_offline))
						.setSmallIcon(R.drawable.download_notification);
				builder.setDeleteIntent(pendingIntentPln);
				builder.setContentIntent(pendingIntentPln2);
				// Also saves the copied rows again.
				loadOfflineItems();

				// A single dao is reused, and only its cid is set before each existsWithImage
				// check.
				OfflineDao dao = new OfflineDao();

				runningTasks = new ArrayList();
				for (OfflineDao offline : (ArrayList<OfflineDao>) offlineItems) {
					// Example: row cid 5, checked 1, number 20 starts a task with "5" and "20". A
					// row with checked 0 is skipped.
					if (offline.checked != 0) {
						sub.id = offline.cid;
						dao.cid = offline.cid;
						boolean images = dao.existsWithImage();
						if (spreferences.getBoolean("offlineaks", false))
							images = true;
						String title = sub.getTitle();
						// The shared builder keeps only the last title set, so the title belongs
						// to the last checked subject once the loop ends.
						notificationBuilder.setContentTitle("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a " + title);
						OfflineNewsSaver task = new OfflineNewsSaver(String.valueOf(offline.cid), String.valueOf(offline.number),
								notificationBuilder, notificationManager,
								getApplicationContext(), images, title);
						// From Honeycomb the thread pool lets the subjects download in parallel.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							task.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR,
									new String[] {});
						} else {
							task.execute();
						}
						runningTasks.add(task);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		cancelTasks();
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {

		super.onTaskRemoved(rootIntent);
	}

	/**
	 * Cancels the tasks when a client unbinds, as well as in onDestroy.
	 */
	@Override
	public boolean onUnbind(Intent intent) {

		cancelTasks();
		return super.onUnbind(intent);
	}
}
