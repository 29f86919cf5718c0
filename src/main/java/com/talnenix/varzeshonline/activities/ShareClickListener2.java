/*
 * Shares a stored news item through the system chooser. The item is looked up by its id, and a
 * missing title shows a network error toast instead. Items whose subject id equals the akaskhooone
 * category are shared with text plus a JPEG copy of their first image written to the image
 * loader's cache directory, falling back to text only when the image cannot be loaded. All other
 * items are shared as text holding the title, a publish date line and the URL.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.storage.NewsItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class ShareClickListener2 implements View.OnClickListener {
	final NewsDetailPagerActivity activity;
	final String newsId;

	ShareClickListener2(NewsDetailPagerActivity fragment, String newsId) {
		this.activity = fragment;
		this.newsId = newsId;
	}

	@Override
	public final void onClick(View view) {
		try {
			NewsItem item = new NewsItem();
			// parseInt throws NumberFormatException for a non-numeric id; only IOException is
			// caught below.
			item.newsId = Integer.parseInt(this.newsId);
			item = item.findById();
			final String url = item.url;
			final String title = item.title;
			final int cat = item.subjectId;
			// With no title nothing is shared; only the error toast appears.
			if (title == null) {

				Toast toast = Toast.makeText(activity, activity
						.getResources().getString(R.string.error_network),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// share in akaskhooone
				if (cat == activity.getResources().getInteger(
						R.integer.category_akaskhooone)) {
					if (newsId != null) {
						String imgUrl = item.img1Url;

						final String TextSubject = activity
								.getString(R.string.app_name) + ": ";

						final String publishTime = item.publishTime;
						String strpbt = activity
								.getString(R.string.publish_date);
						strpbt = strpbt + ": " + publishTime;

						// The body is title, date line and page URL, then blank lines and the
						// image URL, so the links stay in the text even when the image is dropped.
						String shareBody = title + "\n" + strpbt + "\n" + url
								+ "\n\n\n" + imgUrl;

						Intent intent = new Intent(
								android.content.Intent.ACTION_SEND);
						intent.putExtra(Intent.EXTRA_SUBJECT, TextSubject);

						intent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] {});
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, shareBody);
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						// This second setType replaces text/plain; the intent goes out as
						// image/jpeg unless the image load fails.
						intent.setType("image/jpeg");

						final File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils
								.getCacheDirectory(AppContext.getContext());
						final String cacheDirPath = cacheDir.getAbsolutePath()
								+ File.separator;
						// One fixed file name is reused, so each share overwrites the previous
						// image.
						File forClone = new File(cacheDirPath
								+ "LastNewsImage_ForShare__RPA.Jpg");
						forClone.createNewFile();

						final FileOutputStream fos = new FileOutputStream(
								forClone);
						Bitmap img;
						try {
							// loadImageSync blocks until the image is fetched and decoded, and
							// returns null when that fails.
							img = ImageLoader.getInstance()
									.loadImageSync(imgUrl);
							if (img != null) {
								// JPEG quality 80 of 100; the stream is flushed before the finally
								// block closes it.
								img.compress(Bitmap.CompressFormat.JPEG, 80, fos);
								fos.flush();
							}
						} finally {
							// Runs even if loading throws, so the file stream is never left open.
							fos.close();
						}
						// Without a bitmap the file holds no image, so the type goes back to
						// text/plain and no stream is attached.
						if (img == null) {
							intent.setType("text/plain");
							activity.startActivity(
									Intent.createChooser(
											intent,activity.getResources().getString(R.string.share)));
							return;
						}
						// The bitmap is freed once its pixels are in the file; only the file URI
						// is shared.
						img.recycle();
						final Uri uri = Uri.fromFile(forClone
								.getAbsoluteFile());
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						activity.startActivity(
								Intent.createChooser(
										intent,activity.getResources().getString(R.string.share)));
					}
				} else {
					final String shareSubject = activity.getString(R.string.app_name) + ": ";
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					final String publishTime = item.publishTime;
					String strpbt = activity
							.getString(R.string.publish_date);
					strpbt = strpbt + ": " + publishTime;
					i.putExtra(Intent.EXTRA_TEXT, title + "\n" + strpbt + "\n"
							+ url);

					i.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
					activity.startActivity(Intent.createChooser(i, activity.getString(R.string.share)));
				}
			}

		} catch (IOException e) {
			// An IOException from creating or writing the cache file ends the share after printing
			// the trace.
			e.printStackTrace();
		}
	}
}
