/*
 * Share button handler for a news detail that chooses how to share from the target package string
 * and reports any failure with an error toast. Telegram and Line get a text message, WhatsApp gets
 * a saved image plus a caption, and email goes to the fragment's email share.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.NewsItem;

final class ShareClickListener2 implements View.OnClickListener {
	final NewsDetailFragment fragment;
	private String targetPackage;

	private ShareClickListener2(NewsDetailFragment fragment, String targetPackage) {
		this.fragment = fragment;
		this.targetPackage = targetPackage;
	}

	ShareClickListener2(NewsDetailFragment fragment, String targetPackage, byte unused) {
		this(fragment, targetPackage);
	}

	@Override
	public void onClick(View v) {
		try {
			NewsItem item = new NewsItem();
			// A non-numeric key throws here and ends in the error toast.
			item.newsId = Integer.parseInt(fragment.arguments.getString("key"));
			final NewsItem newsItem = item.findById();
			final String shareText = fragment.getString(R.string.app_name) + " : ";
			String url = fragment.arguments.getString("Url");
			String title = fragment.arguments.getString("title");
			String date = fragment.getString(R.string.publish_date) + ": "
					+ fragment.arguments.getString("PublishTime");

			// Matching uses contains, so a package holding none of the four substrings shares
			// nothing.
			if (targetPackage.contains("org.telegram.messenger")) {
				// The message has three lines: the app name and title, the publish date line, then
				// the URL.
				String msg = shareText + title + " \n" + date + " \n" + url;
				NewsHelper.shareTextToApp(targetPackage, msg, fragment.getActivity());
			} else if (targetPackage.contains("com.whatsapp")) {
				// The image path returned by saveNewsImageWithTitle is shared as image/jpg, with
				// the app name, title and URL as the text.
				final String imgUrl = fragment.saveNewsImageWithTitle(newsItem);
				Uri streamUri = Uri.parse(imgUrl);
				fragment.shareToApp(streamUri, "image/jpg", shareText+title
								+ "\n" + url,
						"com.whatsapp");
			} else if (targetPackage.contains("email")) {
				fragment.onShareEmail();
			} else if (targetPackage.contains("jp.naver.line.android")) {
				String msg = shareText + title + " \n" + date + " \n" + url;
				NewsHelper.shareTextToApp(targetPackage, msg, fragment.getActivity());
			}
		} catch (Exception e) {
			Toast.makeText(fragment.getActivity(),
					fragment.getResources().getString(R.string.error_send),
					Toast.LENGTH_SHORT).show();
		}
	}
}
