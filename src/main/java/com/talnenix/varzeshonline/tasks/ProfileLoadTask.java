/*
 * Loads one user's profile from the ProfileDetail feed on a background thread and fills the given
 * avatar, name and age views on the UI thread. loadProfile wraps the parsed Profile items or the
 * parse exception in an AsyncResult. onPostExecute shows a network-error toast for an error, does
 * nothing for an empty list, and otherwise uses the first item. The image options cache in memory
 * and on disk and show the user drawable while loading or when the URL is empty.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a user's profile and shows its avatar, name and age.
 */
public final class ProfileLoadTask extends AsyncTask {

	private final Activity activity;
	private final String userId;
	private final TextView nameView;
	private final TextView ageView;
	private final ImageView avatarView;
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ProfileLoadTask(String id, Activity a, TextView nv, TextView av, ImageView iv) {
		activity = a;
		userId = id;
		nameView = nv;
		ageView = av;
		avatarView = iv;
		imageLoader = ImageLoader.getInstance();
		// RGB_565 decodes avatars at two bytes per pixel instead of four, halving bitmap memory
		// but dropping alpha.
		displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.user).showImageOnLoading(R.drawable.user).build();
	}
	private AsyncResult loadProfile() {
		String url = activity.getString(R.string.url_ProfileDetail) + "id=" + userId + "&new=1";
		// fetchText runs before the try, so only exceptions from parse, and not from the fetch,
		// are turned into an error result.
		String raw = XmlItemParser.fetchText(url);
		XmlItemParser xmlParser = new XmlItemParser(raw, "Profile");
		try {
			xmlParser.parse();
			return new AsyncResult(xmlParser.getItems());
		} catch (Exception ex) {
			ex.printStackTrace();
			return new AsyncResult(ex);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadProfile();
	}

	@Override
	protected void onPostExecute(Object result) {
		AsyncResult r = (AsyncResult) result;
		if (r.getError() != null) {
			Toast.makeText(AppContext.getContext(),
					AppContext.getContext().getResources()
							.getString(R.string.error_network), Toast.LENGTH_LONG)
					.show();
		} else if (!((ArrayList<HashMap<String, String>>) r.getValue()).isEmpty()) {
			imageLoader.displayImage(
					((ArrayList<HashMap<String, String>>) r.getValue()).get(0).get(
							"imgUrl"), avatarView, displayOptions);

			// The x in the profile_name2 string is replaced by UserName; String.replace
			// substitutes every x in the template, not just the first.
			nameView.setText(activity
					.getString(R.string.profile_name2)
					.replace(
							"x",
							((ArrayList<HashMap<String, String>>) r.getValue()).get(0).get(
									"UserName")));

			// The Today value is turned into display text by NewsHelper.formatDayBased before it
			// fills the x in profile_age.
			ageView.setText(activity
					.getString(R.string.profile_age)
					.replace(
							"x",
                            NewsHelper.formatDayBased(
									((ArrayList<HashMap<String, String>>) r.getValue()).get(0).get("Today"),
									activity)));

			// Names that NewsHelper reports as Persian get the main typeface, and all other names
			// get the Latin one.
			nameView.setTypeface((NewsHelper.isPersianText(((ArrayList<HashMap<String, String>>) r.getValue()).get(0).get("UserName"))) ? FontProvider.getTypeface() : FontProvider.getLatinTypeface());
		}

	}

}
