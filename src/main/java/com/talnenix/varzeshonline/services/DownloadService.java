/*
 * Runs downloads requested over EventBus, each with its own ongoing notification and DownloadTask.
 * A DownloadEvent with a title starts one: its id becomes the notification id, is stored in the
 * download table and keys its extension in fileExtensions, and then the notification is posted and
 * the task started. An event without a title carries an action. Action 1 cancels the matching task
 * and deletes its file when DownloadDao reports the id, and otherwise only removes the
 * notification. Action 2 schedules a CancelDownloadRetryTask and cancels the matching task.
 * onStartCommand must run first, since it registers with the bus and creates the task list.
 */
package com.talnenix.varzeshonline.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.assistance.DownloadEvent;
import com.talnenix.varzeshonline.assistance.DownloadTask;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.DownloadDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownloadService extends Service {

	NotificationManager notificationManager = null;
	private String fileUrl;
	private String title;
	/**
	 * True from the first start command until onDestroy.
	 */
	public static boolean downloading = false;
	/**
	 * Overwritten by every event, so it holds the id of the latest event; bindActions reads it.
	 */
	int notificationId;
	private String fileExtension;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	/**
	 * Files are saved here under a fixed prefix followed by the id and the extension.
	 */
	public static final String downloadDirectory = Environment
			.getExternalStorageDirectory() + "/akharinkhabar/media";

	private ArrayList tasks;
	private String imageUrl;
	/**
	 * Keeps each download's extension, because fileExtension only holds the latest event's value.
	 */
	private HashMap<Integer, String> fileExtensions = new HashMap<Integer, String>();

	private void bindTitle(RemoteViews view) {

		view.setTextViewText(R.id.title, title);

	}

	/**
	 * The request code is the notification id, so each download's buttons get their own
	 * PendingIntents even though the actions repeat; extras do not count when PendingIntents are
	 * matched. The stop intent is one-shot and the open intent is updated in place.
	 */
	private void bindActions(RemoteViews view) {
		Intent i1 = new Intent("akharinkhabar.downloadmanager.stop");
		Intent i2 = new Intent("akharinkhabar.downloadmanager.open");
		Bundle bundle = new Bundle();
		bundle.putString("notiID", String.valueOf(notificationId));
		bundle.putString("fileextension", String.valueOf(fileExtension));
		i1.putExtras(bundle);
		i2.putExtras(bundle);
		view.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(
				getApplicationContext(), notificationId, i1, PendingIntent.FLAG_ONE_SHOT));

		view.setOnClickPendingIntent(R.id.openfile, PendingIntent
				.getBroadcast(getApplicationContext(), notificationId, i2, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public void onDestroy() {

		try {
			stopForeground(true);

			de.greenrobot.event.EventBus.getDefault().unregister(this);

			// cancel(true) also interrupts tasks that are running.
			for (AsyncTask task : (ArrayList<AsyncTask>) tasks) {
				task.cancel(true);

			}

			tasks = null;

		} catch (Exception e) {
			e.printStackTrace();
		}

		downloading = false;
		DownloadDao.clear();
		
		super.onDestroy();
	}

	public void onEvent(DownloadEvent event) {

		if (event.getTitle() != null) {
			title = event.getTitle();
			imageUrl = event.getImageUrl();
			fileUrl = event.getFileUrl();
			fileExtension = event.getFileExtension();
			// A non-numeric id makes parseInt throw before anything is recorded.
			notificationId = Integer.parseInt(event.getId());
			fileExtensions.put(notificationId, fileExtension);

			// Record the download id in the "download" table
			try {
				ContentValues values = new ContentValues();
				values.put("downId", Integer.valueOf(notificationId));
				HomeActivity.sharedState.database.insert("download", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}

			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			RemoteViews mySmallRemoteViews = new RemoteViews(
					getApplicationContext().getPackageName(),
					R.layout.downloadnotification);

			Notification mNotination = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(R.drawable.download).setAutoCancel(false)
					.setContentTitle(getString(R.string.download_new)).build();

			bindTitle(mySmallRemoteViews);
			bindActions(mySmallRemoteViews);
			mNotination.contentView = mySmallRemoteViews;

			RemoteViews mybigRemoteViews;

			mybigRemoteViews = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.downloadnotification_expanded);

			bindTitle(mybigRemoteViews);

			try {
				imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
				if (!imageLoader.isInited())
					AppContext.initImageLoader();
				// The notification and the task start share this try with the image load, so an
				// exception here skips both.
				Bitmap bitmap = imageLoader.loadImageSync(imageUrl);
				mybigRemoteViews.setImageViewBitmap(R.id.thumbnail, bitmap);
				mySmallRemoteViews.setImageViewBitmap(R.id.thumbnail, bitmap);
				bindActions(mybigRemoteViews);
				mNotination.bigContentView = mybigRemoteViews;
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Intent intent = new Intent("akharinkhabar.downloadmanager.stop");
					mNotination.contentIntent = PendingIntent.getBroadcast(
							getApplicationContext(), 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

				}
				mNotination.flags |= Notification.FLAG_ONGOING_EVENT;
				notificationManager.notify(notificationId, mNotination);

				com.talnenix.varzeshonline.assistance.DownloadTask task = new com.talnenix.varzeshonline.assistance.DownloadTask(
						this, mySmallRemoteViews, mybigRemoteViews,
						notificationId, "AkharinKhabar-" + notificationId,
						fileExtension, notificationManager, mNotination);

				tasks.add(task);

				// From Honeycomb, execute() runs tasks one at a time, so the thread pool is used
				// to let downloads run in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { fileUrl });
				} else {
					task.execute(fileUrl);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Example: id "12" reported by DownloadDao. The task with id 12 is cancelled and
			// removed, its DAO row is deleted and the file is removed using the extension stored
			// for 12.
			if (event.getAction() == 1) {

				notificationId = Integer.parseInt(event.getId());
				if (DownloadDao.isDownloaded(notificationId)) {
					// The loop breaks right after removing an entry, so changing the list during
					// the for-each does not throw ConcurrentModificationException.
					for (DownloadTask task : (ArrayList<com.talnenix.varzeshonline.assistance.DownloadTask>) tasks) {
						if (task.getId() == notificationId) {
							task.cancel(true);
							tasks.remove(task);
							break;
						}

					}
					
					NewsHelper.runDelayed(new CancelDownloadTask(this), 100);

					DownloadDao.delete(notificationId);
					// Falls back to the latest fileExtension when no extension was stored for this
					// id.
					String ext = fileExtensions.remove(notificationId);
					File file = new File(downloadDirectory, "AkharinKhabar-"
							+ notificationId + (ext != null ? ext : fileExtension));
					file.delete();
					
				} else {
					notificationManager.cancel(notificationId);

				}

			} else if (event.getAction() == 2) {

				notificationId = Integer.parseInt(event.getId());
				NewsHelper.runDelayed(new CancelDownloadRetryTask(this), 100);

				if (DownloadDao.isDownloaded(notificationId)) {

					for (DownloadTask task : (ArrayList<com.talnenix.varzeshonline.assistance.DownloadTask>) tasks) {
						if (task.getId() == notificationId) {
							task.cancel(true);
							tasks.remove(task);
							break;
						}

					}
				}

			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on every start, and EventBus throws when one subscriber is
		// registered twice.
		if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
			de.greenrobot.event.EventBus.getDefault().register(this);
		downloading = true;
		// The task list is created once, so tasks listed by earlier start commands stay
		// tracked.
		if (tasks == null)
			tasks = new ArrayList();
		return START_NOT_STICKY;
	}

}
