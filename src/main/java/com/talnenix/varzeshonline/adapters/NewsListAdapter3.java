/*
 * Binds a list of news entries, each a HashMap of string fields, to row views for a ListView that
 * supports swipe-to-dismiss with undo. getView chooses a normal or wide layout per entry, reuses
 * or rebuilds a view holder through createViewHolder, and then fills either a banner row or a news
 * row. A news row gets a mood icon and percentage, comment and visit counts, a title with emoticon
 * image spans, the publish time, a thumbnail (grayscale once read) and bookmark and action click
 * listeners. Preferences read once in the constructor and the category's list type steer every
 * bind, while animatedPositions and lastAnimatedPosition carry state from one bind to the next.
 * The static emoticon map is filled once by the static initializer and read by applyEmoticons.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.ImageViewLoadingListener;
import com.talnenix.varzeshonline.assistance.LayoutHelper;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.others.BookmarkToggleListener;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.storage.UserProfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as an UndoAdapter, supplying the undo row that replaces a swiped-away item and the
 * button inside it.
 */
public final class NewsListAdapter3 extends BaseListAdapter implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {

	/**
	 * Both typefaces are fetched once per adapter instance and applied in createViewHolder and to
	 * banner titles.
	 */
	final Typeface fontRegular = FontProvider.getTypeface();
	final Typeface fontBold = FontProvider.getBoldTypeface();

	/**
	 * Raw list whose elements are cast to HashMap with mostly String values under keys such as
	 * "id", "title" and "visitNo". It is the constructor's argument itself, so getItems hands back
	 * the same object.
	 */
	private ArrayList newsItems;
	private ImageViewLoadingListener imageTransformation;
	private LayoutInflater inflater = null;
	public Bundle savedStateFirst = null;
	public Bundle savedStateSecond = null;
	public Bundle savedStateThird = null;
	/**
	 * Chooses between categoryOptions and photoOptions for thumbnails, feeds
	 * LayoutHelper.getTopPadding, and is the id used to look up listType.
	 */
	private short category;
	private boolean isMainList;
	private boolean showPadding;
	private FragmentActivity activity;
	/**
	 * Every bind appends its position, duplicates included, so contains() stays true for any
	 * position that has been bound at least once.
	 */
	ArrayList animatedPositions;
	private DisplayMetrics displayMetrics;
	/**
	 * Starts at -1 so that position 0 counts as new on the first bind.
	 */
	private int lastAnimatedPosition = -1;
	private ImageLoader imageLoader;
	private boolean isEditMode;
	public Integer fontSize;
	/**
	 * Shared across rows and recomputed at the start of each getView before it is read, so it only
	 * holds the current row's value during that call.
	 */
	private boolean hideMoodBar;
	boolean loadPhotos;
	private int listType = 0;
	DisplayImageOptions photoOptions, categoryOptions;
	/**
	 * Holds the cached thumbnail file for the row being bound, or null when none was looked up;
	 * the bookmark listener setup reads it.
	 */
	File imageFile;
	/**
	 * The one row view that currently carries the extra top padding, plus its original top padding
	 * so it can be restored before the view is reused.
	 */
	private View paddedRow;
	private int paddedRowTop;
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	/**
	 * Maps a compiled literal Pattern to a drawable resource id; filled by the static block and
	 * only read afterwards.
	 */
	private static final Map emoticonPatterns = new HashMap();
	
