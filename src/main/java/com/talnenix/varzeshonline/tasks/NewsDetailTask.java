/*
 * Loads one news item for a detail screen and binds it into that screen's views. The constructor
 * finds the views once and reads the display preferences. onPreExecute shows a full-screen
 * progress panel unless pull-to-refresh is in use. doInBackground works out the item id, reads the
 * item from local storage and refetches it from the server when needed. onPostExecute then fills
 * in the title, the body (in a TextView or through an HTML template in a WebView), the mood votes,
 * counters, header image, media controls and badge. Data passes from the background step to the UI
 * step through task fields and the fragment's arguments bundle, and static helpers take the task
 * to report a visit or open the mood popup or comment dialog.
 */
package com.talnenix.varzeshonline.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.HeaderImageLoadingListener;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.NewsWebViewClient;
import com.talnenix.varzeshonline.newsdetail.NewsDetailFragment;
import com.talnenix.varzeshonline.others.AsyncImageGetter;
import com.talnenix.varzeshonline.others.XmlItemParser;
import com.talnenix.varzeshonline.popups.MoodPopup;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.storage.UserProfile;
import com.talnenix.varzeshonline.volley.VolleyController;
import com.software.shell.fab.ActionButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * The raw AsyncTask takes no parameters and returns an AsyncResult as a plain Object.
 * onPostExecute casts it back and checks getError() to choose between the error layout and the
 * full layout.
 */
public final class NewsDetailTask extends AsyncTask {
	View rootView;
	private final TextView titleText;
	private final TextView bodyText;
	private final TextView publishDateText;
	private final TextView imageCountText;
	public final TextView sourceText;
	public final TextView visitCountText;
	final ImageView moodImage;
	private final TextView moodCountText;
	public final TextView commentCountText;
	private final ImageView imageView;
	private final View backgroundView;
	private final Drawable background;
	private final Typeface headerFont = FontProvider.getBoldTypeface();
	private final Typeface bodyFont = FontProvider.getTypeface();
	private ImageLoader imageLoader;
	private final TextView moodPercentText;
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout progressLayout;
	public LinearLayout commentLayout;
	private LinearLayout moreLinkLayout;
	private LinearLayout iconLayout;
	private LinearLayout moodLayout;
	public LinearLayout visitLayout;
	public String imageUrl;
	final TextView readOnWebText;
	Bundle args;
	String newsId;
	private String title;
	private String publishTime;
	/**
	 * Stays 0 until showCommentsDialog sets it to 1. It then holds the next comment page to
	 * request.
	 */
	int commentPage = 0;
	/**
	 * Stays -1 until fetchNews copies the item's subject id here. That value is passed to the
	 * comment loader as a string.
	 */
	int newsCategory = -1;
	private int imageCount;
	private int visitCount;
	private long startTime;
	private View imageBottomFrame;
	int listPosition;
	int loadCount;
	/**
	 * Read from "seekBarPreference" with a default of 18. Title and body sizes subtract a resource
	 * offset from it, and loadBodyHtml scales line height against the same default of 18.
	 */
	int fontSize;
	private String body;
	/**
	 * Both flags are -1 until fetchNews copies them from the item. Only a value of 1 turns on the
	 * media controls.
	 */
	int isVocalStream = -1, isVideoStream = -1;
	String streamUrl = null;
	private int isImportant, isBreaking, isAdver, isEvent;
	/**
	 * Tag under which sendVisit queues its Volley request.
	 */
	String requestTag = "visit";
	NewsDetailFragment host;
	private String resourceTitle;
	private String resource;
	/**
	 * From "preference_LoadPhoto" with a default of true. When false, the header image, the image
	 * count and the image background are all skipped.
	 */
	boolean loadPhoto;
	private WebView webView;
	SharedPreferences prefs;
	NewsItem news;

	DisplayImageOptions displayOptions;

	public NewsDetailTask(NewsDetailFragment fragment, View rootView, String newsId, SwipeRefreshLayout swipeLayout, int listPosition, ImageView imageView, View backgroundView, Drawable background) {
		// The shared ImageLoader must be configured before use, so it is set up here on first use.
		if (!ImageLoader.getInstance().isInited()) {
			AppContext.initImageLoader();
		}
		imageLoader = ImageLoader.getInstance();
	    // Images are decoded as RGB_565 and cached on disk but not in memory. A placeholder
	    // drawable is shown while an image loads.
	    displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.photoloading).cacheInMemory(false).cacheOnDisk(true).build();

