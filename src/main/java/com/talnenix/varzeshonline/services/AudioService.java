/*
 * Plays a queue of streamed audio items in a foreground service and reports playback state to the
 * UI over EventBus. Commands arrive as ViewState events in onEvent, which moves currentIndex,
 * plays, pauses, stops the service, opens the current item's detail screen, appends items or asks
 * for a seek. loadCurrentTrack builds a fresh MediaPlayer and prepares the current StreamUrl
 * asynchronously. onPrepared then sets prepared, starts playback and restarts a 100 ms Timer whose
 * ticks go to handler. updateNotification rereads prepared, currentIndex and playlist on every
 * change. onStartCommand registers with the bus and creates the playlist, so no event is handled
 * before the first start command.
 */
package com.talnenix.varzeshonline.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ViewState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AudioService extends Service implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener,
		AudioManager.OnAudioFocusChangeListener,
		MediaPlayer.OnSeekCompleteListener {

	/**
	 * Static, so it outlives a single service instance. It is replaced in onPrepared and cancelled
	 * on completion, on track changes, on stop and in onDestroy.
	 */
	private static Timer progressTimer;
	/**
	 * Raw list of HashMap items whose keys read here are id, Title, StreamUrl and thumb_url1; it
	 * stays null until the first onStartCommand.
	 */
	ArrayList playlist;
	MediaPlayer mediaPlayer;

	/**
	 * Receives one empty message from ProgressTimerTask on every 100 ms tick.
	 */
	final Handler handler;

	/**
	 * Receives seek requests from onEvent as a Bundle int under "progress".
	 */
	private final Handler progressHandler;

	/**
	 * currentIndex points into playlist at the item being loaded or played; prev and next keep it
	 * within 0..size-1.
	 */
	int currentIndex, lastIndex;
	/**
	 * Every updateNotification call reposts under this one id, so each call replaces the previous
	 * notification rather than adding one.
	 */
	private final int notificationId = 32423234;
	private ImageLoader imageLoader;

	private AudioManager audioManager;
	/**
	 * Set on transient focus loss to whether the player was playing, and read when focus is
	 * regained.
	 */
	private boolean resumeOnFocus;

	public AudioService() {
		prepared = false;
		this.handler = new ProgressHandler(this);
		this.progressHandler = new SeekHandler(this);
	}

	/**
	 * True only from onPrepared until the next loadCurrentTrack; it gates start and pause and
	 * picks the notification title.
	 */
	boolean prepared = false;

	/**
	 * Set in onCreate and cleared on error, on the stop command and in onDestroy; being static, it
	 * is readable without a service instance.
	 */
	static public boolean running = false;

	/**
	 * Creates the player and wires this service's prepared, completion and error listeners on
	 * first use; an existing player is instead reset to idle so a new data source can be set.
	 */
	private void preparePlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);

		} else {
			mediaPlayer.reset();
		}

	}

	/**
	 * Each button broadcasts its own action. All share request code 0, but PendingIntent matching
	 * includes the action, so they stay separate; FLAG_UPDATE_CURRENT reuses the existing one for
	 * that action.
	 */
	private void bindClickIntents(RemoteViews view) {
		Intent i1 = new Intent("akharinkhabar.audioplayer.previous");
		Intent i2 = new Intent("akharinkhabar.audioplayer.close");
		Intent i3 = new Intent("akharinkhabar.audioplayer.pause");
		Intent i4 = new Intent("akharinkhabar.audioplayer.next");
		Intent i5 = new Intent("akharinkhabar.audioplayer.play");
		Intent i6 = new Intent("akharinkhabar.audioplayer.title");
		view.setOnClickPendingIntent(R.id.prev, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i1, PendingIntent.FLAG_UPDATE_CURRENT));
		view.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i2, PendingIntent.FLAG_UPDATE_CURRENT));
		view.setOnClickPendingIntent(R.id.pause, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i3, PendingIntent.FLAG_UPDATE_CURRENT));
		view.setOnClickPendingIntent(R.id.next, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i4, PendingIntent.FLAG_UPDATE_CURRENT));
		view.setOnClickPendingIntent(R.id.play, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i5, PendingIntent.FLAG_UPDATE_CURRENT));
		view.setOnClickPendingIntent(R.id.textarea, PendingIntent.getBroadcast(
				getApplicationContext(), 0, i6, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	/**
	 * Exactly one of pause and play is visible: the pause button while playing, the play button
	 * otherwise.
	 */
	private static void updateViews(RemoteViews view, String title,
			boolean play) {
		view.setTextViewText(R.id.title, title);

		if (play) {
			view.setViewVisibility(R.id.pause, View.VISIBLE);
			view.setViewVisibility(R.id.play, View.GONE);
		} else {
			view.setViewVisibility(R.id.pause, View.GONE);
			view.setViewVisibility(R.id.play, View.VISIBLE);
		}

	}

	/**
	 * Duplicates are found by comparing ids as text, so every queued item needs a non-null String
	 * id. A duplicate only shows a short toast. A new item is appended and the index and new size
	 * are posted. Example: adding b to [a] gives size 2, so the extra ViewState and the
	 * file_waiting_list toast follow. The first item added triggers neither, and nothing here
	 * starts playback.
	 */
	private void addToPlaylist(HashMap file) {
		boolean exist = false;

		for (Object obj : playlist) {
			HashMap item = (HashMap) obj;

			if (((String) (item.get("id")))
					.contentEquals((CharSequence) (file.get("id")))) {
				exist = true;
				break;
			}
		}

		if (exist) {
			Toast.makeText(getApplicationContext(),
					"\u0627\u06cc\u0646 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0642\u0628\u0644\u0627 \u0628\u0647 \u0644\u06cc\u0633\u062a \u0627\u0636\u0627\u0641\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a.",
					Toast.LENGTH_SHORT).show();
		} else {

			playlist.add(file);
			de.greenrobot.event.EventBus.getDefault().post(
					new ViewState(currentIndex, playlist.size()));
			if (playlist.size() > 1) {
				de.greenrobot.event.EventBus.getDefault().post(new ViewState(1, '\0'));
				Toast.makeText(getApplicationContext(),
						getString(R.string.file_waiting_list),
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Started only, never bound, so no binder is returned.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Moves to the next item if one exists; otherwise it stays on the last index and reloads it.
	 * Example: size 3, index 2 finishes. 3 < 3 fails so the index stays 2, 2 >= 2 posts
	 * ViewState(0, '\0'), 2 > 0 posts ViewState(1, (short) 0), and item 2 loads again.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		// Stops ticks for the finished item; onPrepared starts a new timer for the next one.
		progressTimer.cancel();

		preparePlayer();

		if (currentIndex + 1 < playlist.size()) {
			currentIndex++;
		}

		if (currentIndex >= playlist.size() - 1)
			de.greenrobot.event.EventBus.getDefault().post(new ViewState(0, '\0'));
		if (currentIndex > 0)
			de.greenrobot.event.EventBus.getDefault().post(new ViewState(1, (short) 0));
		de.greenrobot.event.EventBus.getDefault().post(
				new ViewState(currentIndex, playlist.size()));

		loadCurrentTrack();
		updateNotification();
	}

	/**
	 * Focus is requested once per service instance. The check limits the call to API levels above
	 * ECLAIR_MR1 (7).
	 */
	@Override
	public void onCreate() {
		currentIndex = 0;
		super.onCreate();
		running = true;

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);

	}

	/**
	 * All teardown steps share one try, so an exception stops the remaining steps while
	 * super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {

		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}

			stopForeground(true);

			// Unregistering drops the bus's reference to this instance so no further events reach
			// it.
			de.greenrobot.event.EventBus.getDefault().unregister(this);
			running = false;
			// The static timer is cancelled and cleared here because it would otherwise outlive
			// this instance.
			if (progressTimer != null) {
				progressTimer.cancel();
				progressTimer = null;
			}
			if (audioManager != null)
				audioManager.abandonAudioFocus(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	/**
	 * Handles errors only from the current player: it shows a long toast, releases the player,
	 * stops the service and posts two ViewStates. Returning true marks the error as handled, so
	 * MediaPlayer does not go on to call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (mp == mediaPlayer) {
			Toast.makeText(
					getApplicationContext(),
					"\u0628\u0627 \u0639\u0631\u0636 \u062a\u0627\u0633\u0641 \u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0648 \u067e\u062e\u0634 \u0645\u0648\u0633\u06cc\u0642\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.",
					Toast.LENGTH_LONG).show();
			releasePlayer();
			running = false;

			stopSelf();

			de.greenrobot.event.EventBus.getDefault().post(
					new ViewState((byte) 0));
			de.greenrobot.event.EventBus.getDefault().post(
					new ViewState(false));
		}
		return true;

	}

	/**
	 * Dispatch is on getMode(): -1 loads the current item, 3 goes forward, 4 goes back, 2 stops, 0
	 * plays, 1 pauses and 5 opens the detail screen. After the switch, whatever the mode, the same
	 * event may also append an item, schedule a PlaybackStateTask and request a seek. An exception
	 * anywhere is printed and skips the remaining steps.
	 */
	public void onEvent(ViewState state) {
		try {
			switch (state.getMode()) {
			case -1:
				loadCurrentTrack();
				updateNotification();
				break;

			// Example: size 3, index 1. 3 > 2, so the index becomes 2 and item 2 loads. Then 3 <=
			// 3 posts ViewState(0, '\0') and 2 > 0 posts ViewState(1, (short) 0). At index 2
			// nothing loads, but both events and the notification refresh still happen.
			case 3:

				if (playlist.size() > currentIndex + 1) {
					if (progressTimer != null)
						progressTimer.cancel();
					currentIndex++;
					loadCurrentTrack();

					de.greenrobot.event.EventBus.getDefault().post(
							new ViewState(currentIndex, playlist.size()));

				}
				if (playlist.size() <= currentIndex + 1)
					de.greenrobot.event.EventBus.getDefault().post(new ViewState(0, '\0'));
				if (currentIndex > 0)
					de.greenrobot.event.EventBus.getDefault().post(new ViewState(1, (short) 0));

				updateNotification();
				break;

			// Example: size 3, index 1 moves to 0 and loads. 0 <= 0 posts ViewState(0, (short) 0)
			// and 2 > 0 posts ViewState(1, '\0'). At index 0 the index stays and nothing loads.
			case 4:
				if (currentIndex - 1 >= 0) {
					if (progressTimer != null)
						progressTimer.cancel();
					currentIndex--;
					loadCurrentTrack();
					de.greenrobot.event.EventBus.getDefault().post(
							new ViewState(currentIndex, playlist.size()));
				}

				if (currentIndex <= 0)
					de.greenrobot.event.EventBus.getDefault().post(new ViewState(0, (short) 0));

				if (playlist.size() - 1 > currentIndex)
					de.greenrobot.event.EventBus.getDefault().post(new ViewState(1, '\0'));

				updateNotification();
				break;
			// running is cleared at once rather than waiting for onDestroy after stopSelf.
			case 2:
				releasePlayer();
				stopSelf();
				stopForeground(true);
				running = false;
				de.greenrobot.event.EventBus.getDefault().post(
						new ViewState(false));

				progressTimer.cancel();

				break;

			case 0:

				play();
				break;

			case 1:
				pause();

				break;

			// FLAG_ACTIVITY_NEW_TASK is needed because a service context starts the activity.
			// NO_HISTORY keeps the screen off the back stack once the user leaves it.
			case 5:

				Bundle bundle = new Bundle();

				Intent detail = new Intent(AudioService.this,
						NewsDetailActivity.class);

				bundle.putString("key",
						(String) ((HashMap) playlist.get(currentIndex))
								.get("id"));
				detail.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
						| Intent.FLAG_ACTIVITY_NEW_TASK);

				detail.putExtras(bundle);

				startActivity(detail);
				break;
			default:
				break;
			}

			HashMap hashMap = state.getValues();
			if (hashMap != null) {
				addToPlaylist(hashMap);
			}

			// A true isChecked schedules a PlaybackStateTask for this service one second later.
			if (state.isChecked())
				NewsHelper.runDelayed(new PlaybackStateTask(this), 1000);

			// A non-negative progress asks for a seek
			if (state.getLimit() >= 0) {
				Message message = new Message();
				Bundle data = new Bundle();
				data.putInt("progress", state.getLimit());
				message.setData(data);
				progressHandler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Callbacks from a player other than the current one are ignored. For the current player it
	 * starts playback, refreshes the notification, posts the title, restarts the progress timer
	 * from zero, runs FileActionTask for the item's id on a new thread and posts the thumbnail
	 * URL.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {

		if (mp == mediaPlayer) {
			prepared = true;
			mp.start();
			updateNotification();

			de.greenrobot.event.EventBus.getDefault().post(
					new ViewState((String) ((HashMap) playlist
							.get(currentIndex)).get("Title"), (short) 0));
			// The earlier timer is cancelled before it is replaced, so ticks from a previous item
			// stop.
			if (progressTimer != null)
				progressTimer.cancel();
			progressTimer = new Timer();
			progressTimer.scheduleAtFixedRate(new ProgressTimerTask(), 0, 100);

			String id = (String) ((HashMap) playlist.get(currentIndex))
					.get("id");
			NewsHelper.startNewThread(new FileActionTask(this, id));

			de.greenrobot.event.EventBus.getDefault().post(
					new ViewState((String) ((HashMap) playlist
							.get(currentIndex)).get("thumb_url1"), '\0'));

		}
	}

	/**
	 * Playback restarts once a seek finishes, even if the player was paused before.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		mp.start();
	}

	/**
	 * Permanent loss pauses without touching resumeOnFocus. Transient loss and loss with ducking
	 * both record whether the player was playing and then pause; volume is never lowered. On gain
	 * with no player, a fresh one is created but nothing is loaded.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {

		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			if (mediaPlayer == null)
				preparePlayer();
			else if (resumeOnFocus) {
				play();
			}
			break;

		case AudioManager.AUDIOFOCUS_LOSS:
			pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (mediaPlayer != null)
				resumeOnFocus = mediaPlayer.isPlaying();
			pause();
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:

			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying())
					resumeOnFocus = true;
				else
					resumeOnFocus = false;
			}
			pause();
			break;

		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start command registers for events and creates an empty playlist; later
		// ones keep the existing queue. The playlist is null until the first start command.
		// START_NOT_STICKY: the service is not recreated after being killed.
		if (playlist == null) {
			de.greenrobot.event.EventBus.getDefault().register(this);

			playlist = new ArrayList();
		}

		return START_NOT_STICKY;
	}

	/**
	 * Only a prepared player is started. Before preparation it still refreshes the notification
	 * and posts ViewState(0, false); the item then starts in onPrepared.
	 */
	private void play() {

		if (prepared)
			mediaPlayer.start();

		updateNotification();
		de.greenrobot.event.EventBus.getDefault()
				.post(new ViewState(0, false));

	}

	/**
	 * Checks isPlaying so that an already paused player is left alone.
	 */
	private void pause() {
		if (prepared && mediaPlayer.isPlaying())
			mediaPlayer.pause();

		de.greenrobot.event.EventBus.getDefault().post(new ViewState(1, false));
		updateNotification();
	}

	/**
	 * Builds a new notification each time and reposts it through startForeground under the same
	 * id, which replaces the old one and keeps the service in the foreground. Before preparation
	 * the title is the audio string and playing counts as true, so the pause button shows while an
	 * item loads.
	 */
	private void updateNotification() {
		String title;
		if (prepared)
			title = (String) ((HashMap) playlist.get(currentIndex)).get("Title");
		else
			title = getString(R.string.audio);

		int playlistLength = playlist.size();
		boolean playing = !prepared || (mediaPlayer != null && mediaPlayer.isPlaying());
		RemoteViews rv = new RemoteViews(getApplicationContext()
				.getPackageName(), R.layout.audio_player_notification);

		Notification mNotification = new NotificationCompat.Builder(
				getApplicationContext())
				.setSmallIcon(R.drawable.ic_audio_player).setAutoCancel(false).setContentTitle(title)
				.build();

		updateViews(rv, title, playing);
		bindClickIntents(rv);
		mNotification.contentView = rv;

		// The expanded layout and thumbnail are attached only from Jelly Bean (API 16).
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			RemoteViews bigRv = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.audionotification_expanded);
			updateViews(bigRv, title, playing);

			// loadImageSync blocks the calling thread until the image is loaded. Any failure is
			// swallowed, and the expanded view is still attached without a thumbnail.
			try {
				imageLoader = ImageLoader.getInstance();
				if (!imageLoader.isInited())
					AppContext.initImageLoader();
				bigRv.setImageViewBitmap(R.id.thumbnail, imageLoader
						.loadImageSync((String) ((HashMap) playlist.get(currentIndex))
								.get("thumb_url1")));
			} catch (Exception e) {

			}
			bindClickIntents(bigRv);

			mNotification.bigContentView = bigRv;

		}
		// Below API 14, a tap on the notification body broadcasts the close action.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent intent = new Intent("akharinkhabar.audioplayer.close");
			mNotification.contentIntent = PendingIntent.getBroadcast(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

		}
		// Ongoing, so the user cannot swipe it away.
		mNotification.flags |= Notification.FLAG_ONGOING_EVENT;

		startForeground(notificationId, mNotification);
	}

	/**
	 * After this the field is null, so preparePlayer must run before the player is used again.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * prepared is cleared first, so play, pause and the notification treat the item as loading.
	 * Then the old player is released, a new one is built and the current StreamUrl is prepared
	 * asynchronously, and onPrepared continues the work. With an empty playlist the new player
	 * stays idle. Any exception, such as a bad URL, is only logged.
	 */
	private void loadCurrentTrack() {

		prepared = false;

		try {
			releasePlayer();
			preparePlayer();
			
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			if (playlist != null && playlist.size() > 0
					&& playlist.get(currentIndex) != null) {
	
	
				String streamUrl = (String) ((HashMap) playlist.get(currentIndex))
						.get("StreamUrl");
				mediaPlayer.setDataSource(streamUrl);
				mediaPlayer.prepareAsync();
			}

		} catch (Exception e) {
			Log.e("MusicService",
					"IOException playing next song: " + e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the Timer's own thread and only posts a message, so the work for each tick happens
	 * on handler's thread.
	 */
	private class ProgressTimerTask extends TimerTask {

		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

}
