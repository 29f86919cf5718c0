/*
 * Builds a screen with two captioned lines, a body text view, a web view and two font buttons.
 * onCreate fills the captions from "caption%item" string resources and sets the body font, line
 * spacing and size from the saved preference. It also loads the fontweb2 string into the web view
 * and wires the back button and both font buttons, whose listeners receive the shared preferences.
 * The static helper opens the news detail screen with the key, position, keys and category copied
 * from this activity's start intent.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.tasks.NewsDetailTask;

import java.util.ArrayList;

public class StyleActivity extends Activity {

	// Shows "caption%item" as a caption line followed by a red bulleted item
	private void setTitledText(TextView myTxtView, String strText) {
		// The text needs a %: without one, texts has one element and texts[1] throws. With more
		// than one, only the first two parts show, so "A%B%C" shows A and •B.
		String texts[] = strText.split("%");

		// The color attribute is the decimal form of the resource's int color value.
		String strFormatted = "<font color=" + getResources().getColor(R.color.pinterest_content_sub_font) + ">" + texts[0] + "</font>";

		strFormatted += "<br><font color="
				+ getResources().getColor(R.color.Red) + " >"
				+ "\u2022" + texts[1] + "</font>";

		Spanned htmlSpan = Html.fromHtml(strFormatted);

		myTxtView.setText(htmlSpan);
	}

	// Opens the news detail screen with the extras this activity was started with
	static void applyWebViewChange(StyleActivity activity) {
		try {
			// getExtras() is null when the activity was started without extras; the
			// NullPointerException is caught and printed, and nothing opens.
			String key = activity.getIntent().getExtras().getString("key");
			// A missing position reads as 0.
			Integer position = activity.getIntent().getExtras().getInt("position");
			ArrayList<Integer> keys = activity.getIntent().getIntegerArrayListExtra("keys");
			String category = activity.getIntent().getExtras().getString("category");

			Bundle bundle = new Bundle();
			Intent intent = new Intent(activity, NewsDetailActivity.class);
			bundle.putIntegerArrayList("keys", keys);
			bundle.putString("key", key);
			bundle.putString("category", category);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Typeface font = FontProvider.getTypeface();

		super.onCreate(savedInstanceState);

		SharedPreferences prefs = getSharedPreferences(
				"com.talnenix.latestnews", MODE_PRIVATE);

		setContentView(R.layout.popupnews);

		TextView newsDetailTxtView = (TextView) findViewById(R.id.newsdetail2);
		TextView cap1t = (TextView) findViewById(R.id.cap1t);
		TextView cap2t = (TextView) findViewById(R.id.cap2t);

		newsDetailTxtView.setTypeface(font);
		cap1t.setTypeface(font);
		setTitledText(cap1t, getString(R.string.cap1));
		cap2t.setTypeface(font);
		setTitledText(cap2t, getString(R.string.cap2));

		newsDetailTxtView.setTypeface(FontProvider.getTypeface());

		// Tablets (is_tablet equal to 1) add 3 px of line spacing and other devices 2.5 px, both
		// with a 1.3 multiplier.
		if (getResources().getInteger(R.integer.is_tablet) == 1)
			newsDetailTxtView.setLineSpacing(3, 1.3f);
		else
			newsDetailTxtView.setLineSpacing(2.5f, 1.3f);

		// The size is the saved seekBarPreference, default 18, minus excess_size_font_body; with
		// an excess of 4, the default gives 14 sp.
		int defaultTextSize = prefs.getInt("seekBarPreference", 18);
		newsDetailTxtView
				.setTextSize(defaultTextSize
						- getResources().getInteger(
								R.integer.excess_size_font_body));

		WebView NewsDetailWebView = (WebView) findViewById(R.id.newsdetail);
		NewsDetailTask.loadBodyHtml(NewsDetailWebView, getString(R.string.fontweb2));

		Button fontBtn1 = (Button) findViewById(R.id.btnfont1);
		fontBtn1.setTypeface(font);

		Button fontBtn2 = (Button) findViewById(R.id.btnfont2);
		ImageButton backBtn = (ImageButton) findViewById(R.id.backbtn);
		backBtn.setOnClickListener(new StyleCloseListener(this));

		TextView titleBar = (TextView) findViewById(R.id.titleac);

		titleBar.setTypeface(font);

		fontBtn2.setTypeface(font);

		// Both font buttons get the same preferences object for the com.talnenix.latestnews file.
		fontBtn1.setOnClickListener(new StyleWebViewOnListener(this, prefs));
		fontBtn2.setOnClickListener(new StyleWebViewOffListener(this, prefs));
	}
}
