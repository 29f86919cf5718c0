/*
 * Handles the download notification's stop and open buttons. Stop posts DownloadEvent code 1 with
 * the notiID extra. Open rebuilds the downloaded file's path, confirms it stays inside
 * DownloadService.downloadDirectory, starts a viewer for it and posts DownloadEvent code 2.
 */
package com.talnenix.varzeshonline.broadcast;

import de.greenrobot.event.EventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.talnenix.varzeshonline.assistance.DownloadEvent;
import com.talnenix.varzeshonline.services.DownloadService;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

public class DownloadReceiverBroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("akharinkhabar.downloadmanager.stop"))
            EventBus.getDefault().post(new DownloadEvent(1, intent.getExtras().getString("notiID")));
        else if (intent.getAction().equals("akharinkhabar.downloadmanager.open")) {

            // Closes the notification shade before the viewer activity appears.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            // The name is the fixed prefix plus the notiID and fileextension extras; for example,
            // notiID 42 and extension .mp4 give AkharinKhabar-42.mp4.
            File file = new File(DownloadService.downloadDirectory, "AkharinKhabar-" + intent.getExtras().getString("notiID") + intent.getExtras().getString("fileextension"));

            // The canonical-path check rejects extras containing .. segments that would resolve
            // outside the download directory.
            if (isInDirectory(new File(DownloadService.downloadDirectory, ""), file) && file.exists()) {
                Uri path = Uri.fromFile(file);
                Intent megaIntent = new Intent();
                megaIntent.setAction(android.content.Intent.ACTION_VIEW);
                // NEW_TASK is required because startActivity is called with a receiver's context,
                // not an activity.
                megaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The MIME type is guessed from the file name and is null for extensions the
                // guesser does not know.
                megaIntent.setDataAndType(path, URLConnection.guessContentTypeFromName(path.toString()));
                context.startActivity(megaIntent);
                EventBus.getDefault().post(new DownloadEvent(2, intent.getExtras().getString("notiID")));
            } else
                Toast.makeText(context, "file does not exist", Toast.LENGTH_LONG).show();
        }
    }

    private static boolean isInDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as /dl2 from matching base /dl; any
            // IOException counts as outside.
            if (!basePath.endsWith(File.separator))
                basePath += File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
