/*
 * Checks on a background thread whether this build is expired or outdated and decides what the
 * launch screen does next. checkUpdate fetches the what's-new info, sending the version code,
 * package and version name, and then the update info, keeping both in fields. onPostExecute stores
 * the expired flag, then shows an expired dialog, an offline warning followed by
 * StartHomeRunnable, an update dialog, or runs IntroOrHomeRunnable after one second. The listeners
 * and runnables created here read activity, whatsNewItems and updateResult back from this task.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Fetches the what's-new and update info, then shows the expired dialog,
 * the update dialog, or continues after a delay.
 */
public final class UpdateCheckTask extends AsyncTask {

    /**
     * The installed version code, which is compared with the server's version value.
     */
    private int versionCode;
    String versionName;
    Activity activity;
    ArrayList whatsNewItems;
    AsyncResult updateResult;
    SharedPreferences prefs;

    /**
     * Throws NameNotFoundException if the package manager cannot find this app's own package.
     */
    public UpdateCheckTask(Activity a) throws PackageManager.NameNotFoundException {
        activity = a;
        versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        prefs = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
    }

    private String checkUpdate() {
        String raw;

        try{
            prefs.getLong("lastEnterSplash", 0L);

            Calendar cal = Calendar.getInstance();
            cal.getTimeInMillis();

            // Both feeds must parse; if the second fails, updateResult holds the exception while
            // whatsNewItems keeps the first feed's items.
            raw = XmlItemParser.fetchText(activity.getString(R.string.whatsnew_url) + "&versioncode=" + versionCode + "&screen=1&pkg=" + activity.getPackageName() +"&vname=" + versionName);
            XmlItemParser xml_whats=new XmlItemParser(raw,"info");
            xml_whats.parse();
            whatsNewItems=xml_whats.getItems();

            raw = XmlItemParser.fetchText(activity.getString(R.string.update_url));
            XmlItemParser xmll=new XmlItemParser(raw,"info");
            xmll.parse();

            // lastEnterSplash is written only after both fetches succeed, so it records the time
            // of the last successful check.
            prefs.edit().putLong("lastEnterSplash", cal.getTimeInMillis()).commit();
            updateResult =new AsyncResult(xmll.getItems());

            // onPostExecute ignores this returned string and reads only the fields.
            return "ok";

        }catch(Exception ex){
            updateResult =new AsyncResult(ex);
            return "error";
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkUpdate();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // Expired is persisted, so when the what's-new fetch fails, the flag stored by an earlier
        // check still applies; parseBoolean treats anything other than true, ignoring case, as
        // false.
        if (whatsNewItems != null)
            prefs.edit().putBoolean("Expired", Boolean.parseBoolean(((HashMap<String, String>)whatsNewItems.get(0)).get("expired"))).commit();

        // The expired check comes first, so an expired build gets this dialog even when offline.
        if (prefs.getBoolean("Expired", false)) {

            final Dialog util_dialog2 = new Dialog(activity);
            util_dialog2.setCanceledOnTouchOutside(false);
            // A fully transparent background leaves only the inflated layout visible, and touches
            // outside the dialog do not close it.
            ColorDrawable colorDraw = new ColorDrawable(0x00000000);
            util_dialog2.getWindow().setBackgroundDrawable(colorDraw);
            LayoutInflater li = LayoutInflater.from(activity);
            View deleteDialogView2 = li.inflate(R.layout.expired_layout, null);

            util_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            util_dialog2.setContentView(deleteDialogView2);

            TextView txt_expired_title = (TextView) deleteDialogView2.findViewById(R.id.update_title_body);

            if (whatsNewItems != null)
                txt_expired_title.setText(((HashMap<String, String>)whatsNewItems.get(0)).get("pkgcontent"));

            Button update_yes_button = (Button) deleteDialogView2.findViewById(R.id.yes_up);
            update_yes_button.setTypeface(FontProvider.getTypeface());
            // The single button uses DownloadClickListener, which downloads the APK, or finishes
            // the activity if the update check failed.
            update_yes_button.setOnClickListener(new DownloadClickListener(this));
            util_dialog2.show();
        } else if (updateResult != null && updateResult.getError() != null) {
            // When a build is not expired but the network fails, the user is warned and the task
            // continues through StartHomeRunnable after one second.
            Toast toast = Toast.makeText(activity, activity.getString(R.string.offline_warning), Toast.LENGTH_LONG);
            toast.show();
            new Handler().postDelayed(new StartHomeRunnable(this), 1000);
        } else {
            try {

                // The server version is parsed as a float and compared with the integer version
                // code: version 42 against code 40 shows the dialog, while 40 or lower skips it. A
                // missing or unparsable version falls into the catch and continues as if up to
                // date.
                if (updateResult != null && versionCode < Float.parseFloat(((HashMap<String, String>)((ArrayList) updateResult.getValue()).get(0)).get("version"))) {
                    final Dialog util_dialog = new Dialog(activity);
                    LayoutInflater li = LayoutInflater.from(activity);
                    View deleteDialogView = li.inflate(R.layout.update_layout, null);
                    util_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    util_dialog.setContentView(deleteDialogView);
                    // The dialog is not cancelable, so back does not dismiss it and one of the two
                    // buttons must be chosen.
                    util_dialog.setCancelable(false);

                    TextView txt_update_title = (TextView) deleteDialogView.findViewById(R.id.update_title);
                    TextView txt_update_title_body = (TextView) deleteDialogView.findViewById(R.id.update_title_body);
                    TextView txt_update_body = (TextView) deleteDialogView.findViewById(R.id.update_body);

                    Typeface typeface = FontProvider.getTypeface();

                    txt_update_title_body.setTypeface(typeface, Typeface.BOLD);
                    txt_update_title.setTypeface(typeface);
                    txt_update_body.setTypeface(typeface);

                    TextView txt_update_text = (TextView) deleteDialogView.findViewById(R.id.update_text);
                    String[] myMatrix;
                    HashMap<String, String> prd = new HashMap<String, String>();
                    prd = (HashMap<String, String>)whatsNewItems.get(0);
                    String s1 = prd.get("whatsnew");
                    // The whatsnew text is split on every hyphen, and each part gets a red bullet
                    // and surrounding line breaks; for example, "a-b" becomes two bulleted lines.
                    myMatrix = s1.split("-");
                    StringBuilder sbh = new StringBuilder();

                    for (int i = 0; i < myMatrix.length; i++) {
                        myMatrix[i] = "<br><font color=" + activity.getResources().getColor(R.color.Red) + " >\u2022</font>" + myMatrix[i] + "<br>";
                        sbh.append(myMatrix[i]);
                    }

                    txt_update_text.setText(Html.fromHtml(sbh.toString()));
                    txt_update_text.setTypeface(FontProvider.getTypeface());
                    Button update_yes_button = (Button) deleteDialogView.findViewById(R.id.yes_up);
                    Button update_no_button = (Button) deleteDialogView.findViewById(R.id.no_up);

                    update_yes_button.setTypeface(typeface);
                    update_no_button.setTypeface(typeface);
                    // Both listeners receive this task and the dialog they act on.
                    update_yes_button.setOnClickListener(new UpdateDownloadClickListener(this, util_dialog));
                    update_no_button.setOnClickListener(new DismissToHomeClickListener(this, util_dialog));

                    util_dialog.show();
                } else {
                    // When no newer version is reported, the task continues through
                    // IntroOrHomeRunnable after one second.
                    new Handler().postDelayed(new IntroOrHomeRunnable(this), 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new IntroOrHomeRunnable(this), 1000);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        int sdkVersion = Build.VERSION.SDK_INT;
    }

}