		this.host = fragment;
		this.rootView = rootView;
		this.newsId = newsId;
		this.moreLinkLayout = (LinearLayout) this.rootView.findViewById(R.id.more_link);
		prefs = host.getActivity().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
		webView = (WebView) this.rootView.findViewById(R.id.newsdetail);
		bodyText = (TextView) this.rootView.findViewById(R.id.newsdetail2);

		// The "WebView" preference picks exactly one body renderer. Any value above 0 shows the
		// WebView with a NewsWebViewClient and hides the TextView, and onPostExecute checks the
		// same preference to decide where the body goes.
		if (prefs.getInt("WebView", 0) > 0) {
			webView.setWebViewClient(new NewsWebViewClient(host.getActivity(), this.newsId));

			bodyText.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		} else {
			bodyText.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		}

		this.imageView = imageView;
		this.backgroundView = backgroundView;
		this.background = background;
		// Drawing cache is enabled on the header image so its rendered bitmap can be read back
		// later.
		imageView.setDrawingCacheEnabled(true);
		this.titleText = (TextView) this.rootView.findViewById(R.id.Title);
		this.publishDateText = (TextView) this.rootView.findViewById(R.id.PublishDate);

		this.imageCountText = (TextView) this.rootView.findViewById(R.id.imageNo);
		loadPhoto = prefs.getBoolean("preference_LoadPhoto", true);
		fontSize = prefs.getInt("seekBarPreference", 18);
		progressLayout = (LinearLayout) this.rootView.findViewById(R.id.progress);
		this.readOnWebText = (TextView) this.rootView.findViewById(R.id.readOnWeb);
		this.sourceText = (TextView) this.rootView.findViewById(R.id.newssource);
		this.imageBottomFrame = this.rootView.findViewById(R.id.img_bottom_fram);
		this.iconLayout = (LinearLayout) this.rootView.findViewById(R.id.iconLayout);
		this.moodLayout = (LinearLayout) iconLayout.findViewById(R.id.mood_layout);
		this.moodPercentText = (TextView) moodLayout.findViewById(R.id.moodVotes);
		this.moodCountText = (TextView) moodLayout.findViewById(R.id.moodVotes2);
		this.moodImage = (ImageView) moodLayout.findViewById(R.id.mood_selected);
		this.commentLayout = (LinearLayout) iconLayout.findViewById(R.id.comment_layout);
		final ImageView headerCommentImage = (ImageView) commentLayout.findViewById(R.id.comment);
		// Both header icons are tinted with the icons color using SRC_ATOP, which recolors the
		// icon and keeps its transparency.
		headerCommentImage.setColorFilter(host.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
		this.commentCountText = (TextView) commentLayout.findViewById(R.id.commentNo);
		this.visitLayout = (LinearLayout) iconLayout.findViewById(R.id.visit_layout);
		this.visitCountText = (TextView) visitLayout.findViewById(R.id.visitNo);
		final ImageView headerVisitImage = (ImageView) visitLayout.findViewById(R.id.visit);
		headerVisitImage.setColorFilter(host.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);

		this.moodPercentText.setTypeface(headerFont);
		this.moodCountText.setTypeface(headerFont);
		this.commentCountText.setTypeface(headerFont);
		this.sourceText.setTypeface(headerFont);
		this.visitCountText.setTypeface(headerFont);
		this.swipeLayout = swipeLayout;
		this.listPosition = listPosition;
	}
	
