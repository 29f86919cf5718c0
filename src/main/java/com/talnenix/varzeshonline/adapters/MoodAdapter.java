/*
 * List adapter for mood poll results, where each item is a map with "mood", "isCheck" and "rate"
 * strings. getView inflates a fresh row on every call. It sets the icon, label and tag for the
 * mood and tints the icon red when "isCheck" is "1". It fills a progress bar with the row's share
 * of the summed rates. Rows reached while moving to a higher position for the first time slide in.
 * shownPositions and lastPosition carry that animation state between calls.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MoodAdapter extends BaseAdapter {
    private ArrayList items;
    /**
     * Set by each adapter to an inflater from that adapter's activity.
     */
    private LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Every rendered position is appended, including repeats, so the list grows with each getView
     * call.
     */
    ArrayList shownPositions;
    /**
     * Starts at -1, so position 0 counts as moving forward on the first call.
     */
    private int lastPosition;
    private final Typeface typeface;
    private Activity activity;
    private DisplayMetrics displayMetrics;

    public MoodAdapter(Activity activity, ArrayList items, DisplayMetrics displayMetrics) {
        this.lastPosition = -1;
        this.typeface = FontProvider.getTypeface();
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The shared loader is initialised once through AppContext if no earlier caller has done
        // so.
        if (!ImageLoader.getInstance().isInited()) {
            AppContext.initImageLoader();
        }
        this.imageLoader = ImageLoader.getInstance();
        this.shownPositions = new ArrayList();
        this.displayMetrics = displayMetrics;
    }

    public final ArrayList getItems() {
        return this.items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Returns the boxed position rather than the map. The data itself is reached through getItems.
     */
    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            HashMap<String, String> temp = new HashMap<>();
            temp = (HashMap) this.items.get(position);
            // convertView is never reused, so no earlier row state needs resetting.
            View view = inflater.inflate(R.layout.mood_item, null);
            ImageView imv = (ImageView) view.findViewById(R.id.mood_icon);
            imv.setVisibility(View.VISIBLE);
            CheckedTextView check = (CheckedTextView) view.findViewById(R.id.check);
            TextView text = (TextView) view.findViewById(R.id.text);
            TextView desc = (TextView) view.findViewById(R.id.desc);
            ProgressBar b1 = (ProgressBar) view.findViewById(R.id.bar1);
            if (temp.get("mood") == "astonished") {
                imv.setImageResource(R.drawable.confused);
                text.setText(AppContext.getInstance().getString(R.string.astonished));
                text.setTag("astonished");
            } else if (temp.get("mood") == "pleased") {
                imv.setImageResource(R.drawable.smile);
                text.setText(AppContext.getInstance().getString(R.string.pleased));
                text.setTag("pleased");
            } else if (temp.get("mood") == "indifferent") {
                imv.setImageResource(R.drawable.dontcare);
                text.setText(AppContext.getInstance().getString(R.string.indifferent));
                text.setTag("indifferent");
            } else if (temp.get("mood") == "worried") {
                imv.setImageResource(R.drawable.angry);
                text.setText(AppContext.getInstance().getString(R.string.worried));
                text.setTag("worried");
            } else if (temp.get("mood") == "sorry") {
                imv.setImageResource(R.drawable.sad);
                text.setText(AppContext.getInstance().getString(R.string.sorry));
                text.setTag("sorry");
            }
            // A missing "isCheck" value throws here. The catch below then turns the row into null.
            if (((String) temp.get("isCheck")).equals("1")) {
                check.setChecked(true);
                imv.setColorFilter(this.activity.getResources().getColor(R.color.fab_material_red_500), PorterDuff.Mode.SRC_ATOP);
            } else {
                imv.clearColorFilter();
            }
            // The total is recomputed over all items for every row. Each "rate" must parse as an
            // int, or the catch returns null.
            int sum = 0;
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                sum += Integer.parseInt((String) ((HashMap) it.next()).get("rate"));
            }
            // Integer division truncates. For example, rates 3, 5 and 2 sum to 10, so the row
            // rated 3 gets 30 and the row rated 5 gets 50. A zero sum gives 0 without dividing.
            int percent = sum > 0 ? (Integer.parseInt((String) temp.get("rate")) * 100) / sum : 0;
            b1.setIndeterminate(false);
            // Adds 2 to the percentage, so 0% draws as 2 and 30% as 32.
            b1.setProgress(percent + 2);
            text.setTypeface(this.typeface);
            desc.setTypeface(this.typeface);
            desc.setText((CharSequence) temp.get("rate"));
            // The row starts a third of the screen height lower and ends 3 pixels up. For example,
            // a 1920-pixel screen starts it 640 pixels down. Scrolling back up never animates,
            // because lastPosition only tracks the latest call.
            if (position > this.lastPosition && !this.shownPositions.contains(Integer.valueOf(position))) {
                Animation animation = new TranslateAnimation(0.0f, 0.0f, (float) (this.displayMetrics.heightPixels / 3), -3.0f);
                animation.setDuration(500);
                animation.setInterpolator(new DecelerateInterpolator());
                view.startAnimation(animation);
            }
            this.shownPositions.add(Integer.valueOf(position));
            this.lastPosition = position;
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
