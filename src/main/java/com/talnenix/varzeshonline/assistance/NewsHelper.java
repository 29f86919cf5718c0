/*
 * Static helpers for the news and sports screens: they build share and open-with chooser intents,
 * encode and save bitmaps, turn live-result, league-table and medal JSON into model objects or
 * inflated rows, and send Volley requests or blocking form-encoded POSTs. Responses are cached in
 * one private SharedPreferences file under keys made from String.hashCode of the request URL, and
 * cached pages are later replayed from there. Results reach screens as ResultEvent or EventMessage
 * posts on the default EventBus. The blocking network methods must run off the main thread, which
 * is why several public entry points wrap a task in startNewThread.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.DrawerAdapter;
import com.talnenix.varzeshonline.adapters.DrawerItem;
import com.talnenix.varzeshonline.newsdetail.AudioPlayerFragment;
import com.talnenix.varzeshonline.others.HintVisibilityListener;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.volley.VolleyController;
import com.talnenix.varzeshonline.widgets.YekanTextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the only mutable state is slideHeights, which all callers of
 * animateViewSlide share.
 */
public final class NewsHelper {
    /**
     * One slot per animateViewSlide id, so ids must lie in 0..19 or the array access throws. A
     * slot is written when its view is hidden and read when it is shown again; until a view has
     * been hidden once, its slot holds 0, and a first expand receives that 0.
     */
    private static int[] slideHeights = new int[20];