	/**
	 * Runs on the background thread. Every exception, including NumberFormatException from a
	 * missing or non-numeric field, is caught and returned inside an AsyncResult instead of being
	 * thrown.
	 */
	private AsyncResult fetchNews() {
		try {
			args = host.getArguments();
			host.setRefreshing(true);

			boolean existingItemFound = false;

			// A null or "0" id means the caller asked for the item after a base item. loadNextId
			// asks the server for the real id, and the flag forces the server fetch below.
			if (newsId == null) {
				loadNextId();
				existingItemFound = true;
			} else if (newsId.contentEquals("0")) {
				loadNextId();
				existingItemFound = true;
			}

			// The local copy is read first so its isOnTop flag and body length can decide whether
			// the server must be asked.
			news = new NewsItem();
			news.newsId = Integer.parseInt(newsId);
			news = news.findById();
			if (news.body == null)
				news.body = "";
			if (news.title == null)
				news.title = "";

			// The server is asked when the item is pinned on top, when the id came from
			// loadNextId, when the category is "-10", when the local body is empty or one
			// character long, or when a SwipeRefreshLayout was given (a pull-to-refresh reload).
			if (news.isOnTop == 1 || existingItemFound == true || "-10".equals(args.getString("category")) || news.body.length() < 2 || swipeLayout != null) {
				final String newsUrl = host.getString(R.string.news_detail_url) + "id="
						+ newsId + "&code="
						+ args.getString("category")
						+ "&havebody=yes";
				final String newsXml = XmlItemParser.fetchText(newsUrl);
				final XmlItemParser parser = new XmlItemParser(newsXml, "News");
				parser.parse();

				// Each parsed item replaces news and is saved, so when several items come back the
				// last one is the one shown. With no items the local copy is kept.
				for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) parser.getItems()) {
					news = new NewsItem();
					news.newsId = Integer.parseInt(newsId);
					news.subjectId = Integer.parseInt(item
							.get("Category"));
					news.title = item.get("title");
					news.publishDate = item
							.get("PublishDate");
					news.publishTime = item
							.get("PublishTime");
					news.img1Url = item
							.get("thumb_url1");
					news.body = item.get("body");
					news.url = item.get("Url");
					news.astonished = Integer
							.parseInt(item.get("astonished"));
					news.pleased = Integer.parseInt(item
							.get("pleased"));
					news.indifferent = Integer
							.parseInt(item.get("indifferent"));
					news.worried = Integer.parseInt(item
							.get("worried"));
					news.sorry = Integer.parseInt(item
							.get("sorry"));
					news.commentNo = Integer.parseInt(item
							.get("commentNo"));
					news.imageNo = Integer.parseInt(item
							.get("imageNo"));
					news.isBreakingNews = Integer.parseInt(item
							.get("IsBreakingNews"));
					news.isImportant = Integer.parseInt(item
							.get("IsImportant"));
					// A missing or "0" isAdver gives 0, and any other value gives 1. isEvent,
					// IsVocalStream and IsVideoStream default to "0" when missing, but the other
					// numeric fields have no default and a missing one throws.
					news.isAdver = item.get("isAdver") == null
							|| item.get("isAdver").contentEquals("0") ? 0
							: 1;
					news.isEvent = Integer.parseInt(item
							.get("isEvent") == null ? "0" : item
							.get("isEvent"));
					news.visitNo = Integer.parseInt(item
							.get("visitNo"));
					visitCount = news.visitNo;
					// The flag is 1 only when the Category text is exactly "220".
					news.isDastchin = Integer.parseInt(item
							.get("Category").contentEquals("220") ? "1" : "0");
					news.isHot = Integer.parseInt(item.get("IsHot"));
					news.isOnTop = Integer.parseInt(item
							.get("IsOnTop"));
					news.abstractText = item.get("abstract");
					news.resource = item.get("resource");
					news.resTitle = item.get("resTitle");
					news.isVocal = Integer
							.parseInt(item.get("IsVocalStream") == null ? "0"
									: item.get("IsVocalStream"));
					news.isVideo = Integer
							.parseInt(item.get("IsVideoStream") == null ? "0"
									: item.get("IsVideoStream"));
					news.medialink = item.get("StreamUrl");
					news.mmsize = item.get("MMSize");
					news.mmtime = item.get("MMTime");

					news.save();
				}
			}

			body = news.body;
			imageUrl = news.img1Url;
			title = news.title;
			publishTime = news.publishTime;
			imageCount = news.imageNo;
			visitCount = news.visitNo;
			newsCategory = news.subjectId;
			resource = news.resource;
			resourceTitle = news.resTitle;

			// The fragment's arguments bundle is updated in place. Later code, such as the
			// category check in onPostExecute, reads these values back, and "category" now holds
			// the subject id rather than the requested code.
			args.putString("title", news.title);
			args.putString("Url", news.url);
			args.putString("PublishDate", news.publishDate);
			args.putString("PublishTime", news.publishTime);
			args.putString("category", String.valueOf(news.subjectId));
			args.putString("imgurl", imageUrl);

			isVocalStream = news.isVocal;
			isVideoStream = news.isVideo;
			streamUrl = news.medialink;
			isImportant = news.isImportant;
			// isBreaking takes the item's isHot value, which later chooses the breaking badge.
			isBreaking = news.isHot;
			isAdver = news.isAdver;
			isEvent = news.isEvent;

