/*
 * Loads the home screen's subject tiles in the background and binds them to a StaggeredGridView.
 * loadSubjects fetches fresh XML, sorts it by order, packs it with GridPacker, rewrites the
 * subject table and stores the raw XML and fetch time in preferences. On any exception, including
 * the deliberate one for a recent fetch, it rebuilds the list from stored Subject rows with
 * loadCachedSubjects instead. Both paths attach the raw Advertisement block to the first item
 * under "Ads". onPreExecute shows the progress layout and starts a timer that onPostExecute stops
 * and reports to analytics.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.adapters.StaggeredGridAdapter;
import com.talnenix.varzeshonline.adapters.StaggeredGridView;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.GridPacker;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.storage.Subject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public final class SubjectListLoader extends AsyncTask {

    private LinearLayout progressLayout;
    private StaggeredGridView gridView;
    Activity activity;

    /**
     * Holds the start timestamp from onPreExecute, then is overwritten in onPostExecute with the
     * elapsed milliseconds.
     */
    private long startTime;
    public SubjectListLoader(Activity activity, StaggeredGridView gridView) {
        super();
        this.activity = activity;
        this.gridView = gridView;
        // The progress view is looked up from the activity at construction, so the activity's
        // layout must already be set.
        this.progressLayout = (LinearLayout) this.activity.findViewById(R.id.progress);

    }

    /**
     * Both paths return an AsyncResult wrapping a list; any exception in the fetch path lands in
     * the catch, which serves stored rows.
     */
    private AsyncResult loadSubjects() {
        SharedPreferences preferences = activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        try {
            Calendar calendar = Calendar.getInstance();
            // A missing timestamp defaults to 0, which makes the gap huge and forces a fetch on
            // the first run.
            long fetchTime = preferences.getLong("lastEnter", 0);
            long milis = calendar.getTimeInMillis() - fetchTime;
            // Whole minutes since the last fetch: 150000 ms gives 2, which still counts as recent
            // because the test is greater than 2.
            long differMinutes = milis / (1000 * 60);

            Subject subjectModel = new Subject();
            // A recent fetch with stored subjects goes straight to the cached copy
            if (!(differMinutes > 2) && Subject.count() > 1) throw new Exception();

            boolean isNeedLoadImage = preferences.getBoolean("preference_LoadPhoto", true);
            String xmlUrl = activity.getString(R.string.homne_url);

            // The photo preference picks photo=1 or photo=0, and ads=1 is always added, giving for
            // example ?photo=1&ads=1.
            xmlUrl = isNeedLoadImage ? xmlUrl + "?photo=1" : xmlUrl + "?photo=0";
            xmlUrl += "&ads=1";
            final String xmlResponse = XmlItemParser.fetchText(xmlUrl);
            XmlItemParser parser = new XmlItemParser(xmlResponse, "News");
            parser.parse();

            // Old rows go only after every item has parsed, so a parse failure leaves the stored
            // rows for the fallback.
            ArrayList<HashMap<String, String>> parsedSubjects = parser.getItems();
            // sortByOrder reorders the list in place and returns the same list.
            parsedSubjects = sortByOrder(parsedSubjects);
            ArrayList<HashMap<String, String>> packedSubjects = GridPacker.packItems(parsedSubjects,activity);

            int index = 0;
            ArrayList<Subject> parsedModels = new ArrayList<>();
            for (HashMap<String, String> mapObject : packedSubjects) {
                Subject modelObject = new Subject();
                modelObject.id = Integer.parseInt(mapObject.get("id"));
                modelObject.title = mapObject.get("title");
                modelObject.imgUrl = mapObject.get("thumb_url");
                modelObject.img2Url = mapObject.get("thumb_url2");
                modelObject.img3Url = mapObject.get("thumb_url3");
                modelObject.orders = Integer.parseInt(mapObject.get("order"));
                modelObject.defaultSubcategory = Integer.parseInt(mapObject.get("defaultsubcategory"));

                modelObject.xAxis = Integer.parseInt(mapObject.get("xaxis"));
                modelObject.yAxis = Integer.parseInt(mapObject.get("yaxis"));
                // A missing isbannerstyle becomes 0, unlike the numeric fields, where a missing
                // value makes parseInt throw and drops to the cached path.
                boolean isvalid = mapObject.get("isbannerstyle") != null;
                modelObject.bannerStyle = isvalid && mapObject.get("isbannerstyle").contentEquals("1") ? 1 : 0;
                modelObject.listType = Integer.parseInt(mapObject.get("listtype"));
                // tileIndex records the packed position and is stored as tileorder.
                modelObject.tileIndex = index++;
                parsedModels.add(modelObject);
            }

            Subject.deleteAll();
            for (Subject modelObject : parsedModels) {

                ContentValues cv = new ContentValues();

                // If inserting throws, the row with the same id is deleted and re-inserted with
                // insertOrThrow, so the later item wins; a second failure goes to the outer catch
                // after the table was cleared.
                try {
                    cv.put("id", modelObject.id);
                    cv.put("title", modelObject.title);
                    cv.put("imgUrl", modelObject.imgUrl);
                    cv.put("img2Url", modelObject.img2Url);
                    cv.put("img3Url", modelObject.img3Url);
                    cv.put("orders", modelObject.orders);
                    cv.put("xaxis", modelObject.xAxis);
                    cv.put("yaxis", modelObject.yAxis);
                    cv.put("tileorder",modelObject.tileIndex);
                    cv.put("isbannerstyle", modelObject.bannerStyle);
                    cv.put("defaultsubcategory", modelObject.defaultSubcategory);
                    cv.put("listtype",modelObject.listType);
                    HomeActivity.sharedState.database.insert("subject", null, cv);
                } catch (Exception ex) {
                        ex.printStackTrace();
                        HomeActivity.sharedState.database.delete("subject", "id=?", new String[]{String.valueOf(modelObject.id)});
                        HomeActivity.sharedState.database.insertOrThrow("subject", null, cv);
                }
            }

            // The timestamp and raw XML are stored only after the table is rewritten, so an
            // earlier failure leaves the previous values for the fallback.
            preferences.edit().putLong("lastEnter", calendar.getTimeInMillis()).commit();
            preferences.edit().putString("xml", xmlResponse).commit();

            // extractAdvertisement never returns null, so "Ads" is set whenever the response is
            // non-null; an empty packed list makes get(0) throw and sends control to the cached
            // path.
            String addsString = xmlResponse != null ? extractAdvertisement(xmlResponse) : null;
            if (addsString != null)
                packedSubjects.get(0).put("Ads", addsString);
            return new AsyncResult(packedSubjects);

        } catch (Exception e) {
            // The fallback uses the last stored XML only for its ad block; when no rows exist it
            // posts ErrorDialogRunnable to the UI thread and still returns the empty list.
            String xmlResponse = preferences.getString("xml", null);
            AsyncResult result = new AsyncResult(loadCachedSubjects(xmlResponse));
            if (((ArrayList) result.getValue()).size() == 0) {
                activity.runOnUiThread(new ErrorDialogRunnable(SubjectListLoader.this));
            }
            return result;
        }
    }

    /**
     * Returns the first Advertisement element including its tags, or an empty string when the
     * input is null or the start tag is absent; any exception from substring is swallowed into the
     * empty string.
     */
    public static String extractAdvertisement(String xmlResponse) {
        String adsString = "";
        try {
            if (xmlResponse != null) {
                String indexOfAdsKey = "<Advertisement>";
                int startIndex = xmlResponse.indexOf(indexOfAdsKey);
                if (startIndex != -1) {
                    int endIndex = xmlResponse.indexOf("</Advertisement>") + "</Advertisement>".length();
                    adsString = xmlResponse.substring(startIndex, endIndex);
                }
            }
        } catch (Exception e) {
        }
        return adsString;

    }
    /**
     * Exchange sort by numeric order, ascending, in place. Orders 3, 1, 2 become 1, 2, 3. Equal
     * orders may swap relative positions, and a missing or non-numeric order throws.
     */
    private static ArrayList sortByOrder(ArrayList<HashMap<String, String>> parsedSubjects) {
        for (int i = 0; i < parsedSubjects.size() - 1; i++) {
            for (int j = i + 1; j < parsedSubjects.size(); j++) {
                int order1 = Integer.parseInt(parsedSubjects.get(j).get("order"));
                int order2 = Integer.parseInt(parsedSubjects.get(i).get("order"));
                if (order1 < order2) {
                    HashMap<String, String> temp = parsedSubjects.get(i);
                    parsedSubjects.set(i, parsedSubjects.get(j));
                    parsedSubjects.set(j, temp);
                }
            }
        }
        return parsedSubjects;
    }
    /**
     * Turns stored Subject rows back into maps with the parser's key names, so the adapter sees
     * one shape on both paths. tileIndex is not copied, and the ad block is attached only when at
     * least one row exists.
     */
    private static ArrayList loadCachedSubjects(String xml) {
        ArrayList<HashMap<String, String>> cachedSubjects = new ArrayList<>();
        Subject modelObject = new Subject();
        List<Subject> subjects = (List<Subject>) Subject.getAllSubjects();
        for (Subject mapObject : subjects) {

            HashMap<String, String> subjectHashMap = new HashMap<>();
            subjectHashMap.put("id", String.valueOf(mapObject.id));
            subjectHashMap.put("title", mapObject.title);
            subjectHashMap.put("thumb_url", mapObject.imgUrl);
            subjectHashMap.put("thumb_url2", mapObject.img2Url);
            subjectHashMap.put("thumb_url3", mapObject.img3Url);
            subjectHashMap.put("order", String.valueOf(mapObject.orders));
            subjectHashMap.put("defaultsubcategory", String.valueOf(mapObject.defaultSubcategory));

            subjectHashMap.put("xaxis", String.valueOf(mapObject.xAxis));
            subjectHashMap.put("yaxis", String.valueOf(mapObject.yAxis));
            subjectHashMap.put("isbannerstyle", String.valueOf(mapObject.bannerStyle));
            subjectHashMap.put("listtype", String.valueOf(mapObject.listType));

            cachedSubjects.add(subjectHashMap);
        }
        String addsString = xml != null && cachedSubjects.size() > 0 ? extractAdvertisement(xml) : null;
        if (addsString != null)
            cachedSubjects.get(0).put("Ads", addsString);
        return cachedSubjects;
    }


    @Override
    protected final Object doInBackground(Object[] params) {
        AsyncResult result = loadSubjects();
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onPostExecute(Object result) {
        AsyncResult castResult = (AsyncResult) result;
        // The progress layout is hidden on both outcomes.
        progressLayout.setVisibility(View.GONE);
        if (castResult.getError() != null) {
            AlertDialog.Builder dlgAlert = new AlertDialog.Builder(activity);
            dlgAlert.setMessage(activity.getString(R.string.error_network));
            dlgAlert.setTitle(activity.getString(R.string.error_network_title));
            dlgAlert.setPositiveButton(activity.getString(R.string.ok), null);
            dlgAlert.setCancelable(true);
            dlgAlert.create().show();
        } else {
            StaggeredGridAdapter adapter = new StaggeredGridAdapter(activity, (ArrayList<HashMap<String, String>>) castResult.getValue(), gridView);
            gridView.setAdapter(adapter);
        }
        // startTime becomes the elapsed time, e.g. started at 1000 and finished at 1850 gives 850
        // ms for the loading-speed timing.
        startTime = System.currentTimeMillis() - startTime;
        AnalyticsTracker.trackTiming(activity, activity.getString(R.string.ga_loading_speedmain), startTime, "");
    }

    @Override
    protected final void onPreExecute() {
        progressLayout.setVisibility(View.VISIBLE);
        startTime = System.currentTimeMillis();
    }
}
