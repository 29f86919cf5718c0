/*
 * Builds and immediately shows a centered popup listing five moods with their counts for one news
 * item, with the item's stored mood pre-checked. Each row is a HashMap of mood, rate, desc and
 * isCheck strings. MoodAdapter displays these rows, MoodItemClickListener toggles them, and
 * SaveMoodClickListener persists the checked one. CloseClickListener dismisses the popup without
 * saving. The listeners read the popup's state through its package fields.
 */
package com.talnenix.varzeshonline.popups;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.MoodAdapter;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.storage.Mood;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Popup in which the user picks a mood for a news item.
 */
public final class MoodPopup {
	public MoodPopup(final Activity activity, NewsItem item,
			DisplayMetrics metrics1) {
		this.newsId = item.newsId;
		final LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final PopupWindow window = new PopupWindow(activity);
		window.setBackgroundDrawable(new ColorDrawable(0));
		int h = activity.getResources().getInteger(R.integer.height_tablet);
		// Width in dp is 260 plus excess_space_w, plus 10 more when height_tablet is 0; for
		// example, an excess of 20 with height_tablet 0 gives 290dp, which is 580px at density 2.
		int w = 260 + activity.getResources().getInteger(R.integer.excess_space_w);
		metrics = metrics1;
		if (h == 0) {
			w = w + 10;
		}
		View view = layoutInflater.inflate(R.layout.moods, null);
		((TextView) view.findViewById(R.id.YourMood))
				.setTypeface(FontProvider.getTypeface());
		saveButton = (TextView) view.findViewById(R.id.btnSaveMood);
		cancelButton = (TextView) view.findViewById(R.id.btnCancelMood);
		saveButton.setTypeface(FontProvider.getTypeface());
		cancelButton.setTypeface(FontProvider.getTypeface());
		ArrayList nlst = new ArrayList();
		Mood model = new Mood();
		model.newsId = item.newsId;
		// Mood stored for this news item; the literal-first equals checks below leave every row
		// unchecked if this is null or matches no mood.
		currentMood = model.loadTitle();

		HashMap map2 = new HashMap();
		// SaveMoodClickListener reuses the mood string as a field name in the update condition and
		// as the &inc= value, so these five names must stay in step with both.
		map2.put("mood", "astonished");
		// Rates are kept as decimal strings because MoodItemClickListener parses and rewrites
		// them.
		map2.put("rate", String.valueOf(item.astonished));
		map2.put("desc", activity.getString(R.string.astonished));
		if ("astonished".equals(currentMood))
			map2.put("isCheck", "1");
		else
			map2.put("isCheck", "0");
		nlst.add(map2);

		HashMap map3 = new HashMap();
		map3.put("mood", "pleased");
		map3.put("rate", String.valueOf(item.pleased));
		map3.put("desc", activity.getString(R.string.pleased));
		if ("pleased".equals(currentMood))
			map3.put("isCheck", "1");
		else
			map3.put("isCheck", "0");
		nlst.add(map3);

		HashMap map4 = new HashMap();
		map4.put("mood", "indifferent");
		map4.put("rate", String.valueOf(item.indifferent));
		map4.put("desc", activity.getString(R.string.indifferent));
		if ("indifferent".equals(currentMood))
			map4.put("isCheck", "1");
		else
			map4.put("isCheck", "0");
		nlst.add(map4);

		HashMap map5 = new HashMap();
		map5.put("mood", "worried");
		map5.put("rate", String.valueOf(item.worried));
		map5.put("desc", activity.getString(R.string.worried));
		if ("worried".equals(currentMood))
			map5.put("isCheck", "1");
		else
			map5.put("isCheck", "0");
		nlst.add(map5);

		HashMap map6 = new HashMap();
		map6.put("mood", "sorry");
		map6.put("rate", String.valueOf(item.sorry));
		map6.put("desc", activity.getString(R.string.sorry));
		if ("sorry".equals(currentMood))
			map6.put("isCheck", "1");
		else
			map6.put("isCheck", "0");
		nlst.add(map6);

		moodAdapter = new MoodAdapter(activity, nlst, metrics1);
		moodList = (ListView) view.findViewById(R.id.moodList);
		moodList.setAdapter(this.moodAdapter);

		moodList.setOnItemClickListener(new MoodItemClickListener(this));

		saveButton.setOnClickListener(new SaveMoodClickListener(this, activity,
				window));
		window.setContentView(view);
		window.setFocusable(true);
		// The height is 420dp, converted to pixels with the screen density; at density 2 that is
		// 840px.
		final int dh = (int) (420f * activity.getResources()
				.getDisplayMetrics().density);
		final int dw = (int) (w * activity.getResources().getDisplayMetrics().density);

		window.setHeight(dh);
		window.setWidth(dw);
		// Shown at once in the center of the activity's decor view; the cancel listener is
		// attached just after.
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

		cancelButton.setOnClickListener(new CloseClickListener(this, window));
	}

	TextView saveButton;
	TextView cancelButton;
	MoodAdapter moodAdapter;
	/**
	 * These fields are package-private so the listeners in this package can read the adapter rows
	 * and newsId.
	 */
	String currentMood = null;

	DisplayMetrics metrics;
	ListView moodList;
	int newsId;
}