			return new AsyncResult();
		} catch (Exception e) {
			return new AsyncResult(e);
		}
	}

	/**
	 * Reads the whole asset in a single read into a buffer sized by available(). The bytes are
	 * decoded with the platform default charset, and the method returns null if the asset cannot
	 * be opened or read.
	 */
	private static String readHtmlTemplate(Context context) {
		String html = null;
		try {
			InputStream input = context.getAssets().open("html/news_detail.html");

	        //byte buffer into a string
	        int size = input.available();
	        byte[] buffer = new byte[size];
	        input.read(buffer);
	        input.close();

	        html = new String(buffer);


		} catch (IOException e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Static so it can render a body into any WebView. It reads the font-size preference directly
	 * from the application's shared preferences instead of from a task.
	 */
	public static void loadBodyHtml(WebView webView, String body) {
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_0_1) {
			webView.getSettings().setAppCacheEnabled(false);
		}
		// Caching is turned off so each call renders the freshly built HTML.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus(View.FOCUS_DOWN);

		// Fill the HTML template with the scaled line height and the body.
		String data = readHtmlTemplate(webView.getContext());

		int seekbarpreference = prefs.getInt("seekBarPreference", 18);
		// The line-height factor grows with the chosen font size relative to 18. For example, 24
		// gives 24 / 18 × 1.46, or about 1.95, and 18 keeps 1.46.
		double x = (double)seekbarpreference / 18;
		double lineHeightPx = x * Double.parseDouble("1.46");

		// String.replace swaps every "1.4" substring in the template for the computed value, not
		// only the first one.
		data = data.replace("1.4", String.valueOf(lineHeightPx));

		data = data.replace("BODY_CONTENT", body);
		// Left and right padding come from getBodyPaddingPx. Justified text is added only above
		// ICE_CREAM_SANDWICH.
		String padding = "<style>   body{       padding-right: " + getBodyPaddingPx() + "px;       padding-left: " + getBodyPaddingPx() + "px;";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) padding = padding + "text-align: justify;";
		padding = padding + "</style>";

		data = data.replace("<!-- CUSTOM_HEADER -->", padding);

		// With the asset folder as the base URL, relative paths in the template resolve to files
		// under the app's assets.
		webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
	}

	// Reports the visit of a news item to the server.
	static void sendVisit(NewsDetailTask task, String newsId) {
		try {
			// The ProfileID parameter is added only when a "PID" preference exists.
			String profileParam = task.prefs.getString("PID", null) == null ? "" : "&ProfileID=" + task.prefs.getString("PID", null);
			// The manufacturer and device name are joined and URL-encoded as UTF-8 so spaces and
			// symbols are valid in the query string.
			String device = URLEncoder.encode(Build.MANUFACTURER + " - " + Build.DEVICE, "utf-8");
			String visitUrl = AppContext.getInstance().getString(R.string.url_AndroidOnlineVisit) + "id="
					+ newsId + "&device_id=" + device + "&imei=" + AppContext.getImei() + profileParam;
			try {
				// Method 0 is a Volley GET. The two callbacks get the task so the response can
				// update it.
				com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0, visitUrl, new ResultCallback(task), new PageSizeCallback(task));
				VolleyController.getInstance().addToRequestQueue(request, task.requestTag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server for the id that follows baseKey in the given category and position. A parse
	 * failure is only logged, which leaves the item list as the parser left it.
	 */
	private void loadNextId() {
		final String nextIdXml = XmlItemParser.fetchText(host.getString(R.string.url_NextId)
				+ "baseId=" + args
				.getString("baseKey") + "&category="
				+ args.getString("category")
				+ "&itemNo=" + args.getString("itemNo"));
		final XmlItemParser parser = new XmlItemParser(nextIdXml, "News");
		try {
			parser.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each returned id overwrites newsId and the "key" argument, so the last one wins. If none
		// come back, newsId keeps its null or "0" value and the parseInt in fetchNews throws into
		// the error result.
		for (HashMap<String, String> item : (ArrayList<HashMap<String, String>>) parser.getItems()) {
			newsId = item.get("id");
			args.putString("key", newsId);
		}
	}

	// Opens the dialog for the news item stored under the "key" argument.
	static void showNewsDialog(NewsDetailTask task) {
		// Looks up the stored item under the "key" argument, so it must run after that argument is
		// set, for example by loadNextId.
		NewsItem newsItem = new NewsItem();
		newsItem.newsId = Integer.parseInt(task.args.getString("key"));
		NewsItem item = newsItem.findById();
		new MoodPopup(task.host.getActivity(), item, task.host.getDisplayMetrics());
	}

	private static int getBodyPaddingPx() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Converts 3.2 density-independent pixels to whole pixels using the system display
		// metrics, with truncation. For example, 480 dpi gives 3.2 × 3 = 9.6, which becomes 9.
		int padding = (int) (3.2f * (metrics.densityDpi / 160f));
		return padding;
	}

	private void setBackgroundCompat() {
		// Uses setBackground above JELLY_BEAN and the older setBackgroundDrawable on earlier
		// levels.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			backgroundView.setBackground(background);
		} else {
			backgroundView.setBackgroundDrawable(background);
		}
	}

	// Shows the full-screen comment list and starts loading its first page.
	static void showCommentsDialog(NewsDetailTask task) {
		Dialog dialog = new Dialog(task.host.getActivity());
		// The window background and no-title feature are set before setContentView, because
		// Android rejects requestWindowFeature once content has been added.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.comment_layout_all);
		// The size is set after the content so the dialog fills the whole screen.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ListView commentList = (ListView) dialog.findViewById(R.id.review_list);
		ActionButton actionButton = (ActionButton) dialog.findViewById(R.id.action_button);
		actionButton.setButtonColor(task.host.getResources().getColor(R.color.action_button_material_color));
		actionButton.setImageResource(R.drawable.addcommentw);
		actionButton.setShowAnimation(AnimationUtils.loadAnimation(task.host.getActivity(), R.anim.fab_jump_from_down));
		actionButton.setHideAnimation(AnimationUtils.loadAnimation(task.host.getActivity(), R.anim.fab_jump_to_down));
		actionButton.setOnClickListener(new ShareClickListener(task));
		NewsDetailFragment.isNewsVisible = true;
		// Page 1 is passed to the first ReviewLoadTask, and the post-increment leaves commentPage
		// at 2 for later page requests. The scroll listener gets the same task and so sees the
		// updated value.
		task.commentPage = 1;
		new ReviewLoadTask(dialog, task.newsId, task.commentPage++, commentList, String.valueOf(task.newsCategory), task.rootView).execute(new String[0]);
		dialog.setTitle("");
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationSlide;
		dialog.show();
		commentList.setOnScrollListener(new InfiniteScrollListener(task, dialog, commentList, actionButton));
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// Everything here runs off the UI thread, and only onPostExecute touches the views with
		// the result.
		return fetchNews();
	}

	@Override
	protected final void onPostExecute(Object result) {
		final AsyncResult asyncResult = (AsyncResult) result;

		try {
			rootView.findViewById(R.id.center).setVisibility(
					View.VISIBLE);
			// Only one loading indicator is active for a load: the full-screen progress panel on a
			// first load, or the swipe spinner on a pull-to-refresh.
			if (swipeLayout == null) {
				progressLayout.setVisibility(View.GONE);
			} else {
				swipeLayout
						.setRefreshing(false);
			}

			if (asyncResult.getError() != null) {
				asyncResult.getError().printStackTrace();
				// On a first load the title view becomes the error message, centered, 100
				// density-scaled pixels from the top, on a white background. On a refresh the
				// existing title stays if the item has a body.
				if (swipeLayout == null) {
					if (!AppContext.isNetworkAvailable(AppContext.getInstance())) {
						titleText.setText(AppContext
								.getInstance()
								.getResources()
								.getString(
										R.string.error_network));
					} else {
						titleText.setText(AppContext
								.getInstance()
								.getResources()
								.getString(
										R.string.unknown_error));
					}

					titleText.setGravity(Gravity.CENTER);
					titleText.setPadding(0,
							(int) (100.0f * AppContext
									.getDensity()), 0, 0);
					rootView.setBackgroundColor(Color.WHITE);
				} else if (news != null && news.body != null && news.body.length() > 0) {
					titleText.setText(news.title);
				}

				titleText.setTypeface(headerFont);
				titleText
						.setTextSize(
								fontSize - host.getResources().getInteger(R.integer.excess_size_font_header));


				// These arguments are written again because the error may have come before
				// fetchNews reached its own copy step.
				args.putString("title", news.title);
				args.putString("Url", news.url);
				args.putString("PublishDate", news.publishDate);
				args.putString("PublishTime", news.publishTime);
				args.putString("category", String.valueOf(news.subjectId));
				args.putString("imgurl", imageUrl);
				host.setRefreshing(false);
			} else {

				// Right gravity here, together with the right-to-left mark added to the title
				// below, lays the text out for right-to-left content.
				titleText.setGravity(Gravity.RIGHT);
				titleText.setPadding(0, 0, 0, 0);

				NewsHelper.startNewThread(new DelayedLoadRunnable(this));


				// The profile record is added only when the list type is not the dynamic image
				// list, the subject is not 38, and the item is neither hot, important nor pinned.
				// Any failure in these lookups is swallowed so the page still renders.
				try {
					NewsItem newsItem = new NewsItem();
					newsItem.newsId = Integer.parseInt(newsId);
					NewsItem item = newsItem.findById();


                    Subject subject = new Subject();
                    subject.id = listPosition;
                    subject = subject.findById();

					if (subject.listType != host.getResources().getInteger(R.integer.lt_dynamicimage) &&
							item.subjectId != 38 &&
							item.isHot == 0 &&
							item.isImportant == 0 &&
							item.isOnTop == 0) {
						UserProfile profile = new UserProfile();
						profile.userId = Integer.parseInt(newsId);
						profile.insert();
					}
				} catch (Exception e) { }

				iconLayout.setVisibility(View.VISIBLE);
				moreLinkLayout.setVisibility(View.VISIBLE);
				TextView slash = (TextView)iconLayout.findViewById(R.id.slash);
				slash.setTypeface(headerFont);
				slash.setText("/");

				// Same preference test as in the constructor, so the body goes to whichever view
				// was made visible there.
				if (prefs.getInt("WebView", 0) == 0) {
					AsyncImageGetter imageGetter = new AsyncImageGetter(bodyText, host.getActivity());
					// Html.fromHtml turns the body markup into styled text, and AsyncImageGetter
					// supplies drawables for its image tags.
					Spanned markup = Html.fromHtml(body, imageGetter, null);
					bodyText.setText(markup);

					bodyText.setTypeface(bodyFont);
					// Tablets get 3.0 extra line spacing and other devices 2.5. Both use a 1.3
					// multiplier.
					if (host.getResources().getInteger(R.integer.is_tablet) == 1) {
						bodyText.setLineSpacing(3.0f, 1.3f);
					} else {
						bodyText.setLineSpacing(2.5f, 1.3f);
					}

					bodyText.setTextSize(fontSize
							- host.getResources().getInteger(R.integer.excess_size_font_body));

					// LinkMovementMethod makes the links in the spanned body clickable.
					bodyText.setMovementMethod(LinkMovementMethod.getInstance());
				} else {
					loadBodyHtml(webView, body);
				}

				moodLayout.setVisibility(View.VISIBLE);
				moodImage.setColorFilter(host.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);

				String sentId = args.getString("key");
				// The mood block runs only when a "key" argument exists, whether set by loadNextId
				// or by the caller.
				if (sentId != null) {
					NewsItem item = new NewsItem();
					item.newsId = Integer.parseInt(sentId);
					item = item.findById();

					int sumVotes = item.astonished +
									item.pleased +
									item.sorry +
									item.worried +
									item.indifferent;

					float max = Math.max(
									item.indifferent,
									Math.max(
											item.worried,
											Math.max(
													item.sorry,
													Math.max(
															item.astonished,
															item.pleased
													)
											)
									)
								);

					// The percentage is the top vote count over the total, using float division
					// and truncation. For example, votes of 2, 5, 1, 1 and 1 give 5 / 10 × 100,
					// which shows 50%. With no votes, 0f / 0 is NaN, and casting NaN to int gives
					// 0, so "0%" is shown.
					moodPercentText.setText((int)(max / sumVotes * 100.0f) + "%");

					// Each row pairs a vote count with a mood index from 0 to 4. After sorting
					// with IdRowComparator, the index in the last row picks the icon.
					String[][] emotCounts = { { String.valueOf(item.astonished), "0" }, { String.valueOf(item.pleased), "1" } ,{ String.valueOf(item.sorry), "2" },{ String.valueOf(item.worried), "3" },{ String.valueOf(item.indifferent), "4" } };
					Arrays.sort(emotCounts, new IdRowComparator(this));

					switch (Integer.parseInt(emotCounts[4][1])){
					case 0:
						moodImage.setImageResource(R.drawable.confused);
						break;
					case 1:
						moodImage.setImageResource(R.drawable.smile);
						break;
					case 2:
						moodImage.setImageResource(R.drawable.sad);
						break;
					case 3:
						moodImage.setImageResource(R.drawable.angry);
						break;
					case 4:
						moodImage.setImageResource(R.drawable.dontcare);
						break;
					}
				}

				titleText.setTypeface(headerFont);
				titleText.setLineSpacing(1.8f, 1.0f);
				titleText.setTextColor(host.getResources().getColor(android.R.color.black));
				titleText.setTextSize(
						fontSize - host.getResources().getInteger(R.integer.excess_size_font_header));

				// The leading right-to-left mark makes the title start in right-to-left direction
				// even when it begins with neutral characters.
				titleText.setText("\u200f" + title);

				publishDateText.setTypeface(headerFont);
				publishDateText.setText(publishTime);

				sourceText.setText(resourceTitle);

				if (news.visitNo != 0) {
					visitLayout.setVisibility(View.VISIBLE);
					// Counts above 999 get US digit grouping. For example, 12345 becomes "12,345".
					if (news.visitNo > 999) {
						visitCountText.setText(NumberFormat
								.getNumberInstance(Locale.US)
								.format(news.visitNo));
					} else {
						visitCountText.setText(String
								.valueOf(news.visitNo));
					}
				} else {
					// INVISIBLE keeps the layout space of the hidden counter, so the neighboring
					// icons do not move.
					visitLayout.setVisibility(View.INVISIBLE);
				}

				// Text longer than 5 characters, such as "12,345", drops from 12sp to 10sp so it
				// fits.
				if (visitCountText.length() > 5) {
					visitCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				} else {
					visitCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}

				if (news.commentNo != 0) {
					commentLayout.setVisibility(View.VISIBLE);
					commentCountText.setText(String
							.valueOf(news.commentNo));
				} else {
					commentLayout.setVisibility(View.INVISIBLE);
				}

				((TextView) rootView.findViewById(R.id.moodVotes))
						.setTypeface(headerFont);
				moodLayout.setOnClickListener(new RefreshClickListener(this));
				readOnWebText.setOnClickListener(new WebLinkClickListener(this));
				readOnWebText.setTypeface(headerFont);
				// The category argument now holds the subject id written by fetchNews. The
				// more-links row stays as set earlier when it equals the words category.
				if (Integer.parseInt(host.getArguments().getString("category")) != host.getResources().getInteger(R.integer.category_words)) {
					rootView.findViewById(R.id.more_link).setVisibility(
							View.VISIBLE);
				}

				// Image URLs of 2 characters or fewer are treated as absent.
				if (loadPhoto && imageUrl != null
						&& imageUrl.toString().length() > 2) {
					String localImageFolder = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getInstance()).getAbsolutePath();
					File cacheFile;

					String imageUrl = this.imageUrl;
					rootView.findViewById(R.id.image_frame).setVisibility(
							View.VISIBLE);

					cacheFile = NewsHelper.getCacheFile(imageUrl, localImageFolder);

					// A file already in the disk cache is decoded directly. Otherwise the
					// ImageLoader downloads it, and HeaderImageLoadingListener gets the background
					// drawable and views.
					if (cacheFile.exists()) {
						final Bitmap bitmap = NewsHelper
								.decodeBitmapFile(cacheFile);
								imageView.setImageBitmap(bitmap);
					} else {
						imageLoader.displayImage(imageUrl, imageView, displayOptions, new HeaderImageLoadingListener(background, backgroundView, rootView));
					}

					// The header image takes 40% of the screen height. For example, 1920 pixels
					// gives 768.
					imageView.getLayoutParams().height = (int) (NewsHelper
							.getScreenHeight((Context) host
									.getActivity()) * 0.4);
				}

				if (imageCount > 1 && loadPhoto) {
					imageCountText.setText(host.getImageCountText().toString().replace("%d", String.valueOf(imageCount)));
					imageCountText.setTypeface(headerFont);
					imageBottomFrame.setVisibility(View.VISIBLE);
					// Before JELLY_BEAN, a zero-length alpha animation with fillAfter holds the
					// frame at 50% opacity.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						AlphaAnimation alpha = new AlphaAnimation(
								1.0f, 0.5f);
						alpha.setDuration(0);
						alpha.setFillAfter(true);
						imageBottomFrame
								.startAnimation(alpha);
					}
					setBackgroundCompat();
				} else {
					// With one image the background is still applied but the count frame stays
					// hidden. With no images or photo loading off, the image collapses to zero
					// height and the swipe container is placed directly below the action bar.
					if (imageCount == 1 && loadPhoto) {
						setBackgroundCompat();
					} else {
						imageView.getLayoutParams().height = 0;
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, R.id.actionbar);
						SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
						swipe.setLayoutParams(params);
					}
				}

                AnalyticsTracker.trackScreen(host.getActivity(), host.getString(R.string.ga_detail_news));

				// startTime was set in onPreExecute, so it now holds the elapsed milliseconds of
				// the whole load. It is reported with the stored item's title, and a failed lookup
				// skips the report.
				startTime = System.currentTimeMillis() - startTime;
				FragmentActivity activity = host.getActivity();
				String timingName = host.getString(R.string.ga_loading_speed_detail);
				long loadTime = startTime;
				String loadedId = newsId;
				try {
					NewsItem newsItem = new NewsItem();
					newsItem.newsId = Integer.parseInt(loadedId);
					NewsItem item = newsItem.findById();
					AnalyticsTracker.trackTiming((Activity) activity, timingName, loadTime, item.title);
				} catch (Exception e) { }
				rootView.findViewById(R.id.commentlayout).setVisibility(View.VISIBLE);

				final int screenHeight = NewsHelper.getScreenHeight((Context) host.getActivity());
				// The Handler is created on the UI thread here, so the scroll check runs there 3
				// seconds later with the screen height.
				new Handler().postDelayed(new ScrollCheckRunnable(this, screenHeight), 3000);

				final ImageButton action_play = (ImageButton) rootView.findViewById(R.id.action_play);

				TextView download_text = (TextView)backgroundView.findViewById(R.id.download_text);
				TextView mmtime = (TextView)rootView.findViewById(R.id.mmtime);

				// For audio or video items, the media length replaces the publish date, the
				// download size is shown, and the play button icon is set by type. The button's
				// listener gets the id, stream URL, title and thumbnail in a map.
				if (isVocalStream == 1 || isVideoStream == 1) {
					rootView.findViewById(R.id.download).setVisibility(View.VISIBLE);
					publishDateText.setVisibility(View.GONE);
					mmtime.setVisibility(View.VISIBLE);
					mmtime.setTypeface(headerFont);
					download_text.setTypeface(bodyFont);

					action_play.setVisibility(View.VISIBLE);
					if (isVideoStream == 1) {
						action_play.setImageResource(R.drawable.movie);
					} else {
						action_play.setImageResource(R.drawable.sound);
					}

					final HashMap<String, String> item = new HashMap<String, String>();
					download_text.setText(news.mmsize);
					mmtime.setText(news.mmtime);
					item.put("id", newsId);
					item.put("StreamUrl", streamUrl);
					item.put("Title", title);

					item.put("thumb_url1", imageUrl);
					action_play.setOnClickListener(new PlayClickListener(this, item));
				} else {
					action_play.setVisibility(View.GONE);
					publishDateText.setVisibility(View.VISIBLE);
					mmtime.setVisibility(View.GONE);
					rootView.findViewById(R.id.download).setVisibility(View.GONE);
				}

				Button buttonCommentLink = (Button)rootView.findViewById(R.id.morecomment);
				buttonCommentLink.setOnClickListener(new RetryClickListener(this));

				ImageView ivOffer = (ImageView)rootView.findViewById(R.id.offer);
				// Only one badge is shown, in this order of priority: advertisement, then event,
				// then breaking, then important. With none of these flags set, the badge view is
				// hidden.
				if (isImportant == 1 || isBreaking == 1 || isAdver == 1 || isEvent == 1) {
					if (isAdver == 1) {
						ivOffer.setImageResource(R.drawable.repadv);
					} else if (isEvent == 1) {
						ivOffer.setImageResource(R.drawable.event);
					} else if (isBreaking == 1) {
						ivOffer.setImageResource(R.drawable.breaking);
					} else {
						ivOffer.setImageResource(R.drawable.important);
					}
				} else {
					ivOffer.setVisibility(View.GONE);
				}
				host.setRefreshing(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			host.setRefreshing(false);
		}
	}

	@Override
	protected final void onPreExecute() {
		// Start time for the load-time measurement finished in onPostExecute.
		startTime = System.currentTimeMillis();
		if (swipeLayout == null) {
			progressLayout.setVisibility(View.VISIBLE);

			// On a first load the progress panel is sized to the full screen so it covers the
			// empty page until the result arrives.
			progressLayout.getLayoutParams().height = NewsHelper
					.getScreenHeight((Context) host
							.getActivity());

			progressLayout.getLayoutParams().width = NewsHelper
					.getScreenWidth(host.getActivity());
		}
	}
}
