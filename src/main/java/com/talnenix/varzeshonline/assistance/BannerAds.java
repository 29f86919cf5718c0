/*
 * Builds a swipeable ad banner for one news category and reports ad views to a server. setupBanner
 * reads the ad list passed in the activity's intent and keeps the ads of the given category. If
 * any remain, it inflates a pager with a page indicator, sizes it as a share of the screen height
 * and adds it as the list's parallax header. It returns the banner height in pixels, or 0 when
 * nothing was added or an exception occurred. postBannerStats works separately from it and sends
 * one form-encoded POST per call.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BannerPagerAdapter;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class BannerAds {
    
    /**
     * Any exception inside the try, such as a Category that is not an integer or a missing
     * BannerSize, is printed and the result becomes 0.
     */
    public static int setupBanner(Activity c, int cat, ParallaxListView listView) {

        String adsJson = c.getIntent().getExtras().getString("Ads");
        int bannerHeight = 0;
        if (adsJson != null && !adsJson.equals("")) {
            XmlItemParser adsParser = new XmlItemParser(adsJson, "Ads");
            try {
                adsParser.parse();
                ArrayList mAds = new ArrayList();
                HashMap ad;
                // Each matching item is copied into a new map under new key names: ImageUrl
                // becomes Image and WebLink becomes Link, while the other fields keep their names.
                for (HashMap item : (ArrayList<HashMap>) adsParser.getItems()) {
                    int int1 = Integer.parseInt((String) item.get("Category"));
                    if (cat == int1) {
                        ad = new HashMap();
                        ad.put("Image", item.get("ImageUrl"));
                        ad.put("Title", item.get("Title"));
                        ad.put("Link", item.get("WebLink"));
                        ad.put("NewsID", item.get("NewsID"));
                        ad.put("Category", item.get("Category"));
                        ad.put("BannerSize", item.get("BannerSize"));
                        ad.put("ID", item.get("ID"));
                        ad.put("IsMedia", item.get("IsMedia"));
                        mAds.add(ad);
                    }
                }

                if (mAds.size() != 0) {
                    LayoutInflater inflater = LayoutInflater.from(c);
                    //set height of pager
                    String bannerSize = (String) ((HashMap) mAds.get(0)).get("BannerSize");
                    // The first ad's BannerSize is read as a percentage of the display height, so
                    // every page gets that one height. For example, 30 on a 1920-pixel-tall
                    // display gives f = 0.3 and a 576-pixel banner.
                    float f = 0.01f * Float.parseFloat(bannerSize);
                    Point size = NewsHelper.getDisplaySize(((WindowManager) AppContext.getInstance().getSystemService(c.WINDOW_SERVICE)).getDefaultDisplay());
                    bannerHeight = (int) ((float) size.y * f);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                            bannerHeight);
                    
                    RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.banner_view_pager, null);
                    rl.setTag(f);
                    ViewPager vp = (ViewPager) rl.findViewById(R.id.view_pager);
                    rl.setLayoutParams(lp);

                    BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(mAds.size(), mAds, inflater);
                    vp.setAdapter(bannerAdapter);

                    CirclePageIndicator cpi = (CirclePageIndicator) rl.findViewById(R.id.indicator);

                    cpi.setViewPager(vp);
                    listView.addParallaxHeader(rl);
                    // Top padding is set to 0 so the header sits flush with the top of the list.
                    listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(),
                            listView.getPaddingBottom());
                    // With a single ad the indicator would show only one dot, so it is hidden.
                    if (mAds.size() == 1) {
                        cpi.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ellleme) {
                ellleme.printStackTrace();
                bannerHeight = 0;
            }
        }

        return bannerHeight;
    }

    
    /**
     * This is a blocking network call, and Android refuses network I/O on the main thread, so call
     * it from a worker thread. The body carries the banner id, page id and device IMEI under fixed
     * field names, plus ProfileID when a profile id is stored. Any failure is only printed, and
     * once the connection is opened it is disconnected in finally.
     */
    public static void postBannerStats(String bannerID, String pageId, Context c) {
        HttpURLConnection conn = null;
        try {
            SharedPreferences pref = c.getSharedPreferences("com.talnenix.latestnews", c.MODE_PRIVATE);
            String PID = "";
            if (pref.getString("PID", null) != null) {
                PID = "&ProfileID=" + pref.getString("PID", null);
            }
            String data = "ewpyTv=" + bannerID + "&JuMfXk=" + pageId + "&ccfNvC=" + AppContext.getImei() + PID;

            URL url = new URL(AppContext.getInstance().getString(R.string.ban_u_c));
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();
            // The reply is read to the end before the streams are closed, and its content is not
            // returned.
            InputStreamReader reader = new InputStreamReader(conn.getInputStream());
            BufferedReader rd = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line = null;
            // Read Server Response
            while ((line = rd.readLine()) != null) {
                // Append server response in string
                sb.append(line + "\n");
            }
            reader.close();
            rd.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
