/*
 * Shows a paged, sortable list of news or user posts for one category, with a pull-to-refresh
 * container, a navigation drawer, tab-like filters and an action bar that slides with the finger.
 * onCreate takes the category, title and list type from the intent, or switches to share mode for
 * an ACTION_SEND intent, then picks the layout and list source, wires the views and starts the
 * first NewsListTask. Every reload path (tabs, drawer options, back, search events) follows the
 * same order: set the progress flags, reset pageIndex, drop the adapter, cancel the previous task,
 * then start a new task for page "0" on the thread pool. The static helpers receive the activity
 * and change its fields directly, and dispatchTouchEvent and the reload paths share slideOffset to
 * keep the action bar's position in step. EventBus events reach the activity only between onStart
 * and onStop.
 */
package com.talnenix.varzeshonline.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.adapters.BaseListAdapter;
import com.talnenix.varzeshonline.adapters.EmoticonAdapter;
import com.talnenix.varzeshonline.adapters.NewsListAdapter;
import com.talnenix.varzeshonline.adapters.StringListAdapter;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.BannerAds;
import com.talnenix.varzeshonline.assistance.DrawerToggleClickListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.IntHolder;
import com.talnenix.varzeshonline.assistance.LayoutHelper;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ParallaxListView;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.assistance.ViewState;
import com.talnenix.varzeshonline.newsloader.NewsListTask;
import com.talnenix.varzeshonline.others.Bounds;
import com.talnenix.varzeshonline.others.HintVisibilityListener;
import com.talnenix.varzeshonline.services.AudioService;
import com.talnenix.varzeshonline.storage.OfflineDao;
import com.talnenix.varzeshonline.storage.PostCategory;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.tasks.CategoryLoadTask;
import com.talnenix.varzeshonline.volley.VolleyController;
import com.software.shell.fab.ActionButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsListActivity extends CoreActivity {
	/**
	 * The current list loader; each reload asks this task to cancel before replacing it, so a
	 * newer request is not followed by results from an older one.
	 */
	NewsListTask loadTask;
	/**
	 * Tab labels found in onCreate; onBackPressed and the tab listeners move the highlight between
	 * their parent views.
	 */
	public static TextView shekarestanAll, shekarestanTopics, shekarestanDastchin,
			shekarestanFavorites;
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();  
	/**
	 * Raw map from a compiled literal Pattern to a drawable id, filled once by the static block
	 * and only read by applySmileys.
	 */
	private static final Map smileyMap = new HashMap();
	/**
	 * Static so other classes can reach it; its tag holds the current sortType.
	 */
	public static RelativeLayout actionBar;
	final Typeface iconFont = FontProvider.getTypeface();
	int scrollTarget;
	/**
	 * Static flag written by setProgressVisible and cleared again by the IntHolder event with
	 * value 222.
	 */
	public static boolean loading;
	/**
	 * Current vertical offset of the action view in pixels: 0 when fully shown,
	 * -totalTraverseHeight - 2 when fully hidden. It starts at -1, which is neither state.
	 */
	float slideOffset = -1; 
	TextView titleView; 
	/**
	 * Next page number to request; each load passes String.valueOf(pageIndex++), so after a fresh
	 * load it holds 1.
	 */
	int pageIndex; 
	/**
	 * String form of the category key; it is parsed with Integer.parseInt in many places, so a
	 * non-numeric value throws NumberFormatException.
	 */
	String categoryId;
	int categoryKey;
	ParallaxListView listView;
	ImageButton backButton; 
	ImageButton searchButton;
	ImageButton bookmarkButton;
	ImageButton refreshButton;
	ActionButton actionButton;
	LinearLayout progressLayout;
	LinearLayout paginationLoad;
	ImageView paginationLoadImg;
	private boolean refreshing;
	SwipeRefreshLayout swipeContainer;
	public boolean shareMode = false;
	String title; 
	BaseListAdapter adapter;
	boolean hasFooter = false;
	boolean hasHeader = false;
	boolean emptyResult = false;
	boolean loadFailed = false;
	/**
	 * Passed to every NewsListTask; onCreate sets it to "mardom", "selection_allnews" or "news".
	 */
	String listSource = "";
	/**
	 * Compared against the lt_* integer resources; share mode sets it to 5.
	 */
	private int listType;
	public static View secondHeader;
	/**
	 * Pixel height of the list header, first returned by BannerAds.setupBanner and recomputed on
	 * configuration changes.
	 */
	private int headerHeight;
	String sortOrder = "none";
	DrawerLayout drawerLayout;
	private ListView sideMenu;
	/**
	 * Passed as the filter by the static reload helpers; onCreate and onBackPressed pass 0
	 * instead.
	 */
	int filterId = 0;
	/**
	 * Set to 1 by loadSelectedPosts and back to 0 by reloadList; sport categories also force it to
	 * 0.
	 */
	int viewType = 0;
	/**
	 * True while the list differs from the default one, which makes onBackPressed reload the
	 * default list instead of leaving.
	 */
	boolean filtered;
	boolean loadingMore = false;
	private View audioContainer;
	/**
	 * Sort mode sent to the loader: 0 default, 1 to 5 from the menu (4 for most-liked), 6 for a
	 * text search.
	 */
	int sortType = 0;
	private float touchStartY;
	int subCategoryId = 0;
	private float touchEndY;


	
	static {
		// Registers fourteen codes, each mapped to the drawable of the same name.
		putSmiley(smileyMap, "(y_1)", R.drawable.y_1);
		putSmiley(smileyMap, "(y_2)", R.drawable.y_2);
		putSmiley(smileyMap, "(y_3)", R.drawable.y_3);
		putSmiley(smileyMap, "(y_4)", R.drawable.y_4);
		putSmiley(smileyMap, "(y_5)", R.drawable.y_5);
		putSmiley(smileyMap, "(y_6)", R.drawable.y_6);
		putSmiley(smileyMap, "(y_7)", R.drawable.y_7);
		putSmiley(smileyMap, "(y_8)", R.drawable.y_8);
		putSmiley(smileyMap, "(y_9)", R.drawable.y_9);
		putSmiley(smileyMap, "(y_10)", R.drawable.y_10);
		putSmiley(smileyMap, "(y_11)", R.drawable.y_11);
		putSmiley(smileyMap, "(y_12)", R.drawable.y_12);
		putSmiley(smileyMap, "(y_13)", R.drawable.y_13);
		putSmiley(smileyMap, "(y_14)", R.drawable.y_14);
	}
	
	// Replaces smiley codes such as "(y_1)" with their image spans
	public static Spannable applySmileys(Context context, CharSequence str) {
		// Spans are set on this new Spannable, which is returned.
		Spannable sb = spannableFactory.newSpannable(str);
		// The cast is unchecked because the map is declared raw.
		for (Map.Entry<Pattern, Integer> entry : (Set<Map.Entry<Pattern, Integer>>) smileyMap
				.entrySet()) {
			// Each code ends in ")", so the pattern for "(y_1)" does not match inside "(y_10)".
			Matcher matcher = entry.getKey().matcher(sb);
			while (matcher.find()) {
				boolean set = true;
				// An existing ImageSpan lying wholly inside the match is removed so the new one
				// replaces it; any span that reaches past the match stops this match from getting
				// a span. For example, an older span over exactly "(y_3)" is replaced, but one
				// covering "a(y_3)" leaves the text alone.
				for (ImageSpan span : sb.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (sb.getSpanStart(span) >= matcher.start()
							&& sb.getSpanEnd(span) <= matcher.end())
						sb.removeSpan(span);
					else {
						set = false;
						break;
					}
				if (set)
					sb.setSpan(new ImageSpan(context, entry.getValue()),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}
	
	/**
	 * Builds the per-category offline settings dialog: it loads the stored OfflineDao row for the
	 * key, puts its number on the seek bar and its img flag on the check box, and gives the same
	 * key, label and check box to the OK, settings and dismiss listeners.
	 */
	public static void showTileDialog(Activity activity, int key,
			Typeface iconFont) {
		final Dialog dialog = new Dialog(activity);
		// A transparent window background lets only the inflated layout's own background show.
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		SharedPreferences prefs = activity.getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		LayoutInflater li = LayoutInflater.from(activity);
		View offlineTileDialogView = li.inflate(R.layout.offline_tile, null);

		// Android requires window features to be requested before content is set, so this call
		// must stay before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(offlineTileDialogView);

		TextView titleAks = (TextView) offlineTileDialogView
				.findViewById(R.id.aks_title);
		TextView text = (TextView) offlineTileDialogView.findViewById(R.id.text);
		Button ok = (Button) offlineTileDialogView.findViewById(R.id.ok_tile);
		Button Setting = (Button) offlineTileDialogView
				.findViewById(R.id.Setting_btn);
		Setting.setTypeface(iconFont);

		CheckBox allowMobile = (CheckBox) offlineTileDialogView
				.findViewById(R.id.check_aks_tile);
		
		View titleDiv = offlineTileDialogView.findViewById(R.id.title_aks);

		// These are the same two keys for which setupDrawer leaves out option 6.
		if (key == 1000000 || key == 31) {
			titleDiv.setVisibility(View.GONE);
		}

		OfflineDao o = new OfflineDao();
		o.cid = key;
		OfflineDao bounds = o.loadByCid();
		final TextView seekBarValue = (TextView) offlineTileDialogView
				.findViewById(R.id.seekbarvalue);
		seekBarValue.setTypeface(iconFont);

		SeekBar seekBar = (SeekBar) offlineTileDialogView
				.findViewById(R.id.bar1);
		seekBarValue.setText(String.valueOf(seekBar.getProgress()));
		// The image box is checked only when the stored img is 1.
		allowMobile.setChecked(bounds.img == 1);
		// The listener is attached before setProgress so that the stored value also flows through
		// it; the explicit setText below covers the case where the stored value equals the bar's
		// current progress and no change fires.
		seekBar.setOnSeekBarChangeListener(new SeekBarTextListener(seekBarValue));
		seekBar.setProgress(bounds.number);
		seekBarValue.setText(String.valueOf(bounds.number));

		titleAks.setTypeface(iconFont);
		text.setTypeface(iconFont);
		ok.setTypeface(iconFont);
		ok.setOnClickListener(new NumberSubmitClickListener(activity,
				seekBarValue, key, offlineTileDialogView, allowMobile));

		dialog.show();
		Setting.setOnClickListener(new OfflineSettingsClickListener(key,
				seekBarValue, prefs, allowMobile, dialog, activity));
		// Dismissing the dialog in any way hands the same key, label and check box to this
		// listener.
		dialog.setOnDismissListener(new SaveDialogDismissListener(key,
				seekBarValue, allowMobile));
	}

	/**
	 * A zero-duration TranslateAnimation with fillAfter leaves the view drawn at currentPosition;
	 * it is the pre-Honeycomb path where setTranslationY does not exist. Only the drawing moves,
	 * not the view's touch area.
	 */
	public static void slideView(View view, float currentPosition) {
		final TranslateAnimation anim = new TranslateAnimation(0, 0,
				currentPosition, currentPosition);
		anim.setFillAfter(true);
		anim.setDuration(0);
		view.startAnimation(anim);

	}


	private static void putSmiley(Map map, String smiley, int resource) {
		// Quoting makes the parentheses in each code match literally.
		map.put(Pattern.compile(Pattern.quote(smiley)), resource);
	}
	
	/**
	 * Applies the selected tab background, using setBackground from Jelly Bean on and the
	 * deprecated setter below it.
	 */
	@SuppressWarnings("deprecation")
	void highlightView(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(getResources().getDrawable(
					R.drawable.shekar_bg_selected));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shekar_bg_selected));
		}
	}
	
	@SuppressWarnings("deprecation")
	static void clearHighlight(View view) {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(null);
		} else {
			view.setBackgroundDrawable(null);
		}
	}

	/**
	 * Shows a titled list of every PostCategory title; the chosen entry is handled by
	 * SubjectChangeListener, which receives the names array and a new PostCategory.
	 */
	static void showSubjectDialog(NewsListActivity activity) {
		AlertDialog.Builder builder;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			builder = new AlertDialog.Builder(activity);
		} else {
			builder = new AlertDialog.Builder(activity,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		}
		View titleView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.child, null);
		builder.setCustomTitle(titleView);
		((TextView) titleView.findViewById(R.id.textView))
				.setText("انتخاب موضوع");
		PostCategory postCategory = new PostCategory();
		String[] names = getCategoryNames();
		builder.setAdapter(new StringListAdapter(names, activity),
				new SubjectChangeListener(activity, postCategory, names));
		AlertDialog dialog = builder.create();
		// The width is 60% of the screen width, for example 648 px on a 1080 px screen, and it is
		// applied once the dialog is showing.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(dialog.getWindow().getAttributes());
		params.width = (int) (NewsHelper.getScreenWidth(activity) * 0.6);
		dialog.show();
		dialog.getWindow().setAttributes(params);
		// Below Jelly Bean the default dialog background is replaced with a transparent one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Reloads from page 0 with sortType 0 and viewType 1; filtered and subCategoryId keep their
	 * values.
	 */
	static void loadSelectedPosts(NewsListActivity activity) {
		activity.sortType = 0;
		activity.setProgressVisible(true);
		activity.pageIndex = 0;
		activity.viewType = 1;
		activity.listView.setAdapter(null);
		if (activity.loadTask != null)
			activity.loadTask.cancel(true);
		// The post-increment sends page "0" and leaves pageIndex at 1 for the next page.
		activity.loadTask = new NewsListTask(activity, activity.listView,
				activity.paginationLoad, activity.progressLayout,
				activity.paginationLoadImg, activity.categoryId,
				String.valueOf(activity.pageIndex++), activity.filterId,
				activity.sortType, activity.subCategoryId, activity.viewType,
				activity.listSource, activity.metrics, "");
		// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool lets
		// this load run alongside other tasks such as CategoryLoadTask.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			activity.loadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			activity.loadTask.execute(new String[0]);
		AnalyticsTracker.trackEvent(activity,
				activity.getString(R.string.ga_shekarestan),
				activity.getString(R.string.ga_dastchin), "");
	}

	/**
	 * Reloads from page 0 with sortType 4, keeping the current viewType.
	 */
	static void loadMostLikedPosts(NewsListActivity activity) {
		activity.sortType = 4;
		activity.setProgressVisible(true);
		activity.pageIndex = 0;
		activity.listView.setAdapter(null);
		if (activity.loadTask != null)
			activity.loadTask.cancel(true);
		activity.loadTask = new NewsListTask(activity, activity.listView,
				activity.paginationLoad, activity.progressLayout,
				activity.paginationLoadImg, activity.categoryId,
				String.valueOf(activity.pageIndex++), activity.filterId,
				activity.sortType, activity.subCategoryId, activity.viewType,
				activity.listSource, activity.metrics, "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			activity.loadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			activity.loadTask.execute(new String[0]);
		AnalyticsTracker.trackEvent(activity,
				activity.getString(R.string.ga_shekarestan),
				activity.getString(R.string.ga_porlike), "");
	}

	// Option 6 opens the offline settings; any other option reloads the list with that sort type
	static void onMenuOptionSelected(NewsListActivity activity, int option) {
		if (option == 6) {
			showTileDialog(activity, activity.categoryKey, activity.iconFont);
			AnalyticsTracker.trackScreen(activity,
					activity.getString(R.string.ga_offline_cat));
		} else {
			// Options other than 1, 2, 3, 5 and -2 still reload with that sort value but log no
			// screen.
			activity.filtered = true;
			activity.setProgressVisible(true);
			activity.sortType = option;
			if (activity.sortType == 2) {
				AnalyticsTracker.trackScreen(activity,
						activity.getString(R.string.ga_most_comment));
			} else if (activity.sortType == 1) {
				AnalyticsTracker.trackScreen(activity,
						activity.getString(R.string.ga_most_visit));
			} else if (activity.sortType == 3) {
				AnalyticsTracker.trackScreen(activity,
						activity.getString(R.string.ga_most_mood));
			} else if (activity.sortType == 5) {
				AnalyticsTracker.trackScreen(activity,
						activity.getString(R.string.ga_most_barg));
			} else if (activity.sortType == -2) {
				activity.filtered = false;
				activity.sortType = 0;
			}
			activity.pageIndex = 0;
			activity.listView.setAdapter(null);
			if (activity.loadTask != null)
				activity.loadTask.cancel(true);
			activity.loadTask = new NewsListTask(activity,
					activity.listView, activity.paginationLoad,
					activity.progressLayout, activity.paginationLoadImg,
					activity.categoryId, String.valueOf(activity.pageIndex++),
					activity.filterId, activity.sortType,
					activity.subCategoryId, activity.viewType,
					activity.listSource, activity.metrics, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				activity.loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			else
				activity.loadTask.execute(new String[0]);
			// The tag records the sort now shown.
			actionBar.setTag(activity.sortType);
			// Stored offsets carry an extra 2 px when the bar is hidden, so slideOffset + 2 is the
			// distance to move back; for a fully hidden bar that is -totalTraverseHeight.
			if (activity.slideOffset != 0) {
				NewsHelper.slideViewUp(activity.getActionView(),
						(int) (activity.slideOffset + 2), 200);
			}
			activity.slideOffset = 0;
		}
	}

	/**
	 * Full reset to the default list: sort, subcategory and view type all go back to 0 before page
	 * 0 is requested.
	 */
	static void reloadList(NewsListActivity activity) {
		activity.sortType = 0;
		activity.subCategoryId = 0;
		activity.setProgressVisible(true);
		activity.pageIndex = 0;
		activity.viewType = 0;
		activity.listView.setAdapter(null);
		if (activity.loadTask != null)
			activity.loadTask.cancel(true);
		activity.loadTask = new NewsListTask(activity, activity.listView,
				activity.paginationLoad, activity.progressLayout,
				activity.paginationLoadImg, activity.categoryId,
				String.valueOf(activity.pageIndex++), activity.filterId,
				activity.sortType, activity.subCategoryId, activity.viewType,
				activity.listSource, activity.metrics, "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			activity.loadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			activity.loadTask.execute(new String[0]);
	}
	
	/**
	 * Names follow the order PostCategory.getAll returns; appending "" turns a null title into the
	 * text "null" instead of a null entry.
	 */
	static String[] getCategoryNames() {
		String[] names;
		List<PostCategory> postCategories = PostCategory.getAll();
		names = new String[postCategories.size()];
		int index = 0;
		for (PostCategory postCat : postCategories) {
			names[index++] = postCat.title + "";
		}
		return names;
	}
	
	/**
	 * Builds the writing dialog for the current list type: harfmardom lists get write_a_comment,
	 * while shekarestan lists get write_a_post with a category picker, an emoticon grid and, in
	 * share mode, the shared text already filled in. Both layouts then share the profile, name,
	 * comment, email, submit and cancel wiring below.
	 */
	final void showWriteDialog() {
		final Dialog dialog = new Dialog(this);
		SharedPreferences prefs = getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		// Taps outside do not close the dialog; only the cancel and submit listeners act on it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater li = LayoutInflater.from(this);

		View dialogView = null;
		if (listType == getResources().getInteger(
				R.integer.lt_harfmardom)) {
			dialogView = li.inflate(R.layout.write_a_comment, null);
		} else if (listType == getResources().getInteger(
				R.integer.lt_shekarestan)) {
			dialogView = li.inflate(R.layout.write_a_post, null);
			RelativeLayout categoryPayamakButton = (RelativeLayout) dialogView
					.findViewById(R.id.category_payamak_button);
			TextView categoryText = (TextView) dialogView
					.findViewById(R.id.xSettingsTxt);
			categoryText.setText(getResources().getString(
					R.string.shekarestan_post_categoy_must_select));
			categoryPayamakButton
					.setOnClickListener(new SubjectDialogClickListener(this,
							categoryText));

			GridView gridview = (GridView) dialogView
					.findViewById(R.id.gridViewsmily);
			gridview.setAdapter(new EmoticonAdapter(this));

			AutoCompleteTextView userComment = (AutoCompleteTextView) dialogView
					.findViewById(R.id.user_comment);
			userComment.setOnFocusChangeListener(new HintVisibilityListener(
					(TextView) dialogView.findViewById(R.id.user_commenthint)));

			// In share mode the comment starts with the intent's EXTRA_TEXT, so its hint is hidden
			// at once.
			if (shareMode) {
				userComment.setText(getIntent().getStringExtra(
						Intent.EXTRA_TEXT));
				dialogView.findViewById(R.id.user_commenthint).setVisibility(View.GONE);

			}

			gridview.setOnItemClickListener(new EmoticonItemClickListener(
					this, userComment));
		}

		ProfileUtils.showProfile(dialogView, prefs, this);
		Button submit = (Button) dialogView.findViewById(R.id.submit);
		submit.setTypeface(FontProvider.getTypeface());
		Button cancel = (Button) dialogView.findViewById(R.id.cancel);
		cancel.setTypeface(FontProvider.getTypeface());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		AutoCompleteTextView userName = (AutoCompleteTextView) dialogView
				.findViewById(R.id.user_name);
		userName.setOnFocusChangeListener(new HintVisibilityListener(
				(TextView) dialogView.findViewById(R.id.user_namehint)));
		// The comment field is looked up again for both layouts, and this listener replaces any
		// one set above.
		AutoCompleteTextView userComment = (AutoCompleteTextView) dialogView
				.findViewById(R.id.user_comment);
		userComment
				.setOnFocusChangeListener(new HintVisibilityListener(
						(TextView) dialogView
								.findViewById(R.id.user_commenthint)));
		AutoCompleteTextView email = (AutoCompleteTextView) dialogView
				.findViewById(R.id.email);
		email.setOnFocusChangeListener(new HintVisibilityListener(
				(TextView) dialogView.findViewById(R.id.emailhint)));
		// Giving focus to the cancel button means no text field is focused when the dialog opens.
		cancel.setFocusableInTouchMode(true);
		cancel.requestFocus();
		cancel.setOnClickListener(new DialogCancelListener(this, dialog));

		submit.setOnClickListener(new SubmitClickListener(this, userComment,
				userName, email, dialog));
		dialog.show();
		// Set after show so the dialog's window resizes when the keyboard appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	

	/**
	 * Builds the drawer's option ids from login state and category: 0 and 1 only when a PID is
	 * stored, 2, 3 and 5 always, and 4, 6 and 7 only for categories outside their exclusion lists.
	 * For example, a logged-out user in a category matching none of the listed values gets 2, 3,
	 * 4, 5, 6, 7. The IntHolder event 321 calls it again so the list is rebuilt after login.
	 */
	private void setupDrawer() {
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		sideMenu = (ListView) findViewById(R.id.list_slidermenu);

		ArrayList<Integer> navOptionIds = new ArrayList<Integer>();
		boolean loggedIn = false;
		if (prefs.getString("PID", "").length() > 0) {
			navOptionIds.add(0);
			navOptionIds.add(1);
			loggedIn = true;
		}
		navOptionIds.add(2);

		navOptionIds.add(3);

		// A non-numeric categoryId throws NumberFormatException here.
		if (Integer.parseInt(categoryId) != getResources().getInteger(
				R.integer.category_words)
				&& Integer.parseInt(categoryId) != getResources().getInteger(
						R.integer.category_payamak)) {
			navOptionIds.add(4);
		}
		navOptionIds.add(5);

		if (Integer.parseInt(categoryId) != 1000000
				&& Integer.parseInt(categoryId) != 31)

			navOptionIds.add(6);
		if (Integer.parseInt(categoryId) != getResources().getInteger(
				R.integer.category_words)
				&& Integer.parseInt(categoryId) != getResources().getInteger(
						R.integer.category_payamak)
				&& Integer.parseInt(categoryId) != getResources().getInteger(
						R.integer.category_selection_news)
				&& Integer.parseInt(categoryId) != getResources().getInteger(
						R.integer.category_dastchin)) {
			navOptionIds.add(7);
		}

		NewsHelper.setupNavDrawer(this, drawerLayout, sideMenu, navOptionIds, loggedIn);
		sideMenu.setOnItemClickListener(new NavigationItemClickListener(this,
				loggedIn));
	}

	/**
	 * For payamak, all-news and multimedia categories the larger bigactionbar is the view that
	 * slides; every other category slides actionBar.
	 */
	final View getActionView() {
		return (categoryKey == AppContext.getInstance().getResources()
				.getInteger(R.integer.category_payamak)
				|| categoryKey == AppContext.getInstance().getResources()
						.getInteger(R.integer.category_all_news) || categoryKey == AppContext
				.getInstance().getResources().getInteger(R.integer.category_multimedia)) ? findViewById(R.id.bigactionbar)
				: actionBar;
	}

	/**
	 * Works in three stages: an open drawer is closed first; a filtered list with no header views,
	 * or with no tab labels, is reloaded as the default list; otherwise the activity finishes
	 * after cancelling its loader.
	 */
	@Override
	public void onBackPressed() { 
		if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		} else if (filtered
				&& (listView.getHeaderViewsCount() == 0 || shekarestanAll == null)) {
			filtered = false;
			if (categoryKey == getResources().getInteger(
					R.integer.category_all_news)
					|| categoryKey == getResources().getInteger(
							R.integer.category_payamak)
					|| Integer.parseInt(categoryId) == getResources()
							.getInteger(R.integer.category_multimedia)) {
				highlightView((View) shekarestanAll.getParent());
				clearHighlight((View) shekarestanTopics.getParent());
				clearHighlight((View) shekarestanDastchin.getParent());
				clearHighlight((View) shekarestanFavorites.getParent());
				titleView.setText(title);
			}

			if (slideOffset != 0) {
				NewsHelper.slideViewUp(getActionView(),(int) (slideOffset + 2), 200);
			}
			slideOffset = 0;

			setProgressVisible(true);
			pageIndex = 0;
			sortType = 0;
			listView.setAdapter(null);

			if (loadTask != null)
				loadTask.cancel(true);
			// The default reload sends filter 0 and sort 0 but keeps subCategoryId and viewType.
			loadTask = new NewsListTask(this, listView, paginationLoad,
					progressLayout, paginationLoadImg, categoryId,
					String.valueOf(pageIndex++), 0, 0, subCategoryId,
					viewType, listSource, metrics, "");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			else
				loadTask.execute(new String[0]);
		} else {
			super.onBackPressed();
			if (loadTask != null)
				loadTask.cancel(true);
			finish();
		}
	}

	/**
	 * Display metrics filled in onCreate and handed to every NewsListTask.
	 */
	DisplayMetrics metrics;

	/**
	 * Clears the list adapter's static image caches so sizes are worked out again for the new
	 * screen, then resizes the header to screen height times the fraction stored as its tag; for
	 * example, tag "0.3" on a 1920 px tall screen gives 576 px. Any exception, such as a missing
	 * header or tag, is caught and the header keeps its old height.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			if (NewsListAdapter.imageHeights != null
					&& NewsListAdapter.imageHeights.size() > 0) {
				NewsListAdapter.imageHeights.clear();
				NewsListAdapter.dynamicLoadStates.clear();
			}
			View header = listView.getHeaderView();
			headerHeight = (int) (NewsHelper
					.getScreenHeight(this) * Float.parseFloat(header
					.getTag().toString()));
			header.getLayoutParams().height = headerHeight;

		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same ViewState((short) 0) event onResume posts while AudioService is running.
		if (AudioService.running) {
			EventBus.getDefault().post(new ViewState((short) 0));
		}
		filtered = false;
		NewsHelper.setTransparentStatusBar(this);
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		Bundle extras = getIntent().getExtras();
		// A shared-text intent opens the payamak category in share mode; otherwise the extras must
		// hold the strings "defaultsubcategory", "key", "title" and "listtype", and the numeric
		// ones are parsed, so a missing or non-numeric value throws.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			categoryId = String.valueOf(getResources().getInteger(
					R.integer.category_payamak));
			subCategoryId = 0;
			categoryKey = 31;
			title = "شکرستان";
			shareMode = true;
			listType = 5;
		} else {
			subCategoryId = Integer.parseInt(extras.getString("defaultsubcategory"));
			categoryKey = Integer.parseInt(extras.getString("key"));
			categoryId = extras.getString("key");
			title = extras.getString("title");
			listType = Integer.parseInt(extras.getString("listtype"));
		}
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Sport lists always start with subcategory 0 and view type 0, whatever the extras said.
		if (Integer.parseInt(categoryId) == getResources().getInteger(
				R.integer.category_sport))
		{

			subCategoryId = 0;
			
			viewType = 0;
		}

		// The layout and listSource depend first on listType and then on the category.
		if (listType == getResources().getInteger(
				R.integer.lt_harfmardom)) {
			setContentView(R.layout.tab_content_for_peopletalk);
			listSource = "mardom";
		} else if (listType == getResources().getInteger(
				R.integer.lt_shekarestan)) {
			// This local task loads categories alongside the list; it is not the loadTask field.
			CategoryLoadTask loadTask = new CategoryLoadTask(this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				loadTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			} else {
				loadTask.execute(new String[0]);
			}
			setContentView(R.layout.tab_content_for_shekarestan);
			listSource = "mardom";
		} else if (listType == getResources().getInteger(
				R.integer.lt_allnews)) {
			if (categoryKey == getResources().getInteger(
					R.integer.category_all_news)) {
				setContentView(R.layout.tab_content_for_shekarestan);
			} else {
				setContentView(R.layout.tab_content);
			}
			listSource = "selection_allnews";

		} else if (Integer.parseInt(categoryId) == getResources().getInteger(
				R.integer.category_multimedia)) {
			setContentView(R.layout.tab_content_for_shekarestan);

			listSource = "news";

		} else {
			setContentView(R.layout.tab_content);
			listSource = "news";
		}

		bookmarkButton = (ImageButton) findViewById(R.id.bookmark_subject);

		actionBar = ((RelativeLayout) findViewById(R.id.action_bar));
		// Only these three categories get the colored bar, the second header and the sort tag.
		if (Integer.parseInt(categoryId) == getResources().getInteger(
				R.integer.category_payamak)
				|| Integer.parseInt(categoryId) == getResources().getInteger(
						R.integer.category_all_news)
				|| Integer.parseInt(categoryId) == getResources().getInteger(
						R.integer.category_multimedia)) {

			actionBar.setBackgroundColor(getResources().getColor(
					R.color.actionbar_color));

			secondHeader = findViewById(R.id.secondheader);

			actionBar.setTag(sortType);
		}

		searchButton = (ImageButton) findViewById(R.id.search);
		titleView = (TextView) findViewById(R.id.title);
		shekarestanAll = (TextView) findViewById(R.id.shekarestan_all);
		shekarestanTopics = (TextView) findViewById(R.id.shekarestan_mozooaat);
		shekarestanDastchin = (TextView) findViewById(R.id.shekarestan_dastchin);

		shekarestanFavorites = (TextView) findViewById(R.id.shekarestan_mahboobtarin);

		// The floating action button is wired only for words and payamak categories.
		if (Integer.parseInt(categoryId) == getResources().getInteger(
				R.integer.category_words)
				|| Integer.parseInt(categoryId) == getResources().getInteger(
						R.integer.category_payamak)) {
			actionButton = (ActionButton) findViewById(R.id.action_button);
			actionButton.setButtonColor(getResources().getColor(
					R.color.action_button_material_color));
			actionButton.setImageResource(R.drawable.edit);

			actionButton.setShowAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fab_jump_from_down));
			actionButton.setHideAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fab_jump_to_down));

			actionButton.setOnClickListener(new ActionClickListener(this, (byte) 0));
		}

		listView = (ParallaxListView) findViewById(R.id.list);
		backButton = (ImageButton) findViewById(R.id.backbtn);
		refreshButton = (ImageButton) findViewById(R.id.refresh);
		paginationLoad = (LinearLayout) findViewById(R.id.pagination_load);
		paginationLoadImg = (ImageView) findViewById(R.id.pagination_load_img);
		progressLayout = (LinearLayout) findViewById(R.id.progress);
		audioContainer = findViewById(R.id.audio_container);
		listView.setTag(categoryKey);
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeContainer.setColorSchemeResources(R.color.Orange, R.color.Green,
				R.color.Blue);
		// The pull distance is 100 dp converted to pixels, for example 200 px at density 2.
		swipeContainer.setDistanceToTriggerSync((int) (100 * AppContext.getDensity()));
		swipeContainer.setOnRefreshListener(new RefreshListener2(this));
		bookmarkButton.setOnClickListener(new BookmarkClickListener2(this, (byte) 0));

		// -1 is opaque white as a color int, so SRC_ATOP tints the search icon white.
		searchButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

		searchButton.setOnClickListener(new SearchClickListener(this));

		// Load custom font-face for title
		titleView.setTypeface(iconFont);
		titleView.setText(title);

		if (Integer.parseInt(categoryId) == getResources().getInteger(
				R.integer.category_payamak)
				|| Integer.parseInt(categoryId) == getResources().getInteger(
						R.integer.category_all_news)
				|| Integer.parseInt(categoryId) == getResources().getInteger(
						R.integer.category_multimedia)) {

			shekarestanAll.setTypeface(FontProvider.getTypeface());
			((View) shekarestanAll.getParent())
					.setOnClickListener(new FirstTabClickListener(this));
			highlightView((View) shekarestanAll.getParent());

			shekarestanTopics.setTypeface(FontProvider.getTypeface());
			((View) shekarestanTopics.getParent())
					.setOnClickListener(new SecondTabClickListener(this));

			shekarestanDastchin.setTypeface(FontProvider.getTypeface());
			((View) shekarestanDastchin.getParent())
					.setOnClickListener(new ThirdTabClickListener(this));

			shekarestanFavorites.setTypeface(FontProvider.getTypeface());
			((View) shekarestanFavorites.getParent())
					.setOnClickListener(new FourthTabClickListener(this));
			// Elevation exists from API 21, the first level above KITKAT_WATCH.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				actionBar.setElevation(0);
				actionBar.setTranslationZ(0);
			}
		}

		// A shared-text launch opens the writing dialog straight away.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			showWriteDialog();
		}

		// The first load requests page "0" and leaves pageIndex at 1.
		setProgressVisible(true);
		if (loadTask != null)
			loadTask.cancel(true);
		loadTask = new NewsListTask(this, listView,
				paginationLoad, progressLayout, paginationLoadImg, categoryId,
				String.valueOf(pageIndex++), 0, 0, subCategoryId, viewType,
				listSource, metrics, "");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		else
			loadTask.execute(new String[0]);

		listView.setOnScrollListener(new ListScrollListener(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		backButton.setOnClickListener(new BackClickListener2(this)); 

		refreshButton.setOnClickListener(new RefreshClickListener(this));
		ImageButton options = (ImageButton) findViewById(R.id.options);

		// The drawer must be set up before the toggle listeners below, which need drawerLayout to
		// be non-null.
		setupDrawer();

		if (options != null) {
			options.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
			titleView
					.setOnClickListener(new DrawerToggleClickListener(drawerLayout));
		}

		headerHeight = BannerAds.setupBanner(this, categoryKey, listView);

		// All-news and multimedia relabel three of the tabs as newest, most visited and most
		// commented, and hide the second tab and the action button.
		if (categoryKey == getResources().getInteger(R.integer.category_all_news)
				|| categoryKey == getResources().getInteger(
						R.integer.category_multimedia)) {

			shekarestanAll.setText(getString(R.string.newest_tab));

			findViewById(R.id.shekar2).setVisibility(View.GONE);

			shekarestanTopics.setText(getString(R.string.most_visit_tab));

			shekarestanFavorites.setText(getString(R.string.most_comment_tab));

			findViewById(R.id.action_button).setVisibility(View.GONE);

		}

		View v = getActionView();
		// Setting any click listener makes the action view clickable, so taps on it are consumed
		// by it.
		v.setOnClickListener(new NoOpClickListener(this));

	}

	/**
	 * Value 321 rebuilds the drawer and sets the flag that onStart acts on; value 222 clears both
	 * the refreshing and loading flags.
	 */
	@SuppressWarnings("rawtypes")
	public void onEvent(IntHolder event) {
		if (event.getValue() == 321) {
			setupDrawer();
			ProfileLoginActivity.loginFinished = true;
		} else if (event.getValue() == 222) {
			refreshing = loading = false;
		}
	}

	/**
	 * State 1 with the service running shows the audio player, version 0 hides the audio
	 * container, and an event with text starts a search. If an event has both state 1 and version
	 * 0, the container ends hidden because the hide step runs second.
	 */
	@SuppressWarnings("rawtypes")
	public void onEvent(ViewState event) {
		try {
			if (event.getState() == 1
					&& AudioService.running) {
				if (audioContainer != null)
					audioContainer.setVisibility(View.VISIBLE);
				NewsHelper.showAudioPlayer(event, this);
			}
			if (event.getVersion() == 0 && audioContainer != null) {
				audioContainer.setVisibility(View.GONE);
			}
			if (event.hasText()) {
				listView.setAdapter(null);
				if (loadTask != null)
					loadTask.cancel(true);
				setProgressVisible(true);
				pageIndex = 0;
				// A search uses sortType 6 with filter, subcategory and view type all 0, and
				// counts as filtered so back returns to the default list.
				sortType = 6;
				actionBar.setTag(sortType);
				filtered = true;
				searchTerm = event.getText();
				loadTask = new NewsListTask(this, listView, paginationLoad,
						progressLayout, paginationLoadImg, categoryId, String.valueOf(pageIndex++), 0,
						sortType, 0, 0, listSource, metrics, searchTerm);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[0]);
				else
					loadTask.execute(new String[0]);
				if (slideOffset != 0) {
					NewsHelper.slideViewUp(getActionView(),(int) (slideOffset + 2), 200);
				}
				slideOffset = 0;
			}
		} catch (Exception e) {
			// Any failure while handling the event is printed and the event is dropped.
			e.printStackTrace();
		}
	}

	/**
	 * Last search text; only the search path passes it to the loader, and every other load passes
	 * "".
	 */
	String searchTerm = "";

	/**
	 * Asks the list's adapter to redraw; when the list has headers, its adapter is a
	 * HeaderViewListAdapter, so the direct cast fails and the catch unwraps it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (adapter != null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
				try {
					((BaseListAdapter) listView.getAdapter())
							.notifyDataSetChanged();
				} catch (Exception e) {
					((BaseListAdapter) ((HeaderViewListAdapter) listView
							.getAdapter()).getWrappedAdapter())
							.notifyDataSetChanged();
				}
			}
		}

		// Posts ViewState((short) 0) when the audio service runs, and a "hide" ViewState
		// otherwise.
		if (AudioService.running) {
			EventBus.getDefault().post(new ViewState((short) 0));
		} else
			EventBus.getDefault().post(new ViewState("hide", (byte) 0));

	}

	/**
	 * Reports the start to Google Analytics, handles a finished login by closing the drawer and
	 * rebuilding the activity, logs the screen for the category's Subject title and registers for
	 * EventBus events.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStart(this);
		}

		if (ProfileLoginActivity.loginFinished) {
			drawerLayout.closeDrawer(Gravity.RIGHT);

			// Above Honeycomb the activity is rebuilt with recreate(); otherwise it finishes and
			// restarts with its own intent.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
				recreate();
			} else {
				Intent me = getIntent();
				finish();
				startActivity(me);

			}

			// Clearing the flag keeps the rebuilt activity from restarting itself again, and
			// refreshPending asks HomeActivity to refresh.
			ProfileLoginActivity.loginFinished = false;

			HomeActivity.refreshPending = true;

		}

		Subject s = new Subject();
		s.id = categoryKey;
		AnalyticsTracker.trackScreen(this, s.getTitle());

		EventBus.getDefault().register(this);

	}

	/**
	 * Undoes onStart: stops analytics tracking, leaves the event bus, cancels Volley requests
	 * tagged "Akasadapter" and clears the adapter's image heights.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).reportActivityStop(this);
		}

		EventBus.getDefault().unregister(this);
		VolleyController.getInstance().getRequestQueue().cancelAll("Akasadapter");
		if (NewsListAdapter.imageHeights != null
				&& NewsListAdapter.imageHeights.size() > 0) {
			NewsListAdapter.imageHeights.clear();
		}

	}
	
	/**
	 * Starts StyleActivity only when the stored "WebView" value is -1, its default when absent; at
	 * API 11 or lower the value is forced to 0 and saved, so nothing starts there. Returns true
	 * only when the activity was started.
	 */
	public static boolean launchStyleActivity(Activity activity, String title,
			String cat, ArrayList<Integer> newsLinks2, Integer postion) {
		SharedPreferences prefs = AppContext.getInstance().getSharedPreferences(
				"com.talnenix.latestnews", Context.MODE_PRIVATE);

		Integer WebView = prefs.getInt("WebView", -1);
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB) {
			WebView = 0;
			prefs.edit().putInt("WebView", 0).commit();
		}
		boolean executed = false;
		if (WebView == -1) {

			Bundle bundleforSelectedItem = new Bundle();
			Intent intentPutExtra = new Intent(activity,
					StyleActivity.class);
			
			bundleforSelectedItem.putIntegerArrayList("keys", newsLinks2);
			bundleforSelectedItem.putString("key", title);
			bundleforSelectedItem.putString("category", cat);
			// putInt unboxes postion, so a null position throws NullPointerException.
			bundleforSelectedItem.putInt("position", postion);

			intentPutExtra.putExtras(bundleforSelectedItem);
			activity.startActivity(intentPutExtra);
			executed = true;

		}
		return executed;
	}

	// Slides the action bar with the finger while the list header is out of view
	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// While the header's bottom is more than 110 px down, touches pass straight to the list
		// and the bar does not slide.
		final int pageTraverseThreshold = 110;
		boolean dispatch;
		// The first page is still loading, so the bar is left where it is.
		if (refreshing && pageIndex == 1) {
			dispatch = super.dispatchTouchEvent(event);
		} else if (listView != null
				&& listView.getHeaderView() != null
				&& listView.getHeaderViewsCount() != 0
				&& listView.getChildAt(0) != null
				&& listView.getHeaderView().getBottom() > pageTraverseThreshold) {
			dispatch = super.dispatchTouchEvent(event);
		} else {
			// The bar slides by at most its own height.
			final int totalTraverseHeight = LayoutHelper.getActionBarHeight(false,
					categoryKey);
			final float clicked = event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = clicked;

				break;
			case MotionEvent.ACTION_MOVE:

				float movingY = clicked;
				// dif is positive when the finger moves up and negative when it moves down.
				float dif = touchStartY - movingY;
				// Moving down brings the bar back: with a 150 px bar, 60 px down gives offset -90,
				// and 200 px down gives 0, fully shown.
				if (dif < 0 && slideOffset != 0) {
					slideOffset = -dif - totalTraverseHeight > 0 ? 0
							: -dif - totalTraverseHeight;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActionView()
								.setTranslationY(
										-dif - totalTraverseHeight > 0 ? 0
												: -dif
														- totalTraverseHeight);
					} else {
						slideView(
								getActionView(),
								-dif - totalTraverseHeight > 0 ? 0
										: -dif
												- totalTraverseHeight);
					}
				} else if (dif > 0 && slideOffset != -totalTraverseHeight - 2) {
					slideOffset = -(dif > totalTraverseHeight ? totalTraverseHeight
							: dif) - 2;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						getActionView()
								.setTranslationY(
										dif > totalTraverseHeight ? -totalTraverseHeight
												: -dif);
					} else {
						slideView(
								getActionView(),
								dif > totalTraverseHeight ? -totalTraverseHeight
										: -dif);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// At the top of the list the bar always snaps back to fully shown on release.
				if (!NewsHelper.canScrollUp(listView)) {
					NewsHelper.slideViewUp(getActionView(),
							(int) (slideOffset + 2), 200);
					slideOffset = 0;
					return super.dispatchTouchEvent(event);
				}
				touchEndY = clicked;
				float difference = touchStartY - touchEndY;

				// A release more than 15 dp below the start point shows the bar, for example 30 px
				// at density 2.
				if (difference < -15 * AppContext.getDensity()) {
					if (slideOffset != 0) {
						NewsHelper.slideViewUp(getActionView(),(int) (slideOffset + 2), 200);
					}

					slideOffset = 0;
				} else if (difference > 5 * AppContext.getDensity()
						&& slideOffset > -totalTraverseHeight) {
					// An upward release snaps to the nearer end: with a 150 px bar and slideOffset
					// -100, more than half is hidden, so the bar slides the remaining 50 px and
					// slideOffset becomes -152.
					if (-slideOffset > totalTraverseHeight / 2) {
						NewsHelper.slideViewUp(
								getActionView(),
								(int) (totalTraverseHeight + slideOffset), 200);
						slideOffset = -totalTraverseHeight - 2;
					} else {
						NewsHelper.slideViewUp(getActionView(),(int) (slideOffset + 2), 200);
						slideOffset = 0;
					}
				}
				break;
			default:
				break;

			}
			// The event is always passed on after this tracking, so the list still scrolls.
			dispatch = super.dispatchTouchEvent(event);
		}
		return dispatch;  
	}

	/**
	 * Only sets the three loading flags together; no view's visibility changes here.
	 */
	@Override
	public final void setProgressVisible(boolean isVisible) { 
		loadingMore = isVisible;
		refreshing = isVisible;
		loading = isVisible;
	}

}