    public static int getNavigationBarHeight() {
        Resources resources = AppContext.getInstance().getResources();
        // getIdentifier returns 0 when the platform defines no such dimension, and the method then
        // reports a height of 0 instead of throwing.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return identifier > 0 ? resources.getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Returns the height in pixels of the default display, using getDisplaySize so that older
     * runtimes without Display.getSize are also handled.
     */
    public static int getScreenHeight(Context activity) {
        return getDisplaySize(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).y;
    }

    /**
     * Builds a chooser for a file at a fixed path under external storage, with one targeted intent
     * per distinct handling package other than prefixPackage. Returns null when the file does not
     * exist or when no activity accepts the send intent.
     */
    public static Intent createApkShareIntent(Context activity, String prefixPackage) {
        Intent intent = null;
        String location = Environment.getExternalStorageDirectory() + "/download/SportOnline.apk";
        File apkFile = new File(location);
        if (apkFile.exists()) {
            List<Intent> targetedIntents = new ArrayList<Intent>();
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("*/*");
            sendIntent.setFlags(268435456);
            Uri apkUri = Uri.parse(apkFile.toURI().toString());
            sendIntent.putExtra("android.intent.extra.STREAM", apkUri);
            // Handlers are queried with a fresh createSendIntent, the same shape as the
            // per-package intents built in the loop, so the resolved list matches what those
            // intents will reach.
            List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(createSendIntent(apkUri), 0);
            ArrayList<String> packageList = new ArrayList<String>();
            if (!resolveInfoList.isEmpty()) {
                Intent tempIntent;
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    tempIntent = createSendIntent(apkUri);
                    // One package can expose several activities for the same action; the
                    // packageList check keeps a single entry per package. The prefixPackage
                    // comparison ignores case.
                    if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(prefixPackage) || packageList.contains(resolveInfo.activityInfo.packageName))
                        continue;
                    tempIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedIntents.add(tempIntent);
                    packageList.add(resolveInfo.activityInfo.packageName);
                }
                // The first targeted intent becomes the chooser's base intent and the rest are
                // passed as initial intents, so each package appears once. At least one
                // non-excluded package must remain, or remove(0) throws IndexOutOfBoundsException.
                intent = Intent.createChooser(targetedIntents.remove(0), "Select app to share");
                intent.putExtra("android.intent.extra.INITIAL_INTENTS", targetedIntents.toArray(new Parcelable[0]));
            }
        }
        return intent;
    }

    public static Intent createFileShareChooser(Context activity, String excludedPackage, String filePath, String placeholder, String subjectText, boolean isUri) {
        List<Intent> targetedIntents = new ArrayList<Intent>();
        Intent chooserIntent = null;

        List<ResolveInfo> resolvedActivities;
        if (isUri) {
            resolvedActivities = activity.getPackageManager().queryIntentActivities(createImageShareIntent(placeholder, Uri.parse(filePath), subjectText), 0);
        } else {
            resolvedActivities = activity.getPackageManager().queryIntentActivities(createImageFileShareIntent(placeholder, new File(filePath), subjectText), 0);
        }

        ArrayList<String> addedPackages = new ArrayList<String>();
        if (!resolvedActivities.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedActivities) {
                Intent targetedIntent;
                if (isUri) {
                    // A new intent is built for every resolved activity because setPackage changes
                    // the intent, and one intent object cannot target several packages.
                    targetedIntent = createImageShareIntent(placeholder, Uri.parse(filePath), subjectText);
                } else {
                    targetedIntent = createImageFileShareIntent(placeholder, new File(filePath), subjectText);
                }
                // Exclusion ignores case; duplicates are dropped per package, as in
                // createApkShareIntent.
                if (!resolveInfo.activityInfo.packageName.equalsIgnoreCase(excludedPackage) &&
                        !addedPackages.contains(resolveInfo.activityInfo.packageName)) {
                    targetedIntent.setPackage(resolveInfo.activityInfo.packageName);
                    targetedIntents.add(targetedIntent);
                    addedPackages.add(resolveInfo.activityInfo.packageName);
                }
            }
            // If every resolved package was excluded, targetedIntents is empty here and remove(0)
            // throws.
            chooserIntent = Intent.createChooser(targetedIntents.remove(0), "Select app to share");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", targetedIntents.toArray(new Parcelable[0]));

        }
        return chooserIntent;
    }

    /**
     * Text-only variant. The message goes out as EXTRA_TEXT, subjectText as subject and email, and
     * imageUri is attached for one hard-coded package only. The chooser intent is null when no
     * activity accepts text/plain.
     */
    public static Intent createTextShareChooser(Context activity, String[] excludedPackages, String messageText, String subjectText, Uri imageUri) {
        List<Intent> targetedIntents = new ArrayList<Intent>();
        Intent chooserIntent = null;

        List<ResolveInfo> resolvedActivities = activity.getPackageManager().queryIntentActivities(createTextIntent(messageText, subjectText), 0);
        ArrayList<String> addedPackages = new ArrayList<String>();
        if (!resolvedActivities.isEmpty()) {
            for (ResolveInfo resolveInfo : resolvedActivities) {
                Intent targetedIntent = createTextIntent(messageText, subjectText);
                if (!addedPackages.contains(resolveInfo.activityInfo.packageName)) {
                    boolean isExcluded = false;
                    // The loop runs exactly once (i = 0 only), so the check is against
                    // excludedPackages[0]; an empty array throws ArrayIndexOutOfBoundsException.
                    for (int i = 0; i <= 0; ++i) {
                        String excludedPackage = excludedPackages[0];
                        if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(excludedPackage)) {
                            isExcluded = true;
                        }
                    }
                    if (!isExcluded) {
                        targetedIntent.setPackage(resolveInfo.activityInfo.packageName);
                        if (resolveInfo.activityInfo.packageName.equalsIgnoreCase("com.whatsapp") && null != imageUri) {
                            targetedIntent.putExtra("android.intent.extra.STREAM", imageUri);
                            targetedIntent.setType("image/*");
                        }
                        targetedIntents.add(targetedIntent);
                        addedPackages.add(resolveInfo.activityInfo.packageName);
                    }
                }
            }
            chooserIntent = Intent.createChooser(targetedIntents.remove(0), "Select app to share");
            chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", targetedIntents.toArray(new Parcelable[0]));
            if (!(activity instanceof Activity)) {
                chooserIntent.setFlags(268435456);
            }
        }
        return chooserIntent;
    }

    private static Intent createSendIntent(Uri imageUri) {
        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("*/*");
        sendIntent.putExtra("android.intent.extra.STREAM", imageUri);
        return sendIntent;
    }

    /**
     * Every ':' is removed for the subject, while the email extra keeps the raw value. For
     * example, "Name: " gives the subject "Name ". The text extra is added only when messageText
     * is non-null.
     */
    private static Intent createImageShareIntent(String messageText, Uri imageUri, String placeholder) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", placeholder.replace(":", ""));
        shareIntent.putExtra("android.intent.extra.EMAIL", placeholder);
        shareIntent.setType("image/*");
        if (null != messageText) {
            shareIntent.putExtra("android.intent.extra.TEXT", messageText);
        }
        shareIntent.putExtra("android.intent.extra.STREAM", imageUri);
        return shareIntent;
    }

    /**
     * Same extras as createImageShareIntent, but the stream is a file Uri built from imageFile.
     * The receiving app must be able to read that path.
     */
    private static Intent createImageFileShareIntent(String messageText, File imageFile, String placeholder) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("image/*");
        shareIntent.putExtra("android.intent.extra.SUBJECT", placeholder.replace(":", ""));
        shareIntent.putExtra("android.intent.extra.EMAIL", placeholder);
        if (null != messageText) {
            shareIntent.putExtra("android.intent.extra.TEXT", messageText);
        }
        shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(imageFile));
        return shareIntent;
    }

    /**
     * A ColorMatrix with saturation 0 maps every pixel to gray while drawing onto a new RGB_565
     * bitmap of the same size. That format has no alpha channel, so transparent areas come out
     * opaque.
     */
    public static Bitmap toGrayscale(Bitmap source) {
        int height = source.getHeight();
        Bitmap output = Bitmap.createBitmap(source.getWidth(), height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0.0F);
        paint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        // The source is recycled here, so callers must not draw or read the bitmap they passed in
        // after this returns.
        source.recycle();
        return output;
    }

    /**
     * Returns null when the file is missing (FileNotFoundException is swallowed) or when
     * BitmapFactory cannot decode it. The second pass decodes at full resolution.
     */
    public static Bitmap decodeBitmapFile(File file) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            // First pass only reads the bounds, second pass decodes the full bitmap
            BitmapFactory.decodeStream(new FileInputStream(file), null, o);
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, null);

        } catch (FileNotFoundException e) {
        }

        return bitmap;
    }

    /**
     * Display.getSize does not exist on very old runtimes; calling it there raises
     * NoSuchMethodError, and the deprecated getWidth and getHeight supply the size instead.
     */
    public static Point getDisplaySize(Display defaultDisplay) {
        Point point = new Point();
        try {
            defaultDisplay.getSize(point);
        } catch (NoSuchMethodError e) {
            point.x = defaultDisplay.getWidth();
            point.y = defaultDisplay.getHeight();
        }
        return point;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 to cacheDir/fileBundel, replacing any existing file,
     * and returns its file Uri. Any failure (missing directory, write or close error) yields null
     * instead of an exception.
     */
    public static Uri saveBitmapAsJpeg(Bitmap bitmap, File cacheDir, String fileBundel) {
        Uri result = null;

        try {
            File myFile = new File(cacheDir, fileBundel);

            FileOutputStream out = new FileOutputStream(myFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            result = Uri.fromFile(myFile);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Wraps characters [beginIndex, endIndex) in a font tag coloured with a resource colour
     * written as a decimal int, then parses the whole string as HTML. For "Hello world" with 6 and
     * 11, only "world" is coloured. Indices outside 0 <= begin <= end <= length throw
     * StringIndexOutOfBoundsException, and markup already in text is interpreted too.
     */
    public static Spanned formatHighlightedText(String text, int beginIndex, int endIndex, Activity activity) {
        return Html.fromHtml(text.substring(0, beginIndex) +
                "<font color=" + String.valueOf(activity.getResources().getColor(R.color.fab_material_red_500)) + " >" +
                text.substring(beginIndex, endIndex) + "</font>" + text.substring(endIndex, text.length()));
    }

    /**
     * Turns one competition object into a GameGroup with one Match per "game" entry. Each entry is
     * goal-based or set-based depending on whether team1gol is null. A missing required key throws
     * JSONException to the caller.
     */
    private static GameGroup parseMatchDay(JSONObject matchDayJson, Activity activity) throws JSONException {
        GameGroup gameGroup = new GameGroup();
        // Icon URLs are the string resource prefix joined to the relative image name from the
        // JSON.
        gameGroup.iconUrl = activity.getString(R.string.preulrgame) + matchDayJson.getString("image");
        gameGroup.title = matchDayJson.getString("name");
        JSONArray jsonarray2 = matchDayJson.getJSONArray("game");
        gameGroup.matches = new ArrayList<Match>();
        boolean hasLive = false;
        for (int hi = 0; hi < jsonarray2.length(); hi++) {
            Match match = new Match();
            JSONObject objectgame = jsonarray2.getJSONObject(hi);
            match.id = objectgame.getString("id");
            match.date = objectgame.getString("date");
            match.time = objectgame.getString("time");
            // singleScore defaults to true and is set to false only in the set-based branch below.
            match.singleScore = true;
            match.team1Name = objectgame.getString("team1name");
            match.team2Name = objectgame.getString("team2name");
            // A non-null team1gol marks a goal-based match. Otherwise the entry is read as five
            // set scores per side (topsetN and bottomsetN) plus overall score1 and score2.
            if (!objectgame.isNull("team1gol")) {
                match.team1Score = objectgame.getString("team1gol");
                match.team2Score = objectgame.getString("team2gol");
                // A numeric "online" value counts as live and gets the mark suffix; for example
                // "67" becomes "67" followed by the qut_mark string. Any non-numeric value stays
                // as text with live false.
                ListItem resultItem = NewsHelper.parseNumberWithMark(objectgame.getString("online"), activity);
                // Once one match is live, hasLive stays true for the rest of the group.
                if (!hasLive)
                    hasLive = resultItem.selected;
                match.live = resultItem.selected;
                match.status = resultItem.text;
            } else {
                match.team1Set1 = objectgame.getString("topset1");
                match.team1Set2 = objectgame.getString("topset2");
                match.team1Set3 = objectgame.getString("topset3");
                match.team1Set4 = objectgame.getString("topset4");
                match.team1Set5 = objectgame.getString("topset5");
                match.team2Set1 = objectgame.getString("bottomset1");
                match.team2Set2 = objectgame.getString("bottomset2");
                match.team2Set3 = objectgame.getString("bottomset3");
                match.team2Set4 = objectgame.getString("bottomset4");
                match.team2Set5 = objectgame.getString("bottomset5");
                match.team1Score = objectgame.getString("score1");
                match.team2Score = objectgame.getString("score2");
                // Set-based matches keep the raw status and never touch live or hasLive, so they
                // cannot make a group expand.
                match.status = objectgame.getString("online");
                match.singleScore = false;
            }
            JSONArray jsonarray3;
            // A missing or null "detail" becomes an empty array, so match.events is always a list,
            // possibly empty.
            if (!objectgame.isNull("detail"))
                jsonarray3 = objectgame.getJSONArray("detail");
            else
                jsonarray3 = new JSONArray();
            match.events = new ArrayList<MatchEvent>();
            for (int gi = 0; gi < jsonarray3.length(); gi++) {
                MatchEvent matchEvent = new MatchEvent();
                JSONObject objectdetail = jsonarray3.getJSONObject(gi);
                matchEvent.iconUrl = activity.getString(R.string.preulrgame) + objectdetail.getString("image");
                matchEvent.primaryText = objectdetail.getString("name");
                matchEvent.teamSide = objectdetail.getString("team");
                // Event times go through the same numeric check, but only the text is kept. "45"
                // gets the mark suffix and a non-number passes through unchanged.
                matchEvent.secondaryText = NewsHelper.parseNumberWithMark(objectdetail.getString("time"), activity).text;
                match.events.add(matchEvent);
            }
            gameGroup.matches.add(match);
        }
        // A group starts expanded only if at least one goal-based match in it is live.
        gameGroup.expanded = hasLive;
        return gameGroup;
    }

    /**
     * When isFresh is true, response is first stored in preferences and then parsed; otherwise the
     * stored copy is parsed and response is ignored. The result's groups list is never null. On
     * any failure it is empty, although lastChange and mainHash may already have been set.
     */
    public static GameResult loadLiveResults(JSONObject response, Activity activity, boolean yesterday, boolean isFresh) {
        SharedPreferences prefs = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        GameResult gameResult = new GameResult();
        try {
            if (isFresh) {
                // commit writes synchronously, so the stored copy is in place before parsing
                // starts, and a later call with isFresh false replays exactly this response.
                prefs.edit().putString("LiveResult", response.toString()).commit();
            } else {
                // With nothing stored yet, the default "" makes the JSONObject constructor throw
                // JSONException, which the catch turns into an empty group list.
                String resultString = prefs.getString("LiveResult", "");
                response = new JSONObject(resultString);
            }

            gameResult.lastChange = response.getString("maindate");
            gameResult.mainHash = response.getString("mainhash");
            JSONObject jsonObject1;
            // yesterday switches the source from the "main" object to "yesterdayMatches". Both are
            // read the same way, and each of their sport arrays may be absent.
            if (yesterday) {
                jsonObject1 = response.getJSONObject("yesterdayMatches");
            } else {
                jsonObject1 = response.getJSONObject("main");
            }
            JSONArray jsonarrayfoot;
            if (!jsonObject1.isNull("football"))
                jsonarrayfoot = jsonObject1.getJSONArray("football");
            else
                jsonarrayfoot = new JSONArray();
            JSONArray jsonarrayvolly;
            if (!jsonObject1.isNull("volleyball"))
                jsonarrayvolly = jsonObject1.getJSONArray("volleyball");
            else
                jsonarrayvolly = new JSONArray();
            gameResult.groups = new ArrayList<GameGroup>();
            // Football groups come first, then volleyball, each in server order; screens that
            // index groups depend on this order.
            for (int ri = 0; ri < jsonarrayfoot.length(); ri++) {
                JSONObject objectmatch = jsonarrayfoot.getJSONObject(ri);
                GameGroup gameGroup = parseMatchDay(objectmatch, activity);
                gameResult.groups.add(gameGroup);
            }
            for (int ri = 0; ri < jsonarrayvolly.length(); ri++) {
                JSONObject objectmatch = jsonarrayvolly.getJSONObject(ri);
                GameGroup gameGroup = parseMatchDay(objectmatch, activity);
                gameResult.groups.add(gameGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Groups already parsed before the failure are discarded, so callers see either a
            // complete list or an empty one.
            gameResult.groups = new ArrayList<GameGroup>();
        }
        return gameResult;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with minutes and seconds zero-padded to
     * two digits. 3725000 ms gives 1:02:05, and 65000 ms gives 01:05 with no hour part.
     */
    public static String formatDuration(long millis) {
        long sec = millis / 1000 % 60;
        long min = millis / (60 * 1000) % 60;
        // Hours are not wrapped at 24, so 90000000 ms gives 25:00:00.
        long hour = millis / (60 * 60 * 1000);
        String s = (sec < 10) ? "0" + sec : String.valueOf(sec);
        String m = (min < 10) ? "0" + min : String.valueOf(min);
        String hh = String.valueOf(hour);
        return (hour > 0) ? (hh + ":" + m + ":" + s) : (m + ":" + s);
    }

    /**
     * Saves the bitmap as a JPEG at quality 90 under parentPath/folderName and returns the full
     * path, or null on any exception.
     */
    public static String saveBitmapToDirectory(Bitmap bitmap, String folderName, String parentPath) {
        String BitmapPath = null;

        try {
            File parentDirectory = new File(parentPath, folderName);
            if (!parentDirectory.exists()) {
                // mkdir creates only the last directory level. If parentPath itself is missing,
                // the stream open below fails and the method returns null.
                parentDirectory.mkdir();
            }

            Random random = new Random();

            // The name is the bitmap's hashCode followed by a random int, which may be negative.
            // For example, hash 1234 and random -56 give "1234-56.jpg", so repeated saves of one
            // bitmap rarely reuse a name.
            BitmapPath = parentPath + "/" + folderName + "/" + bitmap.hashCode() + String.valueOf(random.nextInt()) + ".jpg";
            FileOutputStream out = new FileOutputStream(BitmapPath);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            BitmapPath = null;
        }

        return BitmapPath;
    }

    /**
     * Expects "day:hour" and fills the daybased template with both parts. Input without a colon,
     * or null input, throws inside the try and leaves the fixed fallback string.
     */
    public static String formatDayBased(String dayBased, Activity activity) {
        String result = "خطا";

        try {
            String day = dayBased.split(":")[0];
            String hour = dayBased.split(":")[1];
            // String.replace swaps every 'z' and then every 't' character in the template. For
            // "2:18", each z becomes 2 and each t becomes 18. Because the order is fixed, a 't'
            // inside the inserted day text would also be replaced.
            result = activity.getString(R.string.daybased).replace("z", day).replace("t", hour);

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Wraps the task in a RunnableThread, starts it at once and returns the thread so callers can
     * keep a reference.
     */
    public static Thread startNewThread(Runnable task) {
        RunnableThread onlineThread = new RunnableThread(task);
        onlineThread.start();
        return onlineThread;
    }

    /**
     * Returns one LeagueItem per array element, in order, each with its "info" entries as
     * LeagueOption objects.
     */
    public static ArrayList parseLeagueList(JSONArray leaguesArray) {
        ArrayList<LeagueItem> list = new ArrayList<LeagueItem>();
        for (int i = 0; i < leaguesArray.length(); i++) {
            LeagueItem leagueItem = new LeagueItem();
            // A parse failure is only printed; the partly filled item is still added below, so the
            // list length always equals leaguesArray.length().
            try {
                JSONObject leagueObject = leaguesArray.getJSONObject(i);
                leagueItem.name = leagueObject.getString("name");
                leagueItem.sport = leagueObject.getString("sport");
                leagueItem.iconUrl = leagueObject.getString("logo");
                leagueItem.options = new ArrayList<LeagueOption>();
                JSONArray infoArray = leagueObject.getJSONArray("info");
                for (int t = 0; t < infoArray.length(); t++) {
                    LeagueOption leagueInfo = new LeagueOption();
                    JSONObject infoObject = infoArray.getJSONObject(t);
                    leagueInfo.name = infoObject.getString("name");
                    leagueInfo.fixtureId = infoObject.getString("fixture");
                    leagueInfo.hasWeeks = infoObject.getBoolean("isWeek");
                    leagueInfo.altId = infoObject.getString("table");
                    leagueInfo.weekCount = infoObject.getString("week");
                    leagueItem.options.add(leagueInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(leagueItem);
        }
        return list;
    }

    /**
     * On versions above KITKAT, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for
     * setStatusBarColor to take effect, and FLAG_TRANSLUCENT_STATUS is cleared because it would
     * override that colour. Older versions are left unchanged.
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.action_button_material_color));
        }
    }

    /**
     * Builds and shows a comment dialog whose profile area, fields and hints are wired up here.
     * Submitting is left to SubmitClickListener, which receives the fields, news id, category,
     * settings and the dialog itself.
     */
    public static void showCommentDialog(Activity activity, SharedPreferences settings, String newsId, String category) {

        final Dialog dialog = new Dialog(activity);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.write_a_comment, null);
        ProfileUtils.showProfile(dialogView, settings, activity);

        Button submitBtn = (Button) dialogView.findViewById(R.id.submit);
        submitBtn.setTypeface(FontProvider.getTypeface());
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
        cancelButton.setTypeface(FontProvider.getTypeface());
        dialog.setCanceledOnTouchOutside(false);
        // Window features must be requested before setContentView; requesting one after content
        // has been added throws AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        AutoCompleteTextView userName = (AutoCompleteTextView) dialogView.findViewById(R.id.user_name);
        TextView userNameHint = (TextView) dialogView.findViewById(R.id.user_namehint);
        userName.setOnFocusChangeListener(new HintVisibilityListener(userNameHint));

        AutoCompleteTextView userComment = (AutoCompleteTextView) dialogView.findViewById(R.id.user_comment);
        TextView userCommentHint = (TextView) dialogView.findViewById(R.id.user_commenthint);
        userComment.setOnFocusChangeListener(new HintVisibilityListener(userCommentHint));

        AutoCompleteTextView userEmail = (AutoCompleteTextView) dialogView.findViewById(R.id.email);
        TextView userEmailHint = (TextView) dialogView.findViewById(R.id.emailhint);
        userEmail.setOnFocusChangeListener(new HintVisibilityListener(userEmailHint));

        // The keyboard action moves focus from name to email to comment, which differs from the
        // order the fields are looked up in.
        userName.setOnEditorActionListener(new FocusNextEditorListener(userEmail));
        userEmail.setOnEditorActionListener(new FocusNextEditorListener(userComment));

        ImageView img = (ImageView) dialogView.findViewById(R.id.img_pers);
        img.setColorFilter(activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
        // The cancel button takes focus at start, so none of the text fields begins focused.
        cancelButton.setFocusableInTouchMode(true);
        cancelButton.requestFocus();
        cancelButton.setOnClickListener(new DialogCancelListener(dialog));
        submitBtn.setOnClickListener(new SubmitClickListener(userComment, userName, userEmail, activity,
                newsId, category, settings, dialog));
        dialog.show();
        // The soft input mode is applied after show so that the now-attached window resizes when
        // the keyboard opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void runAsyncRequest(Activity activity, String email) {
        // ForgotPasswordTask runs on a new thread and this method returns at once; any result
        // comes back through the task.
        startNewThread(new ForgotPasswordTask(email, activity));
    }

    /**
     * Shows listView and hides the loading view before the request is even queued, then fetches a
     * JSON array. CachingJsonArrayListener and ContentErrorListener get the URL, request code and
     * type, so success and fallback can be routed back to the right screen.
     */
    public static void fetchWithVolley(Activity activity, String url, View contentLoadingView, View listView, int requestCode, String requestType) {
        listView.setVisibility(View.VISIBLE);
        contentLoadingView.setVisibility(View.GONE);
        com.android.volley.toolbox.JsonArrayRequest request = new com.android.volley.toolbox.JsonArrayRequest(url,
                new CachingJsonArrayListener(activity, url, requestCode, requestType),
                new ContentErrorListener(activity, requestCode, requestType, url));
        // The same fixed tag is used for every Volley request in this class.
        VolleyController.getInstance().addToRequestQueue(request, "org.telegram.messenger");
    }

    /**
     * The reverse of fetchWithVolley: the loading view is shown, and the list and offline warning
     * are hidden until a listener changes them.
     */
    public static void fetchExpandableList(Activity activity, String url, ExpandableListView expandableListView,
                                           View liveResultLoading, View offlineWarningText) {
        liveResultLoading.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.GONE);
        offlineWarningText.setVisibility(View.GONE);
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new JsonObjectListener(),
                new LiveResultErrorListener(activity));
        VolleyController.getInstance().addToRequestQueue(request, "org.telegram.messenger");
    }

    /**
     * Unlike the share choosers, packages are not de-duplicated here, so an app with two matching
     * viewers appears twice. excludedPackage must be non-null because equalsIgnoreCase is called
     * on it.
     */
    public static void openFileWithChooser(Activity activity, String excludedPackage, String filePath) {
        Intent it = new Intent();

        it.setAction(Intent.ACTION_VIEW);
        it.setData(Uri.parse(filePath));

        List<ResolveInfo> resolvedActivities = activity.getPackageManager().queryIntentActivities(it, 0);
        List<Intent> targetedIntents = new ArrayList<Intent>();

        for (ResolveInfo resolveInfo : resolvedActivities) {
            String packageName = resolveInfo.activityInfo.packageName;

            if (!excludedPackage.equalsIgnoreCase(packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(filePath));
                intent.setPackage(packageName);
                targetedIntents.add(intent);
            }
        }
        // With no remaining viewer, the user gets a short toast instead of a chooser.
        if (targetedIntents.size() > 0) {
            Intent chooserIntent = Intent.createChooser(targetedIntents.remove(0), "Open file with");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedIntents.toArray(new Parcelable[0]));
            activity.startActivity(chooserIntent);
        } else {
            Toast toast = Toast.makeText(activity, "No app found", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void submitAsync(Activity activity, String username, String myCode, String newPass, String email) {

        // The new password is passed before myCode, which is not the order of this method's
        // parameters.
        startNewThread(new PasswordChangeTask(username, newPass, myCode, email, activity));
    }

    /**
     * Replays a response cached under key.hashCode() as a ResultEvent. eventType 0 is parsed as a
     * JSONArray and any other value as a JSONObject.
     */
    public static void loadCachedPage(Context context, int eventType, String requestFamily, String key) {
        SharedPreferences prefs = context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        try {
            // Uses the same naming scheme as getCacheFile and loadLeagueTable; for example, every
            // request for one URL maps to the preference whose name is that URL's decimal hash.
            String prefKey = String.valueOf(key.hashCode());
            String oldJson = prefs.getString(prefKey, null);
            if (oldJson != null) {
                if (eventType == 0)
                    de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(new JSONArray(prefs.getString(prefKey, "")), eventType, requestFamily));
                else
                    de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(new JSONObject(prefs.getString(prefKey, "")), eventType, requestFamily));
            } else {
                // On a cache miss an empty array is still posted, so subscribers get an event and
                // can leave their loading state, and the offline warning is shown.
                de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(new JSONArray(), eventType, requestFamily));
                ToastThrottle.showToastOnce(context, context.getString(R.string.offline_warning));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed cached JSON posts no event at all; only the offline warning appears.
            ToastThrottle.showToastOnce(context, context.getString(R.string.offline_warning));
        }
    }

    /**
     * Loads the stored news item and starts a share chooser for it. Items in one configured
     * category are shared as an image file plus caption; all others as text with an optional image
     * Uri. A non-numeric newsId throws NumberFormatException, and a null title ends the method
     * without sharing.
     */
    public static void shareNews(Context context, String newsId, Uri imageUri) {
        Subject subject;
        NewsItem query = new NewsItem();
        query.newsId = Integer.parseInt(newsId);
        NewsItem item = query.findById();
        String url = item.url;
        String title = item.title;
        if (title == null)
            return;
        Intent intent = null;
        int categoryId = item.subjectId;
        subject = new Subject();
        subject.id = categoryId;
        if (context instanceof Activity) {
            // The analytics event is sent only when the context is an Activity, because
            // AnalyticsTracker takes one.
            AnalyticsTracker.trackEvent((Activity) context, context.getString(R.string.ga_visit), subject.getTitle(), item.title);
        }
        // Compares the item's subject id against an integer resource to choose the image-sharing
        // path.
        if (item.subjectId == context.getResources().getInteger(R.integer.category_akaskhooone)) {
            String applicationName = context.getString(R.string.app_name) + ": ";
            String datestring = context.getString(R.string.publish_date) + ": " + item.publishTime;
            Bitmap bitmap = null;
            FileOutputStream out = null;
            File file = null;
            try {
                File localCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getInstance());
                String tempStorage = localCacheDir.getAbsolutePath();
                // A fixed file name in the image loader's cache directory, overwritten by each
                // share.
                file = new File(tempStorage + File.separator + "LastNewsImage_ForShare__RPA.Jpg");
                file.createNewFile();
                out = new FileOutputStream(file);
                // loadImageSync blocks until the image is available, so this path must not run
                // where blocking the calling thread matters.
                bitmap = ImageLoader.getInstance().loadImageSync(item.img1Url);
                // Offline the image may not load; the caption is then shared with an empty file.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    bitmap.recycle();
                }
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String shareString = title + "\n" + datestring + "\n" + url;
            // Because of createFileShareChooser's argument mapping, shareString becomes the text
            // and applicationName becomes the subject with its colon removed. The app's own
            // package is excluded.
            intent = NewsHelper.createFileShareChooser((context), context.getPackageName(), file.getAbsolutePath(), shareString, applicationName, false);
        } else {
            String applicationName = context.getString(R.string.app_name) + ": ";
            String datestring = context.getString(R.string.publish_date) + ": " + item.publishTime;
            // Unlike the image path, this caption indents the date line by two spaces.
            String shareString = title + "\n" + "  " + datestring + "\n" + url;
            intent = NewsHelper.createTextShareChooser(context, new String[]{context.getPackageName()}, shareString, applicationName, imageUri);
        }
        context.startActivity(intent);
    }

    /**
     * Fetches a JSON object from the given URL; ContentLayoutListener and
     * ContentLayoutErrorListener both receive the container so that success or fallback can fill
     * it.
     */
    public static void loadNewsIntoLayout(Context context, String jtcNewsUrl, LinearLayout buttonContainer) {
        com.android.volley.toolbox.JsonObjectRequest jtcRequest = new com.android.volley.toolbox.JsonObjectRequest(jtcNewsUrl, null,
                new ContentLayoutListener(context, jtcNewsUrl, buttonContainer), new ContentLayoutErrorListener(context, jtcNewsUrl, buttonContainer));
        VolleyController.getInstance().addToRequestQueue(jtcRequest, "org.telegram.messenger");
    }

    /**
     * Builds the drawer from the chosen item indexes and attaches the adapter and drawer listener.
     */
    public static void setupNavDrawer(FragmentActivity activity, DrawerLayout drawerLayout, ListView drawerList, ArrayList selectedItemIds, boolean isNightMode) {

        String[] navMenuTitles = activity.getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = activity.getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<DrawerItem> navDrawerItems = new ArrayList<DrawerItem>();

        for (int i = 0; i < selectedItemIds.size(); i++) {
            // Each Integer in selectedItemIds indexes both the title array and the icon array.
            // Index 3 gives title[3] and icon[3], and the icon id is -1 when that entry is not a
            // resource. Indexes must be below both array lengths.
            navDrawerItems.add(new DrawerItem(navMenuTitles[(Integer) selectedItemIds.get(i)],
                    navMenuIcons.getResourceId((Integer) selectedItemIds.get(i), -1), (Integer) selectedItemIds.get(i)));
        }
        // The TypedArray must be recycled once its ids have been copied out; reading it after this
        // is not allowed.
        navMenuIcons.recycle();
        ArrayList tempList = new ArrayList();
        // The adapter receives a one-element list holding 4 in night mode and 2 otherwise.
        if (isNightMode)
            tempList.add(4);
        else
            tempList.add(2);
        drawerList.setAdapter(new DrawerAdapter(activity, navDrawerItems, tempList, isNightMode));
        drawerLayout.setDrawerListener(new DrawerToggleListener(activity, drawerLayout, activity, drawerLayout));
    }

    /**
     * A visible view gets a mode 1 animation, and the height the animation reports is stored in
     * slideHeights[id]. A hidden view gets a mode 0 animation seeded with that stored height. Hide
     * and show for one view must therefore use the same id.
     */
    public static void animateViewSlide(View v, int size, int id) {
        final View view = v;
        if (view.getVisibility() == View.VISIBLE) {
            ViewAnimation a = new ViewAnimation(view, size, 1);
            a.setInterpolator(new AccelerateDecelerateInterpolator());
            slideHeights[id] = a.getHeight();
            view.startAnimation(a);

        } else {
            ViewAnimation a = new ViewAnimation(view, size, 0);
            a.setHeight(slideHeights[id]);
            view.startAnimation(a);

        }
    }

    /**
     * Shows a bookmark, share and more-news popup just below v. Any exception, including a URL
     * without the expected id segment, is swallowed, and then no popup appears.
     */
    public static void showPopupMenu(View v, Activity activity, String key, View overlayView, String url, String subcatTitle) {
        try {
            // Takes the text between the last "id=" and the last '&'; "page?id=42&t=1" gives "42".
            // A URL without '&' after the id makes substring throw.
            String otherNewsId = url.substring(url.lastIndexOf("id=") + 3, url.lastIndexOf('&'));
            LayoutInflater inflaterA = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            PopupWindow popup = new PopupWindow(activity);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View viewA = inflaterA.inflate(R.layout.popup_list, null);
            popup.setContentView(viewA);
            popup.setFocusable(true);
            // The popup size is 230 by 155 density-independent units, converted to pixels with the
            // app density.
            popup.setHeight((int) (155 * AppContext.getDensity()));
            popup.setWidth((int) (230 * AppContext.getDensity()));
            Rect rect = getViewRect(v);
            // getViewRect returns screen coordinates, so the popup is placed at v's bottom edge,
            // shifted slightly right by the offset added there.
            popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, rect.left, rect.bottom);
            View saveNews = viewA.findViewById(R.id.bookmark);
            ImageView img = (ImageView) viewA.findViewById(R.id.ig2);
            saveNews.setOnClickListener(new ClickThroughDismissListener(overlayView, popup));
            // The bookmark icon is tinted red when the key is already bookmarked, otherwise with
            // the normal icon colour.
            if (NewsItem.isBookmarked(key)) {
                img.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            } else {
                img.setColorFilter(activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
            }

            View shareNews = viewA.findViewById(R.id.share);
            shareNews.setOnClickListener(new OpenLinkClickListener(activity, key, popup));
            YekanTextView tagText = (YekanTextView) viewA.findViewById(R.id.rescat);
            // The prefix length is passed separately so that YekanTextView can tell the fixed
            // prefix from the subcategory title.
            tagText.setPrefixedText(activity.getString(R.string.pre_tag_more_news) + subcatTitle, activity.getString(R.string.pre_tag_more_news).length());
            View otherNews = viewA.findViewById(R.id.othernews);
            otherNews.setOnClickListener(new SendEventClickListener(otherNewsId, popup));
        } catch (Exception e) {
        }
    }

    /**
     * Sets the ListView's height to the sum of its rows and dividers so that it shows every row
     * without scrolling, for example inside a scroll container. An absent adapter, or one with at
     * most one row, leaves the height unchanged.
     */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if ((listAdapter == null) || (listAdapter.getCount() <= 1)) {
            return;
        }
        // Rows are measured AT_MOST the list's current width, so this needs a list that has
        // already been laid out with a real width.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        View rowView = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse one view for
            // measuring every position.
            rowView = listAdapter.getView(i, rowView, listView);
            rowView.measure(measuredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += rowView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 dividers between rows: 3 rows of 100 px with 2 px dividers give 304
        // px.
        params.height = (totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Applies the light red background and header text colour from resources to the given view.
     */
    public static void applyLightRedStyle(TextView textView, Context context) {
        textView.setBackgroundColor(context.getResources().getColor(R.color.lightred));
        textView.setTextColor(context.getResources().getColor(R.color.headerleaguetable));
    }

    /**
     * Packs the view state into the argument bundle under short keys the player fragment reads,
     * then puts the fragment into audio_container. Any failure is only printed.
     */
    public static void showAudioPlayer(ViewState viewState, FragmentActivity activity) {
        try {
            AudioPlayerFragment audioPlayer = new AudioPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("p", viewState.isVisible());
            bundle.putBoolean("n", viewState.isEnabled());
            bundle.putString("t", viewState.getLink());
            bundle.putBoolean("pp", viewState.isExpanded());
            bundle.putInt("cc", viewState.getOffsetX());
            bundle.putInt("tc", viewState.getOffsetY());
            bundle.putString("imgurl", viewState.getLabel());
            audioPlayer.setArguments(bundle);

            // replace removes whatever fragment was in audio_container. commit is asynchronous, so
            // the player appears on a later frame, and committing after state save throws, which
            // the catch absorbs.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.audio_container, audioPlayer).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void runDelayed(Runnable task, int delayMillis) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the main thread, where the task will run.
        Handler handler = new Handler();
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Sends a blocking GET whose response body is never read. It must run off the main thread, and
     * any IOException is ignored, so callers cannot tell failure from success.
     */
    public static void sendGetRequest(String finalTrackerUrl) {
        try {
            URL url = new URL(finalTrackerUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            // Triggers the request
            con.connect();
            // Opens the response stream
            con.getInputStream().close();
            con.disconnect();
        } catch (IOException e) {
        }
    }

    public static void sendWordVote(String id, int vote) {
        // The body is not URL-encoded; for example id 12 and vote 1 give "id=12&like=1". id must
        // not contain '&' or '='.
        sendPostRequest("id=" + id + "&like=" + vote, AppContext.getInstance().getString(R.string.WordVote_url));
    }

    public static void sendPostVote(String id, int like, int dislike) {
        // Body example: id 7 with like 1 and dislike 0 gives "id=7&like=1&dislike=0".
        sendPostRequest("id=" + id + "&like=" + like
                + "&dislike=" + dislike, AppContext.getInstance().getString(R.string.PostVote_url));
    }

    /**
     * Same form as sendPostVote plus the category; the category is also written to the info log
     * before sending.
     */
    public static void sendCommentVote(String id, int like, int dislike, String category) {
        String body = "id=" + id + "&like=" + like
                + "&dislike=" + dislike + "&category=" + category;
        String url = AppContext.getInstance().getString(R.string.CommentVote_url);
        Log.i("TAG",category);
        sendPostRequest(body, url);
    }

    /**
     * ProfileID is appended only when a "PID" preference exists. With PID "88", id 5 gives
     * "id=5&mediacount=1&ProfileID=88".
     */
    public static void sendMediaVisit(String id, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);

        String body = "id=" + id + "&mediacount=1" + (prefs.getString("PID", null) == null ? "" : "&ProfileID=" + prefs.getString("PID", null));
            String url = AppContext.getInstance().getString(R.string.MediaVisit_url);
            sendPostRequest(body, url);
    }

    /**
     * Writes the bitmap at JPEG quality 100 to the image loader's cache directory, under
     * getCacheFile's hashed name. A null bitmap is ignored.
     */
    public static void cacheBitmap(String keyName, Bitmap bitmap) {
        if (bitmap == null)
            return;
        File localCacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getInstance());

        String tempStorage = localCacheDir.getAbsolutePath();
        FileOutputStream out = null;
        File myFile = getCacheFile(keyName, tempStorage);
        // An existing file is never overwritten, so the first bitmap cached for a key is kept.
        // Keys with equal hashCode values share one file.
        if (!myFile.exists())
            try {
                out = new FileOutputStream(myFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
            }
    }

    public static void runTask(String username, String password) {
        // The task receives password first, then username.
        startNewThread(new LoginTask(password, username));
    }

    /**
     * Launches a chooser aimed at the first text handler whose package or activity name,
     * lowercased, contains packageName, so packageName must be lowercase to match. With no match,
     * three recognised package strings get their own error toast. Any exception shows the generic
     * send error toast.
     */
    public static void shareTextToApp(String packageName, String appShareText, Activity activity) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(sendIntent, 0);
            boolean isAppPresent = false;

            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName
                            .toLowerCase(Locale.getDefault()).contains(
                                    packageName)
                            || info.activityInfo.name.toLowerCase(Locale
                            .getDefault()).contains(packageName)) {
                        // The text and target package are set only when a match is found, just
                        // before the chooser starts, and the loop stops at the first match.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, appShareText);

                        sendIntent.setPackage(info.activityInfo.packageName);
                        activity.startActivity(Intent.createChooser(sendIntent,
                                "Select"));
                        isAppPresent = true;
                        break;
                    }
                }

                if (!isAppPresent) {
                    if (packageName.contains("org.telegram.messenger")) {
                        Toast.makeText(
                                activity,
                                activity.getResources()
                                        .getString(R.string.viber_error),
                                Toast.LENGTH_LONG).show();
                    } else if (packageName.contains("com.whatsapp")) {
                        Toast.makeText(
                                activity,
                                activity.getResources().getString(
                                        R.string.whatsapp_error),
                                Toast.LENGTH_LONG).show();
                    } else if (packageName.contains("jp.naver.line.android")) {
                        Toast.makeText(
                                activity,
                                activity.getResources().getString(
                                        R.string.line_error), Toast.LENGTH_LONG)
                                .show();
                    }
                }

                // The analytics event is logged whenever any text handler exists, whether or not
                // the chosen app was present.
                if (packageName.contains("org.telegram.messenger")) {
                    AnalyticsTracker.trackEvent(
                            (activity),
                            activity.getString(R.string.ga_detail_news),
                            activity.getString(R.string.ga_detail_viber),
                            appShareText);

                } else if (packageName.contains("com.whatsapp")) {
                    AnalyticsTracker.trackEvent(
                            (activity),
                            activity.getString(R.string.ga_detail_news),
                            activity.getString(R.string.ga_detail_whatsup),
                            appShareText);

                } else if (packageName.contains("jp.naver.line.android")) {
                    AnalyticsTracker.trackEvent(
                            (activity),
                            activity.getString(R.string.ga_detail_news),
                            activity.getString(R.string.ga_detail_line),
                            appShareText);
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.error_send),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A move rather than a copy: topath/fileName is copied to topath/toFileName in the same
     * directory in 1 KiB chunks, then the source is deleted.
     */
    public static void copyFile(String topath, String fileName, String toFileName) {
        try {

            File directory = new File(topath);
            if (!directory.exists())
                directory.mkdirs();

            InputStream in = new FileInputStream(topath + "/" + fileName);
            OutputStream out = new FileOutputStream(topath + "/" + toFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // write the output file (You have now copied the file)
            out.flush();
            out.close();

            // The source is deleted only after the copy finished and the output was closed; an
            // exception earlier leaves both files as they were.
            new File(topath + "/" + fileName).delete();

        } catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    /**
     * Blocking form POST of a new entry, so it must run off the main thread. UI feedback is posted
     * back with runOnUiThread: SubmittedToast plus an analytics event on success, LoginErrorToast
     * on any exception.
     */
    public static void postNewWord(String nameP, String comment, String email, Activity activity, String profileId) {

        try {
            // Free-text fields are UTF-8 URL-encoded. email goes through String.valueOf, so null
            // is sent as the text "null".
            String name1 = URLEncoder.encode(nameP, "utf-8");
            String comment1 = URLEncoder.encode(comment, "utf-8");
            String deviceName = URLEncoder.encode(
                    Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
            String email1 = URLEncoder.encode(String.valueOf(email), "utf-8");
            // The id comes from the launching intent's "key" extra. If the extras are missing, the
            // NullPointerException lands in the catch and the error toast is shown.
            String data = "id="
                    + activity.getIntent().getExtras().getString("key")
                    + "&" + "name=" + name1 + "&" + "comment="
                    + comment1 + "&" + "device_id=" + deviceName + "&"
                    + "email=" + email1 + "&" + "imei=" + AppContext.getImei() +
                    (profileId == null ? "" : "&" + "ProfileID=" + profileId);

            URL url = new URL(activity.getString(R.string.newWords_url));
            URLConnection conn = url.openConnection();
            ((HttpURLConnection) conn).setDoOutput(true);
            ((HttpURLConnection) conn).setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            ((HttpURLConnection) conn).setRequestMethod("POST");
            OutputStreamWriter wr = new OutputStreamWriter(
                    conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();
            // Get the response
            InputStreamReader rd = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(rd);
            String line;
            StringBuilder sb = new StringBuilder();
            // The response is read to the end but its content is not used; reading it completes
            // the exchange before success is reported.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            rd.close();
            reader.close();
            activity.runOnUiThread(new SubmittedToast(activity));
            AnalyticsTracker.trackEvent(activity,
                    activity.getString(R.string.ga_harfmardom), activity.getString(R.string.ga_ersal),
                    "");
        } catch (Exception e) {
            activity.runOnUiThread(new LoginErrorToast(activity));
        }
    }

    /**
     * Same blocking POST flow as postNewWord, for comments on the item named by imagename in the
     * given category. Only IOException is caught, and it shows NetworkErrorToast.
     */
    public static void postComment(String name, String commentToPost,
                                   String email, Activity activity, String imagename, String category, String token) {

        try {
            String name1 = URLEncoder.encode(name, "utf-8");
            String comment1 = URLEncoder.encode(commentToPost, "utf-8");
            String deviceName = URLEncoder.encode(
                    Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
            String email1 = URLEncoder.encode(String.valueOf(email), "utf-8");

            String data = "id="
                    + imagename
                    + "&"
                    + "name="
                    + name1
                    + "&"
                    + "comment="
                    + comment1
                    + "&"
                    + "device_id="
                    + deviceName
                    + "&"
                    + "category="
                    + category
                    + "&"
                    + "email="
                    + email1
                    + "&"
                    + "imei="
                    + AppContext.getImei() + (token == null ? "" : "&" + "ProfileID=" + token);

            URL url = new URL(activity.getString(R.string.Comment_url_post));
            URLConnection conn = url.openConnection();
            ((HttpURLConnection) conn).setDoOutput(true);
            ((HttpURLConnection) conn).setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            ((HttpURLConnection) conn).setRequestMethod("POST");
            OutputStreamWriter wr = new OutputStreamWriter(
                    conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();
            // Get the response
            InputStreamReader rd = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(rd);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            rd.close();
            reader.close();
            activity.runOnUiThread(new SubmittedToast(activity));
            Subject subject=new Subject();
            // category is parsed only after the success toast has been queued; a non-numeric value
            // throws NumberFormatException out of this method, which the IOException handler does
            // not catch.
            subject.id=Integer.parseInt(category);
            AnalyticsTracker.trackEvent(activity,
                    activity.getString(R.string.ga_commentnews), activity.getString(R.string.ga_ersal),
                    subject.getTitle());
        } catch (IOException e) {
            activity.runOnUiThread(new NetworkErrorToast(activity));
        }
    }

    /**
     * Blocking POST of a user post under subCat, built like postNewWord. Success queues
     * ApprovalMessageTask on the UI thread, and an IOException queues NetworkErrorToastTask.
     */
    public static void postNewPost(String subCat, String nameP,
                                   String postBody, String email, Activity activity, String profileId) {

        try {
            String name2 = URLEncoder.encode(nameP, "utf-8");
            String body = URLEncoder.encode(postBody, "utf-8");
            String email1 = URLEncoder.encode(String.valueOf(email), "utf-8");
            // The device_id field carries the value from AppContext.getImei, not the manufacturer
            // and device string the other posts send.
            String data = "id="
                    + activity.getIntent().getExtras().getString("key") + "&"
                    + "CategoryID=" + subCat + "&"
                    + "Name=" + name2 + "&"
                    + "Body=" + body + "&"
                    + "email=" + email1 + "&"
                    + "device_id=" + AppContext.getImei() +
                    (profileId == null ? "" : "&" + "ProfileID=" + profileId);

            URL url = new URL(activity.getString(R.string.newPost_url));
            URLConnection conn = url.openConnection();
            ((HttpURLConnection) conn).setDoOutput(true);
            ((HttpURLConnection) conn).setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            ((HttpURLConnection) conn).setRequestMethod("POST");

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();

            // Get the response
            InputStreamReader rd = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(rd);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            rd.close();
            reader.close();
            activity.runOnUiThread(new ApprovalMessageTask(activity));
            AnalyticsTracker.trackEvent(activity,
                    activity.getString(R.string.ga_shekarestan), activity.getString(R.string.ga_ersal),
                    "");
        } catch (IOException e) {
            activity.runOnUiThread(new NetworkErrorToastTask(activity));
        }
    }

    /**
     * Hands every argument to ProfileSubmitTask on a new thread. The constructor takes them in a
     * different order from this method's parameters, so both must be changed together.
     */
    public static void startMatchTask(String league, String mySpinnerItemselect, String myMatchDate, String myMatchTime, String team1, String team2,
                                      Activity activity, String username, boolean phoneBind,
                                      String birthDateText, String hashedPassword, boolean isNewUser, boolean isDefaultProfile, int genderIndex, String email) {
        startNewThread(new ProfileSubmitTask(team1, team2, myMatchDate, myMatchTime, league, birthDateText, hashedPassword,
                email, isNewUser, activity, mySpinnerItemselect, genderIndex, phoneBind, username, isDefaultProfile));
    }

    /**
     * Appends a title row, an icons row and a column header, then one row per entry of the "main"
     * array, using the shared typeface.
     */
    public static void populateOlympicMedals(JSONObject result, Context context, LinearLayout buttonContainer) {
        try {
            Typeface myTypeface = FontProvider.getTypeface();
            LayoutInflater inflater = LayoutInflater.from(context);
            JSONArray jsonarray = result.getJSONArray("main");
            View view = inflater.inflate(
                    R.layout.olympicmaintitle, null, false);
            TextView txviewpage = (TextView) view.findViewById(R.id.titleolympic);
            txviewpage.setTypeface(myTypeface);
            buttonContainer.addView(view);

            RelativeLayout view2 = (RelativeLayout) inflater.inflate(
                    R.layout.olympicicons, null, false);
            buttonContainer.addView(view2);

            RelativeLayout view3 = (RelativeLayout) inflater.inflate(
                    R.layout.olympictitle, null, false);
            buttonContainer.addView(view3);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject c = jsonarray.getJSONObject(i);

                LinearLayout view0 = (LinearLayout) inflater.inflate(
                        R.layout.olympicbody, null, false);
                TextView no = (TextView) view0.findViewById(R.id.no);
                TextView business_Titles = (TextView) view0.findViewById(R.id.title);
                TextView business_copper = (TextView) view0.findViewById(R.id.copper);
                TextView business_silver = (TextView) view0.findViewById(R.id.silver);
                TextView business_gold = (TextView) view0.findViewById(R.id.gold);
                TextView business_total = (TextView) view0.findViewById(R.id.total);
                no.setTypeface(myTypeface);
                business_Titles.setTypeface(myTypeface);
                business_copper.setTypeface(myTypeface);
                business_silver.setTypeface(myTypeface);
                business_gold.setTypeface(myTypeface);
                business_total.setTypeface(myTypeface);
                // Ranks are 1-based positions in the server array, not values read from the JSON.
                no.setText("" + (i + 1));
                business_Titles.setText(c.get("name").toString());
                business_copper.setText(c.get("bronze").toString());
                business_silver.setText(c.get("silver").toString());
                business_gold.setText(c.get("gold").toString());
                business_total.setText(c.get("total").toString());
                buttonContainer.addView(view0);
            }

            // Event code 3 signals that the table is complete. On an exception, rows already added
            // stay and no event is posted.
            de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(null, 3, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the view can still scroll toward its top. Before ICE_CREAM_SANDWICH, lists
     * check the first visible position and the first child's top against the top padding, and
     * other views check scrollY. Later versions ask ViewCompat with direction -1, meaning upward.
     */
    public static boolean canScrollUp(View view) {
        boolean canScrollHorizontally = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                AbsListView absListView = (AbsListView) view;
                canScrollHorizontally = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                canScrollHorizontally = view.getScrollY() > 0;
            }
        } else {
            canScrollHorizontally = android.support.v4.view.ViewCompat.canScrollVertically(view, -1);
        }
        return canScrollHorizontally;
    }

    /**
     * Width counterpart of getScreenHeight, in pixels.
     */
    public static int getScreenWidth(Context activity) {
        return getDisplaySize(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).x;
    }

    /**
     * Returns v's bounds in screen coordinates, or null for a null view or when
     * getLocationOnScreen throws.
     */
    private static Rect getViewRect(View v) {
        if (v == null) {
            return null;
        } else {
            int[] location = new int[2];
            try {
                v.getLocationOnScreen(location);
            } catch (NullPointerException e) {
                return null;
            }
            Rect rect = new Rect();
            // Density is cast to int before multiplying, so the shift is 10 px at density 2.0 but
            // only 5 px at 1.5.
            rect.left = location[0] + ((int) AppContext.getDensity()) * 5;
            rect.top = location[1];
            rect.right = rect.left + v.getWidth();
            rect.bottom = rect.top + v.getHeight();
            return rect;
        }
    }

    /**
     * Numeric input is normalised through Integer.parseInt and given the mark suffix, with
     * selected true; "067" becomes "67" plus the mark. Anything that does not parse, including
     * null, is kept as text with selected false.
     */
    private static ListItem parseNumberWithMark(String value, Activity activity) {
        ListItem listItem = new ListItem();
        try {
            value = Integer.parseInt(value) + activity.getString(R.string.qut_mark);
            listItem.selected = true;
        } catch (Exception e) {
            listItem.selected = false;
        }
        listItem.text = value;
        return listItem;
    }

    /**
     * Object-response variant of fetchWithVolley. Content is shown before the request starts, and
     * both listeners receive the event id, category and URL.
     */
    public static void requestLeagueVolley(Activity activity, String url, View contentLoadingStub, View inflatedView, int eventid, String category) {
        inflatedView.setVisibility(View.VISIBLE);
        contentLoadingStub.setVisibility(View.GONE);
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(url, null,
                new CachingJsonObjectListener(activity, url, eventid, category),
                new RetryErrorListener(activity, eventid, category, url));
        VolleyController.getInstance().addToRequestQueue(request, "org.telegram.messenger");
    }

    /**
     * Draws the league table from the response cached under url.hashCode(). On a miss it posts
     * event 666 and the offline warning so the screen still leaves its loading state. Malformed
     * JSON is only printed, and then no event is posted.
     */
    public static void loadLeagueTable(Context context, String url, LinearLayout buttonContainer) {
        SharedPreferences prefs = context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        try {
            String prefKey = String.valueOf(url.hashCode());
            String oldJson = prefs.getString(prefKey, null);
            if (oldJson != null) {
                JSONObject response = new JSONObject(prefs.getString(prefKey, ""));
                populateLeagueTable(response, context, buttonContainer);
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(null, 666, null));
                ToastThrottle.showToastOnce(context, context.getString(R.string.offline_warning));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the light gray background and content text colour from resources to the given view.
     */
    public static void applyGrayStyle(TextView textView, Context context) {
        textView.setBackgroundColor(context.getResources().getColor(R.color.color_graylight));
        textView.setTextColor(context.getResources().getColor(R.color.pinterest_content_font));
    }

    /**
     * Blocking form POST whose trimmed reply becomes an EventBus message. It must run off the main
     * thread, and failures are only printed.
     */
    public static void sendPostRequest(String postBody, String url) {
        try {

            URL urlGot = new URL(url);
            URLConnection conn = urlGot.openConnection();
            ((HttpURLConnection) conn).setDoOutput(true);
            ((HttpURLConnection) conn).setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            ((HttpURLConnection) conn).setRequestMethod("POST");

            OutputStreamWriter wr = new OutputStreamWriter(
                    conn.getOutputStream());
            wr.write(postBody);
            wr.flush();
            wr.close();
            InputStreamReader rd = new InputStreamReader(conn.getInputStream());
            BufferedReader reader = new BufferedReader(rd);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            // A reply of exactly "e-1" posts EventMessage(1, 0), "eb-1" posts EventMessage(2, 0),
            // any other non-empty reply is posted as text, and an empty reply posts nothing.
            String serverAnswer = sb.toString().trim();
            if (serverAnswer.length() > 0
                    && serverAnswer.contentEquals("e-1")) {
                de.greenrobot.event.EventBus.getDefault().post(
                        new EventMessage(1, (byte) 0));
            } else if (serverAnswer.length() > 0
                    && serverAnswer.contentEquals("eb-1")) {
                de.greenrobot.event.EventBus.getDefault().post(
                        new EventMessage(2, (byte) 0));
            } else if (serverAnswer.length() > 0) {
                de.greenrobot.event.EventBus.getDefault().post(
                        new EventMessage(serverAnswer, '\0'));
            }
            rd.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the view up by animationHeight pixels relative to its current translation, so two
     * calls move it twice as far. The platform animator is used above HONEYCOMB_MR1 and the
     * nineoldandroids one otherwise. Always returns true.
     */
    public static boolean slideViewUp(View view, int animationHeight, int animationDuration) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            view.animate().translationYBy(-animationHeight).setDuration(animationDuration)
                    .setInterpolator(new AccelerateInterpolator()).start();
        } else {
            com.nineoldandroids.view.ViewPropertyAnimator.animate(view).translationYBy((float) -animationHeight).setDuration(animationDuration)
                    .setInterpolator(new AccelerateInterpolator()).start();
        }
        return true;
    }

    /**
     * Uses Double.parseDouble, so "1e3", " 12 ", "NaN" and "Infinity" all count as numeric. Only
     * NumberFormatException is caught; null input throws NullPointerException.
     */
    public static boolean isNumeric(String str) {
        boolean b = false;
        try {
            double d = Double.parseDouble(str);
            b = true;
        } catch (NumberFormatException nfe) {
            b = false;
        }
        return b;
    }

    /**
     * Width in density-independent units decides the layout: below 340 gives 1, 340 to 350 gives
     * 3, 351 to 1199 gives 2, and 1200 or more gives 3. A 360-unit phone gets 2. Any exception
     * falls back to 1.
     */
    private static int getColumnCount(Context context) {
        int density;
        try {
            density = (int) (getScreenWidth(context)
                    / AppContext.getDensity());
            if (density >= 340) {
                if (!(density > 350 && density < 1200)) {
                    return 3;
                }
                return 2;
            }
            return 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * The file name is the decimal hashCode of the key and may be negative, for example "-12345".
     * Different keys with the same hash map to the same file.
     */
    public static File getCacheFile(String keyName, String tempStorage) {
        String prefKey = String.valueOf(keyName.hashCode());
        return new File(tempStorage, prefKey);
    }

    /**
     * Hex SHA-256 of the UTF-8 bytes: 64 lowercase characters.
     */
    public static String sha256Hex(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String str = text;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.reset();
        byte[] buffer = str.getBytes("UTF-8");
        byte[] digest = md.digest(buffer);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            // Adding 0x100 forces three hex digits before the first is dropped, which keeps
            // two-digit padding: byte 0x0a gives 266, "10a", then "0a".
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16)
                    .substring(1));
        }
        return sb.toString();
    }

    /**
     * Hex MD5 of the UTF-8 bytes, 32 lowercase characters, using the same padding trick as
     * sha256Hex.
     */
    public static String md5(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] digest = md.digest(text.getBytes("UTF-8"));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; ++i) {
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    static void populateLeagueTable(JSONObject result, Context context, LinearLayout buttonContainer) {
        // Logos are cached in memory and on disk, and the same placeholder is shown while loading
        // and on failure.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.picload).showImageOnFail(R.drawable.picload).build();
        try {
            Typeface myTypeface = FontProvider.getTypeface();
            LayoutInflater inflater = LayoutInflater.from(context);
            JSONArray jsonarray = result.getJSONArray("Table");
            ImageLoader imageLoader=ImageLoader.getInstance();

            // A single-column result selects the compact header and row layouts; any other count
            // uses the extended ones. Header and rows are chosen by the same test so that their
            // columns line up.
            int i = getColumnCount(context);
            if (i != 1) {
                RelativeLayout view = (RelativeLayout) inflater.inflate(
                        R.layout.leaguetabletitleextended, null, false);
                buttonContainer.addView(view);
            } else {
                RelativeLayout view = (RelativeLayout) inflater.inflate(
                        R.layout.leaguetabletitleextendedsmall, null,
                        false);
                buttonContainer.addView(view);
            }
            for (int j = 0; j < jsonarray.length(); j++) {
                RelativeLayout view0;
                JSONObject c = jsonarray.getJSONObject(j);

                if (i != 1) {
                    view0 = (RelativeLayout) inflater.inflate(
                            R.layout.leaguetableextended, null, false);
                } else {
                    view0 = (RelativeLayout) inflater.inflate(
                            R.layout.leaguetableextendedsmall, null,
                            false);
                }
                TextView no = (TextView) view0.findViewById(R.id.no);
                ImageView logo = (ImageView) view0.findViewById(R.id.logo);
                TextView business_Titles = (TextView) view0.findViewById(R.id.title);

                TextView business_score = (TextView) view0.findViewById(R.id.score);
                TextView business_game = (TextView) view0.findViewById(R.id.game);
                TextView business_difference = (TextView) view0.findViewById(R.id.diff);
                TextView business_defeat = (TextView) view0.findViewById(R.id.defeats);
                TextView business_draw = (TextView) view0.findViewById(R.id.draw);
                TextView business_victory = (TextView) view0.findViewById(R.id.victories);

                no.setTypeface(myTypeface);
                business_Titles.setTypeface(myTypeface);
                business_score.setTypeface(myTypeface);

                business_game.setTypeface(myTypeface);
                business_difference.setTypeface(myTypeface);
                business_defeat.setTypeface(myTypeface);
                business_draw.setTypeface(myTypeface);
                business_victory.setTypeface(myTypeface);
                // Positions are 1-based array order; logos load asynchronously into each row.
                no.setText(j + 1 + "");
                imageLoader.displayImage(c.get("Flag")
                        .toString(), logo, imageOptions);

                business_Titles.setText(c.get("Team").toString());
                business_difference.setText(c.get("Diff").toString());
                business_game.setText(c.get("Played").toString());
                business_score.setText(c.get("Points").toString());
                business_victory.setText(c.get("Victories").toString());
                business_defeat.setText(c.get("Defeats").toString());
                business_draw.setText(c.get("Draws").toString());

                buttonContainer.addView(view0);
            }

            // Event 666 is the completion signal that loadLeagueTable also posts on a cache miss.
            de.greenrobot.event.EventBus.getDefault().post(new ResultEvent(null, 666, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "-" when the first value is empty and the second is "0", when the first is "0", or
     * when the second is empty; otherwise it returns the first. ("3", "1") gives "3", and ("3",
     * "") gives "-". The non-short-circuit & and | evaluate every test, so null arguments throw.
     */
    public static String dashIfEmpty(String buildString1, String buildString2) {
        return ((buildString1.length() == 0 & buildString2.contentEquals("0")) | (buildString1.contentEquals("0")) | (buildString2.length() ==
                0)) ? "-" : buildString1;
    }

    /**
     * True when the first character's code is above 500; null and empty strings give false.
     */
    public static boolean isPersianText(String text) {
        return text != null && text.length() > 0 && text.charAt(0) > 500;
    }

    /**
     * The subject has every colon removed, while the email extra keeps the raw subject. A flag is
     * added and the type is text/plain so that text-sharing apps resolve it.
     */
    private static Intent createTextIntent(String msg, String subject) {
        Intent textIntent = new Intent("android.intent.action.SEND");
        textIntent.putExtra("android.intent.extra.SUBJECT", subject.replace(":", ""));
        textIntent.putExtra("android.intent.extra.EMAIL", subject);
        textIntent.putExtra("android.intent.extra.TEXT", msg);
        textIntent.addFlags(1);
        textIntent.setType("text/plain");
        return textIntent;
    }
}
