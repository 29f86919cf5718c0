/*
 * Downloads an update APK over HTTP on a background thread into the download folder of external
 * storage, shows percentage progress in a cancelable dialog, then checks its signing certificates
 * against the installed app before handing it to the package installer. The constructor builds the
 * dialog, onPreExecute shows it, doInBackground runs downloadApk, onProgressUpdate receives
 * percent strings and onPostExecute dismisses the dialog and branches on the result. Cancelling
 * the dialog sets the cancelled flag through DownloadCancelListener, and downloadApk checks that
 * flag before connecting and after each chunk it reads.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public final class ApkDownloadTask extends AsyncTask {

    // Sets up the progress dialog shown while the APK downloads.
    public ApkDownloadTask(Activity activity, String url, int fallbackSize) {
        this.url = url;
        this.activity = activity;
        this.fallbackSize = fallbackSize;

        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage(this.activity.getString(R.string.downloading));
        progressDialog.setIndeterminate(false);
        // The max of 100 matches the whole-percent values that downloadApk publishes.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back can cancel the dialog, which triggers DownloadCancelListener, but a touch outside
        // it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle(this.activity.getString(R.string.app_name));
        // Cancelling only sets the cancelled flag; the download thread notices it at its next
        // check rather than being interrupted.
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
    }


    // Download the Apk file in the background
    private AsyncResult downloadApk() {
        AsyncResult result;

        try {
            // A cancel before the work starts yields an error whose message is "Error", which
            // onPostExecute turns into a return to the home screen.
            if (cancelled) {
                result = new AsyncResult(new Exception("Error"));
            } else {
                URL url = new URL(this.url);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.setDefaultUseCaches(false);
                connection.setUseCaches(false);
                connection.connect();

                // getContentLength returns -1 when the server sends no length, so the size passed
                // by the caller is used for the percentage instead.
                int fileSize = connection.getContentLength();
                if (fileSize < 0) {
                    fileSize = this.fallbackSize;
                }

                // The file always goes to the same path, so each download overwrites the last one;
                // onPostExecute rebuilds this same path to launch the installer.
                String PATH = Environment.getExternalStorageDirectory() + "/download/";
                File file = new File(PATH);

                if (!file.exists()) {
                    file.mkdirs();
                }

                @SuppressWarnings("all")
                File outputFile = new File(file, "SportOnline.apk");

                FileOutputStream fileOutput = new FileOutputStream(outputFile);
                InputStream inputStream = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int bufferLength;
                long bytesRead = 0;

                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    bytesRead += bufferLength;

                    // A cancel during the transfer returns the same "Error" result as an early
                    // cancel.
                    if (cancelled) {
                        result = new AsyncResult(new Exception("Error"));
                        return result;
                    } else {
                        // Percent comes from the bytes read so far, e.g. 512000 of 4000000 gives
                        // 12.8, cast to 12; it is sent as a string because onProgressUpdate parses
                        // it back.
                        publishProgress(new String[]{"" + (int) ((float) bytesRead / fileSize * 100)});
                    }

                    fileOutput.write(buffer, 0, bufferLength);
                }

                fileOutput.flush();
                fileOutput.close();
                inputStream.close();

                // The check reads the finished file, so it runs only after the output is flushed
                // and closed; a mismatch deletes the file, and its message lacks "Error", so the
                // user sees the network error dialog.
                if (!isSignedLikeThisApp(outputFile)) {
                    outputFile.delete();
                    result = new AsyncResult(new Exception("Signature mismatch"));
                    return result;
                }

                // A value with no error is what makes onPostExecute take the install branch.
                result = new AsyncResult("ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any network or file failure becomes the error of the result.
            result = new AsyncResult(e);
        }

        return result;
    }


    // Checks that the downloaded APK carries the same signing certificates as the running app.
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = activity.getPackageManager();
        try {
            // getPackageArchiveInfo parses the APK file itself; null means the file could not be
            // read as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // The certificate arrays are compared as sets, so order and repeats do not matter, but
            // each certificate of one must appear in the other.
            return new HashSet<Object>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Object>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be found, the download counts as a mismatch.
            return false;
        }
    }


    // Launches the download in the background
    @Override
    protected Object doInBackground(Object[] params) {
        return downloadApk();
    }

    // After downloading has completed, this calls the intent and shows the app for installing
    @Override
    protected void onPostExecute(Object result) {
        AsyncResult asyncResult = (AsyncResult) result;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (asyncResult.getError() != null) {
            // Only errors whose message contains "Error", which includes both cancel cases, open
            // HomeActivity and close this activity; all others, including a signature mismatch,
            // show the network error dialog and keep the activity open.
            if (asyncResult.getError().getMessage().contains("Error")) {
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(activity.getString(R.string.error_network));
                builder.setTitle(activity.getString(R.string.error_network_title));
                builder.setPositiveButton(activity.getString(R.string.ok), null);
                builder.setCancelable(true);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            // preference_whatsnew is set in this preferences file before the installer is
            // launched; commit writes it synchronously.
            SharedPreferences settings = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("preference_whatsnew", true);
            editor.commit();

            // ACTION_VIEW with the package-archive MIME type opens the system installer on the
            // file written by downloadApk.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/download/SportOnline.apk")),
                    "application/vnd.android.package-archive");
            activity.startActivity(intent);

            activity.finish();
        }
    }


    // This is called when the downloading is in operation and updates the progress bar
    @Override
    protected void onProgressUpdate(Object[] values) {
        // values is the String array built in downloadApk, so element 0 is the whole percent.
        String[] valueString = (String[]) values;

        progressDialog.setProgress(Integer.parseInt(valueString[0]));
    }

    // Shows the progress dialog.
    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    /**
     * Set by DownloadCancelListener on the UI thread and read by the download thread; it is
     * package-private so the listener can reach it.
     */
    boolean cancelled;

    private ProgressDialog progressDialog;
    private String url;
    private Activity activity;
    private int fallbackSize;
}