	public NewsListAdapter3(FragmentActivity activity, ArrayList d,
			DisplayMetrics displayMetrics, short category, boolean isMainList,
			boolean showPadding) {
		this.activity = activity;
		this.newsItems = d;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		SharedPreferences sharedPreferences = this.activity
				.getSharedPreferences("com.talnenix.latestnews",
						Context.MODE_PRIVATE);
		// Photos load unless the preference is stored as false.
		loadPhotos = sharedPreferences.getBoolean("preference_LoadPhoto", true);
		// Defaults to 18; createViewHolder subtracts excess_size_font from it to size titles.
		fontSize = sharedPreferences.getInt("seekBarPreference", 18);
		this.displayMetrics = displayMetrics;
		animatedPositions = new ArrayList();
		isEditMode = false;
		imageTransformation = new ImageViewLoadingListener();

		// RGB_565 stores two bytes per pixel instead of four, and these images are cached on disk
		// but not in memory.
		photoOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.photoloading).cacheInMemory(false).cacheOnDisk(true).build();
		// Same as photoOptions except for the loading placeholder; used for thumbnails when
		// category is the all-news category.
		categoryOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.dastchinloading).cacheInMemory(false).cacheOnDisk(true).build();

		this.category = category;
		this.isMainList = isMainList;
		this.showPadding = showPadding;

		// A Subject carrying only this id is enough to obtain the list type compared against
		// lt_allnews in getView.
		Subject subject = new Subject();
		subject.id = category;
		this.listType = subject.getListType();
	}
	UserProfile userProfile = new UserProfile();
	@Override
	public int getCount() {
		return newsItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry; callers reach the map through getItems.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			NewsItemViewHolder holder = new NewsItemViewHolder();
			// An empty list leaves convertView untouched, which may be null.
			if (newsItems.size() <= 0)
				return convertView;
			boolean isRead =false;
			// In edit mode rows never get the read styling. Otherwise the numeric "id" is checked
			// with UserProfile.exists, and a non-numeric id throws into the catch at the end,
			// which returns convertView as it stands.
			if(isEditMode)isRead=false; else  isRead = UserProfile.exists( Integer.parseInt(
					((HashMap) newsItems.get(position)).get("id").toString())  );
			boolean isWide = false;
			// An entry lacking any of imageNo, StreamUrl or Category is never wide.
			if ((((HashMap) newsItems.get(position)).get("imageNo") != null)
					&& ((((HashMap) newsItems.get(position)).get("StreamUrl") != null) && (((HashMap) newsItems
							.get(position)).get("Category") != null))) {
				int cat = listType;
				int imNo = Integer
						.parseInt(((String) ((HashMap) newsItems.get(position))
								.get("imageNo")).toString());
				int subcat = Integer.parseInt(((String) ((HashMap) newsItems
						.get(position)).get("Category")).toString());
				// A StreamUrl of fewer than two characters counts as no stream.
				boolean hasStream = ((String) ((HashMap) newsItems
						.get(position)).get("StreamUrl")).toString().length() < 2 ? false
						: true;
				boolean isHot = ((String) ((HashMap) newsItems.get(position))
						.get("IsHot")).contentEquals("1");
				boolean isImportant = ((String) ((HashMap) newsItems.get(position))
						.get("IsImportant")).contentEquals("1");
				// Wide rows are used only in the all-news list
				isWide = (cat == activity
						.getResources()
						.getInteger(R.integer.lt_allnews))
						&& (subcat == 9
								|| subcat == 26
								|| hasStream
								|| isHot | isImportant);
			}
			// Narrow rows in the all-news list hide the mood bar, which also suppresses the left
			// icon and thumbnail below. Example: in that list, a plain entry in subcategory 5 with
			// no stream, not hot and not important gets hideMoodBar true.
			if (!isWide
					&& listType == activity
							.getResources()
							.getInteger(R.integer.lt_allnews)) {
				hideMoodBar = true;
			} else {
				hideMoodBar = false;
			}
			// The dateView tag is 0 for a row from list_row and 1 for list_row_wide. A recycled
			// view whose tag does not match the needed layout is discarded and a fresh one is
			// inflated.
			if (convertView == null) {
				if (isWide) {
					convertView = inflater.inflate(R.layout.list_row_wide,
							parent, false);
				} else
					convertView = inflater.inflate(R.layout.list_row, parent,
							false);
				holder = createViewHolder(convertView, isWide);
			} else {
				holder = (NewsItemViewHolder) convertView.getTag();
				// Example: a recycled narrow row (tag 0) offered for a wide entry fails the match,
				// so list_row_wide is inflated with a new holder.
				int tag = Integer.parseInt(holder.dateView.getTag().toString());
				if (tag == 0 && isWide) {
					convertView = inflater.inflate(R.layout.list_row_wide,
							parent, false);
					holder = createViewHolder(convertView, isWide);
				} else if ((tag == 1) & !isWide) {
					convertView = inflater.inflate(R.layout.list_row, parent,
							false);
					holder = createViewHolder(convertView, isWide);
				}
			}
			// The extra top padding is managed by hand only up to API 17 and never in edit mode.
			if (!isEditMode && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Before the padded view is reused for another position, or when position 0 is
				// bound again, its original top padding is restored and the marker is cleared.
				// This keeps the padding on a single view.
				if (paddedRow != null && (paddedRow == convertView || (position == 0 && !isMainList && showPadding))) {
					paddedRow.setPadding(paddedRow.getPaddingLeft(), paddedRowTop,
							paddedRow.getPaddingRight(), paddedRow.getPaddingBottom());
					paddedRow = null;
				}
				// The first row of a non-main list that asks for padding gets the top inset from
				// LayoutHelper, with the old value saved so it can be put back.
				if (position == 0 && !isMainList && showPadding) {
					paddedRow = convertView;
					paddedRowTop = convertView.getPaddingTop();
					convertView.setPadding(convertView.getPaddingLeft(),
							LayoutHelper.getTopPadding(true, category),
							convertView.getPaddingRight(),
							convertView.getPaddingBottom());
				}
			}

			// The row slides up from a third of the screen height to 3 px above its place over 500
			// ms. It does so only the first time a position is bound, and only while moving down
			// the list.
			if (position > lastAnimatedPosition
					&& !animatedPositions.contains(position)) {
				TranslateAnimation anim = new TranslateAnimation(0.0f,
						0.0f, displayMetrics.heightPixels / 3, -3.0f);
				anim.setDuration(500L);
				anim.setInterpolator(new DecelerateInterpolator());
				convertView.startAnimation(anim);
			}
			// lastAnimatedPosition follows the latest bind even when no animation runs. Example:
			// after binding 10 and then 5 it becomes 5, but a later bind of 6 still does not
			// animate because 6 is already in animatedPositions.
			animatedPositions.add(position);
			lastAnimatedPosition = position;

			// -1 marks an ordinary row. A banner without a NewsID sets the tag to 1 below.
			holder.dividerOne.setTag(-1);
			// Banner rows show only the banner image and its title
			if (((HashMap) newsItems.get(position)).get("PositionInPage") != null) {
				holder.footerRight.setVisibility(View.GONE);
				holder.dividerOne.setVisibility(View.VISIBLE);
				ImageView img = (ImageView) holder.dividerOne
						.findViewById(R.id.imagetop);
				TextView txt = (TextView) holder.dividerOne
						.findViewById(R.id.titlenews);
				String title = (String) ((HashMap) newsItems.get(position))
						.get("Title");
				// Titles of two characters or fewer are hidden rather than shown.
				if (title.length() > 2) {
					txt.setTypeface(fontRegular);
					txt.setText(title);
				} else
					txt.setVisibility(View.GONE);
				// Above API 9 the banner loads through Ion; older versions use imageLoader
				// with photoOptions.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
					((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion
							.with(activity)
							.load((String) ((HashMap) newsItems.get(position))
									.get("ImageUrl"))).withBitmap().animateGif(com.koushikdutta.ion.builder.AnimateGifMode.ANIMATE)).intoImageView(img);
				} else {
					imageLoader
							.displayImage((String) ((HashMap) newsItems.get(position))
									.get("ImageUrl"), img, photoOptions);
				}
				// A missing NewsID becomes "", which then falls through to the WebLink branch.
				String newsId;
				if (((HashMap) newsItems.get(position)).get("NewsID") == null) {
					newsId = "";
				} else {
					newsId = ((String) ((HashMap) newsItems.get(position))
							.get("NewsID")).toString();
				}

				// A NewsID longer than two characters goes into the title tag. Otherwise the
				// banner is flagged with tag 1 and the WebLink, if longer than two characters,
				// goes there instead.
				if (newsId.length() > 2) {
					holder.titleView.setTag(newsId);
				} else {
					holder.dividerOne.setTag(1);
					String newsId2;
					if (((HashMap) newsItems.get(position)).get("WebLink") == null) {
						newsId2 = "";
					} else {
						newsId2 = ((String) ((HashMap) newsItems.get(position))
								.get("WebLink")).toString();
					}

					if (newsId2.length() > 2) {
						holder.titleView.setTag(newsId2);
					}
				}

				// A value of 0 sets width -1, which is MATCH_PARENT. Otherwise the width is 400 dp
				// in pixels, for example 800 px at density 2.
				if (activity.getResources()
						.getInteger(R.integer.banner_big) == 0)
					holder.dividerOne.getLayoutParams().width = -1;
				else
					holder.dividerOne.getLayoutParams().width = (int) (400 * AppContext
							.getDensity());
				// Banner rows return here and skip the stream duration handling at the end.
				return convertView;
			} else {
				holder.footerRight.setVisibility(View.VISIBLE);
				holder.dividerOne.setVisibility(View.GONE);
				// The media icon shows when either stream flag is 1. The sound icon takes priority
				// when both are set.
				if (((((HashMap) newsItems.get(position))
						.get("IsVocalStream") != null) && Integer
						.parseInt(((HashMap) newsItems.get(position))
								.get("IsVocalStream").toString()) == 1)
						|| (((HashMap) newsItems.get(position))
								.get("IsVideoStream") != null)
						&& Integer.parseInt(((HashMap) newsItems
								.get(position)).get("IsVideoStream")
								.toString()) == 1) {
					holder.avatarView.setVisibility(View.VISIBLE);
					if (((HashMap) newsItems.get(position)).get("IsVocalStream") != null
							&& Integer
							.parseInt(((HashMap) newsItems.get(position))
									.get("IsVocalStream").toString()) == 1)
						holder.avatarView.setImageResource(R.drawable.sound);
					else if (Integer.parseInt(((HashMap) newsItems
							.get(position)).get("IsVideoStream").toString()) == 1) {
						holder.avatarView.setImageResource(R.drawable.movie);
					}
				} else {
					holder.avatarView.setVisibility(View.GONE);
				}
				// Universal Image Loader's cache directory, where NewsHelper.getCacheFile looks
				// for an already downloaded thumbnail.
				File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext
						.getContext());
				String cacheDirPath = cacheDir.getAbsolutePath();
				// Total mood votes. Example: astonished 3, pleased 7, sorry 1, worried 0 and
				// indifferent 2 give a sum of 13.
				int sum = Integer.parseInt(((HashMap) newsItems.get(position))
						.get("astonished").toString())
						+ Integer
								.parseInt(((HashMap) newsItems.get(position))
										.get("pleased").toString())
						+ Integer.parseInt(((HashMap) newsItems.get(position))
								.get("sorry").toString())
						+ Integer.parseInt(((HashMap) newsItems.get(position))
								.get("worried").toString())
						+ Integer.parseInt(((HashMap) newsItems.get(position))
								.get("indifferent").toString());
				// The largest single mood count; 7 in the example above.
				int highest = Math
						.max(Integer.parseInt(((HashMap) newsItems
								.get(position)).get("indifferent").toString()),
								Math.max(
										Integer.parseInt(((HashMap) newsItems
												.get(position)).get("worried")
												.toString()),
										Math.max(
												Integer.parseInt(((HashMap) newsItems
														.get(position))
														.get("sorry")
														.toString()),
												Math.max(
														Integer.parseInt(((HashMap) newsItems
																.get(position))
																.get("astonished")
																.toString()),
														Integer.parseInt(((HashMap) newsItems
																.get(position))
																.get("pleased")
																.toString())))));
				String da = ((HashMap) newsItems.get(position))
						.get("astonished").toString();
				String db = ((HashMap) newsItems.get(position))
						.get("pleased").toString();
				String dc = ((HashMap) newsItems.get(position)).get("sorry")
						.toString();
				String dd = ((HashMap) newsItems.get(position)).get("worried")
						.toString();
				String de = ((HashMap) newsItems.get(position))
						.get("indifferent").toString();

				// Each pair holds a vote count as text and a mood index: 0 astonished, 1 pleased,
				// 2 sorry, 3 worried, 4 indifferent.
				String[][] lst = { { da, "0" }, { db, "1" }, { dc, "2" },
						{ dd, "3" }, { de, "4" } };

				// After sorting, the last entry holds the mood with the most votes
				Arrays.sort(lst, new IntPrefixComparator(this));
				// With the example counts, the last pair is {"7", "1"}, so vote is 1 and the smile
				// icon is shown.
				int vote = Integer.parseInt(lst[4][1]);

				switch (vote) {
				case 0:

					holder.thumbnailView.setImageResource(R.drawable.confused);
					break;
				case 1:

					holder.thumbnailView.setImageResource(R.drawable.smile);
					break;
				case 2:

					holder.thumbnailView.setImageResource(R.drawable.sad);
					break;
				case 3:

					holder.thumbnailView.setImageResource(R.drawable.angry);
					break;
				case 4:

					holder.thumbnailView.setImageResource(R.drawable.dontcare);
					break;
				default:
					break;
				}

				holder.commentCountView.setText((CharSequence) ((HashMap) newsItems
						.get(position)).get("commentNo"));
				holder.leftIconView.setVisibility(View.VISIBLE);
				// The left badge shows, in priority order, the advert, event, breaking (IsHot) or
				// important icon, and it is hidden when none applies or the mood bar is hidden.
				if (hideMoodBar) {
					holder.leftIconView.setVisibility(View.GONE);
				} else {
					if (((HashMap) newsItems.get(position)).get("isAdver") != null
							&& ((String) ((HashMap) newsItems.get(position))
									.get("isAdver")).toString().contentEquals(
									"1"))
						holder.leftIconView.setImageResource(R.drawable.repadv);
					else if (((HashMap) newsItems.get(position)).get("isEvent") != null
							&& ((String) ((HashMap) newsItems.get(position))
									.get("isEvent")).toString().contentEquals(
									"1"))
						holder.leftIconView.setImageResource(R.drawable.event);
					else if (((String) ((HashMap) newsItems.get(position))
							.get("IsHot")).toString().contentEquals("1"))
						holder.leftIconView.setImageResource(R.drawable.breaking);
					else if (((String) ((HashMap) newsItems.get(position))
							.get("IsImportant")).compareTo("1") == 0)
						holder.leftIconView.setImageResource(R.drawable.important);
					else
						holder.leftIconView.setVisibility(View.GONE);
				}

				// FOR THREE VIEW
				if (((String) ((HashMap) newsItems.get(position)).get("visitNo"))
						.compareTo("0") != 0) {
					// When visitNo is not "0", its text goes into summaryView here and may be
					// replaced by the formatted value just below.
					holder.containerThree.setVisibility(View.VISIBLE);
					holder.summaryView.setText(((HashMap) newsItems
							.get(position)).get("visitNo").toString());
					// Counts longer than three digits are grouped US-style, for example "12345"
					// becomes "12,345". Six characters exceed five, so the text drops to 10 sp.
					if (((String) ((HashMap) newsItems.get(position))
							.get("visitNo")).toString().length() > 3) {
						NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
						holder.summaryView.setText(nf.format(Integer.parseInt(((HashMap) newsItems.get(position)).get("visitNo").toString())));
					} else {
						holder.summaryView.setText(((HashMap) newsItems.get(
								position)).get("visitNo").toString());
					}
					if (holder.summaryView.length() > 5) {
						holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					} else {
						holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					}
				} else {
					// INVISIBLE rather than GONE keeps the container's space in the footer.
					holder.containerThree.setVisibility(View.INVISIBLE);
				}

				// FOR ONE VIEW
				if (sum == 0) {
					holder.containerOne.setVisibility(View.INVISIBLE);
				} else {
					holder.containerOne.setVisibility(View.VISIBLE);
					// The winning mood's share is truncated to an integer: 7 of 13 is 53.8, shown
					// as "53%".
					holder.dateView.setText((int) ((float) highest / (float) sum * 100)
							+ "%");
				}
				// FOR TWO VIEW
				if (((String) ((HashMap) newsItems.get(position))
						.get("commentNo")).compareTo("0") == 0) {
					// A comment count of exactly "0" hides the comment container while keeping its
					// space.
					holder.containerTwo.setVisibility(View.INVISIBLE);
				} else
					holder.containerTwo.setVisibility(View.VISIBLE);
				String line_separator = System.getProperty("line.separator");
				//noinspection StringBufferReplaceableByString
				StringBuilder builder = new StringBuilder();
				// Prefixes a right-to-left mark, turns each "enter_line" marker into a line break,
				// and replaces Arabic yeh with the Persian form.
				builder.append("\u200f").append(((HashMap) newsItems.get(position)).get("title").toString().replaceAll("enter_line", line_separator).replaceAll("ي", "ی"));
				Context context = convertView.getContext();
				// A fresh Spannable on every bind lets applyEmoticons put image spans on this
				// title only.
				Spannable spannable = spannableFactory.newSpannable(builder.toString());
				applyEmoticons(context, spannable);
				holder.titleView.setText(spannable);
				// Read titles are shown in gray and unread ones in the black color resource.
				if (isRead) {
					holder.titleView.setTextColor(Color.parseColor("#A8A8A8"));
				} else
					holder.titleView.setTextColor(activity.getResources()
							.getColor(R.color.black));

				// Pinned items in the first nine positions show only the first eight characters of
				// the publish time, after each space has been doubled.
				if (((String) ((HashMap) newsItems.get(position))
						.get("IsOnTop")).equals("1") && position < 9)
					holder.sourceView.setText(((String) ((HashMap) newsItems.get(position)).get("PublishTime")).replace(" ", "  ").substring(
							0, 8));
				else
					holder.sourceView.setText(((String) ((HashMap) newsItems.get(position)).get("PublishTime")).replace(" ", "  "));

				// News rows carry their "id" in the title tag, where banner rows carry a NewsID or
				// WebLink.
				holder.titleView.setTag(((HashMap) newsItems.get(position))
						.get("id"));
				// Reset on each news bind so a file from a previously bound row is not passed to
				// this row's bookmark listener.
				imageFile = null;

				// A thumbnail needs the mood bar visible, photo loading enabled and a thumb_url1
				// longer than two characters.
				if (!hideMoodBar && loadPhotos
						&& (((HashMap) newsItems.get(position)).get("thumb_url1") != null)
						&& ((String) ((HashMap) newsItems.get(position))
								.get("thumb_url1")).toString().length() > 2) {
					holder.rightIconView.setVisibility(View.VISIBLE);

					String imgUrl = (String) ((HashMap) newsItems
									.get(position)).get("thumb_url1");

						// A file already in the image cache is decoded directly. Otherwise the
						// image loader fetches the URL.
						imageFile = NewsHelper.getCacheFile(imgUrl,
								cacheDirPath);
						if (imageFile.exists()) {
							if (isRead) {
								// Read news show a grayscale thumbnail
								ImageView imageView = holder.rightIconView;
								Bitmap bmpOriginal = decodeFile(imageFile);
								int width, height;
								height = bmpOriginal.getHeight();
								width = bmpOriginal.getWidth();
								Bitmap bmpGrayscale = Bitmap.createBitmap(width,
										height, Bitmap.Config.RGB_565);
								Canvas c = new Canvas(bmpGrayscale);
								Paint paint = new Paint();
								ColorMatrix cm = new ColorMatrix();
								// Saturation 0 turns the colour matrix into a grayscale filter,
								// which is drawn onto a new RGB_565 bitmap before the original is
								// recycled.
								cm.setSaturation(0);
								ColorMatrixColorFilter f = new ColorMatrixColorFilter(
										cm);
								paint.setColorFilter(f);
								c.drawBitmap(bmpOriginal, 0, 0, paint);
								bmpOriginal.recycle();
								imageView.setImageBitmap(bmpGrayscale);
							} else
								holder.rightIconView
										.setImageBitmap(decodeFile(imageFile));
						} else {
							if (isRead) {
								// Read rows whose thumbnail is not yet cached load with
								// photoOptions and pass imageTransformation as the loading
								// listener.
								imageLoader
								.displayImage(imgUrl, holder.rightIconView, photoOptions, imageTransformation);
							}
							else {
								imageLoader
								.displayImage(imgUrl, holder.rightIconView, category == activity.getResources().getInteger(R.integer.category_all_news) ? categoryOptions : photoOptions);
							}
						}
				} else {
					holder.rightIconView.setVisibility(View.GONE);
				}

				// The source title is trimmed, and a missing one clears the view so recycled rows
				// do not keep old text.
				if (((HashMap) newsItems.get(position)).get("resTitle") != null)
					holder.ratingView
							.setText(((String) ((HashMap) newsItems.get(position))
									.get("resTitle")).toString().trim());
				else
					holder.ratingView.setText("");
				NewsItem item = new NewsItem();
				final boolean isNewsBookMarked = item
						.isBookmarked(((HashMap) newsItems.get(position))
								.get("id").toString());
				// Bookmarked items tint the flag red, while others get the normal icon color, so a
				// recycled row never keeps a stale tint.
				if (isNewsBookMarked) {
					holder.flagView.setColorFilter(Color.RED,
							PorterDuff.Mode.SRC_ATOP);
				} else {
					holder.flagView.setColorFilter(activity.getResources()
							.getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
				}
				// imageFile is cleared on each bind, so only a row that looked up a thumbnail
				// takes this branch with that file's name.
				if(imageFile==null)
					holder.containerFour
						.setOnClickListener(new BookmarkToggleListener(
								((HashMap) newsItems.get(position)).get("id")
										.toString(), holder.flagView));
				else
					holder.containerFour
						.setOnClickListener(new BookmarkToggleListener(
								((HashMap) newsItems.get(position)).get("id")
										.toString(), holder.flagView, imageFile.getName()));
				// A new ActionClickListener with the same arguments is attached to both the more
				// button and the publish time on every bind.
				holder.dividerTwo
						.setOnClickListener(new ActionClickListener(
								position, holder.containerFour, (String) ((HashMap) newsItems
										.get(position)).get("resTitle"),
								(String) ((HashMap) newsItems.get(position))
										.get("id"), activity, (String) ((HashMap) newsItems
										.get(position)).get("resource")));
				holder.sourceView
						.setOnClickListener(new ActionClickListener(
								position, holder.containerFour, (String) ((HashMap) newsItems
										.get(position)).get("resTitle"),
								(String) ((HashMap) newsItems.get(position))
										.get("id"), activity, (String) ((HashMap) newsItems
										.get(position)).get("resource")));
			}
			// In edit mode the more button is hidden but keeps its space.
			if(isEditMode)holder.dividerTwo.setVisibility(View.INVISIBLE);
			// Stream rows show the MMTime duration, and an empty duration hides the view again.
			if (((String) ((HashMap) newsItems.get(position))
					.get("StreamUrl")).length() > 2) {
				
				holder.timeView.setVisibility(View.VISIBLE);
				holder.timeView.setText((CharSequence) ((HashMap) newsItems.get(position))
						.get("MMTime"));
				if (holder.timeView.getText().toString().length() <= 0)
					holder.timeView.setVisibility(View.GONE);
			} else {
				holder.timeView.setVisibility(View.GONE);
			}
			return convertView;
		} catch (Exception e) {
		}
		// Any exception thrown while binding lands here, returning convertView in whatever state
		// it reached.
		return convertView;
	}
	
	/**
	 * Pattern.quote makes codes such as "(y_1)" match literally instead of treating the
	 * parentheses as a regex group.
	 */
	private static void addPattern(Map map, String smile, int resource) {
        map.put(Pattern.compile(Pattern.quote(smile)), resource);
    }
	
	// Replaces emoticon codes in the text with their image spans
	private static boolean applyEmoticons(Context context, Spannable text) {
        boolean hasChanges = false;
        // HashMap iteration order is unspecified. No code is a substring of another (for example
        // "(y_1)" cannot match inside "(y_10)"), so the resulting spans do not depend on it.
        for (Map.Entry<Pattern, Integer> entry : (Set<Map.Entry<Pattern, Integer>>) emoticonPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(text);
            while (matcher.find()) {
                boolean set = true;
                // ImageSpans lying wholly inside the match are removed so the new span replaces
                // them. A span reaching outside the match prevents this match from being set.
                for (ImageSpan span : text.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
                    if (text.getSpanStart(span) >= matcher.start() && text.getSpanEnd(span) <= matcher.end())
                        text.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                if (set) {
                    hasChanges = true;
                    // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from joining the
                    // emoticon span.
                    text.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // True if at least one emoticon span was added; getView ignores the result.
        return hasChanges;
    }

	/**
	 * Looks up every child view once per inflated row, applies the shared fonts, sizes and tints,
	 * and stores the holder as the row's tag so later binds can reuse it.
	 */
	private NewsItemViewHolder createViewHolder(View convertView, boolean isWide) {
		NewsItemViewHolder holder = new NewsItemViewHolder();
		holder.titleView = (TextView) convertView
				.findViewById(R.id.title);
		holder.dateView = (TextView) convertView
				.findViewById(R.id.moodVotes);
		// The tag records whether the row was inflated from the wide layout
		if (isWide)
			holder.dateView.setTag(1);
		else
			holder.dateView.setTag(0);
		holder.thumbnailView = (ImageView) convertView
				.findViewById(R.id.mood_selected);
		holder.sourceView = (TextView) convertView
				.findViewById(R.id.PublishDate);
		holder.iconView = (ImageView) convertView
				.findViewById(R.id.comment);
		holder.commentCountView = (TextView) convertView
				.findViewById(R.id.commentNo);
		holder.summaryView = (TextView) convertView
				.findViewById(R.id.visitNo);
		holder.badgeView = (ImageView) convertView
				.findViewById(R.id.visit);
		holder.leftIconView = (ImageView) convertView
				.findViewById(R.id.offer);
		holder.rightIconView = (ImageView) convertView
				.findViewById(R.id.list_image);
		holder.ratingView = (TextView) convertView
				.findViewById(R.id.newssource);
		holder.flagView = (ImageView) convertView
				.findViewById(R.id.btnbookmark_news);
		holder.containerOne = (LinearLayout) convertView
				.findViewById(R.id.mood_layout);
		holder.containerTwo = (LinearLayout) convertView
				.findViewById(R.id.comment_layout);
		holder.containerThree = (LinearLayout) convertView
				.findViewById(R.id.visit_layout);
		holder.containerFour = (LinearLayout) convertView
				.findViewById(R.id.bookmark_layout);
		// Mood, comment, visit and bookmark icons all start with the icons color. getView later
		// turns the bookmark tint red for saved items.
		holder.thumbnailView.setColorFilter(
				activity.getResources().getColor(R.color.icons),
				PorterDuff.Mode.SRC_ATOP);
		holder.iconView.setColorFilter(activity.getResources()
				.getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
		holder.badgeView.setColorFilter(activity.getResources()
				.getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
		holder.flagView.setColorFilter(activity.getResources()
				.getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.fileduration);

		holder.timeView.setTypeface(fontRegular);
		holder.titleView.setTypeface(fontRegular);
		holder.sourceView.setTypeface(fontRegular);
		holder.dateView.setTypeface(fontRegular);
		holder.commentCountView.setTypeface(fontRegular);
		// The size is in sp. With the default preference of 18, the title is 18 minus
		// excess_size_font.
		holder.titleView.setTextSize(fontSize
				- activity.getResources().getInteger(
						R.integer.excess_size_font));

		holder.ratingView.setTypeface(fontRegular);
		holder.summaryView.setTypeface(fontRegular);
		// Adds 1.8 px of extra spacing between lines with a multiplier of 1.
		holder.titleView.setLineSpacing(1.8f, 1f);

		holder.dividerTwo = convertView.findViewById(R.id.icmore);
		holder.footerRight = (LinearLayout) convertView
				.findViewById(R.id.newscard);
		holder.dividerOne = convertView.findViewById(R.id.bannernews);
		holder.avatarView = (ImageView) convertView
				.findViewById(R.id.soundimg);
		// getView reads this tag back to reuse the holder when convertView is recycled.
		convertView.setTag(holder);
		return holder;
	}

	/**
	 * The first pass sets inJustDecodeBounds, so it reads only the image size and returns no
	 * bitmap. The stream is then reopened for a full decode. Returns null if the file cannot be
	 * read.
	 */
	private static Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			stream1 = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(stream1, null, null);
			stream1.close();
			return bitmap;
		} catch (IOException e) {
		}
		return null;
	}

	@Override
	public View getUndoView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned as is; a new undo row is inflated only when none is offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.undo_row, parent,
					false);
		}
		return convertView;
	}

	@Override
	public View getUndoClickView(View view) {
		// The undo button inside the row returned by getUndoView.
		return view.findViewById(R.id.undo_row_undobutton);
	}

	@Override
	public ArrayList getItems() {
		// Returns the adapter's own list, so changes made through it show up in this adapter.
		return this.newsItems;
	}

	@Override
	public ArrayList getItemIds() {
		// Builds a list of Integers from each entry's "id"; each id must be numeric text, or
		// parseInt throws from here.
		ArrayList tpcIds = new ArrayList();
		for (Object object : newsItems) {
			HashMap entry = (HashMap) object;
			tpcIds.add(Integer.parseInt((String) entry.get("id")));
		}
		return tpcIds;
	}

	static {
		// Registers fourteen emoticon codes, "(y_1)" through "(y_14)", each tied to the drawable
		// of the same name.
		addPattern(emoticonPatterns, "(y_1)", R.drawable.y_1);
        addPattern(emoticonPatterns, "(y_2)", R.drawable.y_2);
        addPattern(emoticonPatterns, "(y_3)", R.drawable.y_3);
        addPattern(emoticonPatterns, "(y_4)", R.drawable.y_4);
        addPattern(emoticonPatterns, "(y_5)", R.drawable.y_5);
        addPattern(emoticonPatterns, "(y_6)", R.drawable.y_6);
        addPattern(emoticonPatterns, "(y_7)", R.drawable.y_7);
        addPattern(emoticonPatterns, "(y_8)", R.drawable.y_8);
        addPattern(emoticonPatterns, "(y_9)", R.drawable.y_9);
        addPattern(emoticonPatterns, "(y_10)", R.drawable.y_10);
        addPattern(emoticonPatterns, "(y_11)", R.drawable.y_11);
        addPattern(emoticonPatterns, "(y_12)", R.drawable.y_12);
        addPattern(emoticonPatterns, "(y_13)", R.drawable.y_13);
        addPattern(emoticonPatterns, "(y_14)", R.drawable.y_14);
	}
}
