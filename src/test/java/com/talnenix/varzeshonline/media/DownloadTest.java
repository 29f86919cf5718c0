/*
 * Downloads an article's media through DownloadService and checks the result on disk and in the
 * progress notification, whose id is the article id 111. A test opens article 111, taps its
 * download button and builds the service from the started intent by hand. Stop and open are sent
 * by calling DownloadReceiverBroadCast.onReceive directly with an intent built by action. The file
 * field names where the service writes for id 111, and close deletes it, destroys the service and
 * restores the AsyncTask executor, so no test sees another's file or a synchronous executor.
 */
package com.talnenix.varzeshonline.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.broadcast.DownloadReceiverBroadCast;
import com.talnenix.varzeshonline.services.DownloadService;
import com.talnenix.varzeshonline.storage.DownloadDao;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The article's download button, DownloadService and the notification's stop and open. */
public class DownloadTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Name built from the article id and the ".mp3" extension; action passes the same id and
     * extension to the receiver.
     */
    private final File file = new File(DownloadService.downloadDirectory, "AkharinKhabar-111.mp3");
    private ServiceController<DownloadService> service;
    private NewsDetailActivity article;

    @After
    public void close() {
        // null restores Robolectric's default executor after a test made AsyncTasks run inline.
        ShadowPausedAsyncTask.overrideExecutor(null);
        if (service != null)
            service.destroy();
        file.delete();
    }

    /** Opens the audio article, taps its download button and runs the started service as Android would. */
    private void download() {
        article = launch(NewsDetailActivity.class, new Intent().putExtra("key", "111"));
        runUntil(() -> article.findViewById(R.id.download).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.downloadbtn).performClick();
        // 300 ms of looper time let the tap's delayed work start the service before its intent is
        // taken; buildService fails on a missing intent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        service = Robolectric.buildService(DownloadService.class, shadowOf(article).getNextStartedService()).create().startCommand(0, 1);
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
    }

    private static Intent action(String action, String id) {
        // The receiver gets the id and extension as "notiID" and "fileextension".
        return new Intent(action).putExtra("notiID", id).putExtra("fileextension", ".mp3");
    }

    @Test
    public void downloadButtonSavesTheMediaFileFromTheServer() throws Exception {
        download();
        // The download counts as finished once the notification loses FLAG_ONGOING_EVENT; the
        // saved bytes must equal the server's file byte for byte.
        runUntil(() -> notification() != null && (notification().flags & Notification.FLAG_ONGOING_EVENT) == 0);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/news-server/data/media/goals.mp3")), Files.readAllBytes(file.toPath()));
        assertFalse(DownloadDao.isDownloaded(111));
        // The finished notification is inflated so its progress bar and open button can be read
        // and clicked.
        View shown = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progressBar)).getProgress());

        // Open fires ACTION_VIEW on the file's URI, after which the notification is removed.
        shown.findViewById(R.id.openfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());
        runUntil(() -> notification() == null);
    }

    @Test
    public void stopCancelsTheDownloadAndRemovesItsFileAndRow() {
        download();
        runUntil(() -> notification() != null && !DownloadDao.isDownloaded(111));
        // AsyncTasks run inline so the click's work is done before the asserts; deleting the file
        // first means its existence afterwards proves the click wrote it again.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        file.delete();
        article.findViewById(R.id.download_text).performClick();
        assertTrue(DownloadDao.isDownloaded(111));
        assertTrue(file.exists());

        // Stop removes the file, the DownloadDao row and the notification; the last check confirms
        // the file does not come back once the service winds down.
        new DownloadReceiverBroadCast().onReceive(app, action("akharinkhabar.downloadmanager.stop", "111"));
        assertFalse(file.exists());
        assertFalse(DownloadDao.isDownloaded(111));
        runUntil(() -> notification() == null);
        assertFalse(file.exists());
    }

    @Test
    public void openRefusesAFileOutsideTheMediaFolder() throws Exception {
        // With the download name pattern, id "1/../../secret" plus ".mp3" leads from the download
        // folder's AkharinKhabar-1 directory up two levels to secret.mp3 beside the folder; the
        // directory is created so every segment of that path exists.
        File outside = new File(new File(DownloadService.downloadDirectory).getParentFile(), "secret.mp3");
        new File(DownloadService.downloadDirectory, "AkharinKhabar-1").mkdirs();
        Files.write(outside.toPath(), new byte[] {1});
        new DownloadReceiverBroadCast().onReceive(app, action("akharinkhabar.downloadmanager.open", "1/../../secret"));
        // The receiver answers with a "file does not exist" toast and starts no viewer.
        assertEquals("file does not exist", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
