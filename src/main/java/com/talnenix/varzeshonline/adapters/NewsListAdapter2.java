/*
 * Binds a list of string-keyed HashMap rows to list rows inflated fresh on each call, picking one
 * of two layouts by the row's CategoryID. Text-post rows can get a like/dislike footer, a comment
 * popup button, a share button and, for the words category, a like toggle. Their click listeners
 * receive this adapter and the row position, and read items and the shared voted flag back from
 * it. All other rows get a news layout with a dominant-mood icon and percentage, visit and comment
 * counts, and an optional thumbnail. Rows met for the first time while scrolling down slide in.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.ImageLoadingVisibilityListener;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.PostVotes;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class NewsListAdapter2
  extends BaseListAdapter
{
  /**
   * Shared by every thumbnail request: decodes as RGB_565 and caches both in memory and on disk.
   */
  DisplayImageOptions imageOptions;
  /**
   * Title size preference, read once in the constructor; the news layout subtracts a resource
   * offset from it.
   */
  public Integer fontSize;
  Context context;
  /**
   * Each element is read as a HashMap of string fields. Listeners keep a position, not a row, so
   * reordering this list makes an existing listener act on whichever row now sits at that
   * position.
   */
  ArrayList items;
  /**
   * Collects every position that completed getView; a position found here is never animated again.
   */
  private ArrayList animatedPositions;
  /**
   * Position of the last completed getView. Starting at -1 lets position 0 animate when first
   * shown.
   */
  private int lastPosition = -1;
  /**
   * Supplies the screen height used for the slide-in distance.
   */
  private DisplayMetrics metrics;
  private SharedPreferences prefs;
  /**
   * Photo preference, read once; false hides every news thumbnail.
   */
  private boolean loadPhoto;
  private ImageLoader imageLoader;
  LayoutInflater inflater;
  /**
   * Scratch flag shared with the vote listeners and their background runnables. getView clears it
   * for each text row, and every click overwrites it from storage before starting its runnable.
   */
  boolean voted;
  /**
   * Holds only the cache file of the thumbnail currently being bound.
   */
  private File cacheFile;
  final Typeface typeface = FontProvider.getTypeface();
  /**
   * Platform line separator, used to replace "enter_line" markers in plain-text news titles.
   */
  final String lineSeparator;
  
	/**
	 * Reads font size (default 18) and photo loading (default true) from private preferences only
	 * here, so later changes there apply only to a new adapter.
	 */
	public NewsListAdapter2(final Context context, final ArrayList items, final DisplayMetrics metrics) {
		this.lineSeparator = System.getProperty("line.separator");
		this.context = context;
		this.items = items;
		// getView inflates with this adapter's own inflater, so each adapter uses its own context.
		this.imageLoader = ImageLoader.getInstance();
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.prefs = this.context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
		this.fontSize = this.prefs.getInt("seekBarPreference", 18);
		this.loadPhoto = this.prefs.getBoolean("preference_LoadPhoto", true);
		this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		this.animatedPositions = new ArrayList();
		this.metrics = metrics;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it appear on the next getView.
	 */
	@Override
	public final ArrayList getItems() {
		return this.items;
	}
	
	@Override
	public final int getCount() {
		return this.items.size();
	}
	
	/**
	 * Returns the position itself, boxed, rather than the row map; rows are read through
	 * getItems().
	 */
	@Override
	public final Object getItem(final int n) {
		return n;
	}
	
	/**
	 * Every row reports the same ID, 0.
	 */
	@Override
	public final long getItemId(final int n) {
		return 0L;
	}
	
	/**
	 * Inflates a new row on each call, ignoring the recycled view passed in. A failure while
	 * binding returns the row as built so far and skips the animation bookkeeping. If inflation
	 * itself throws, the recycled view passed in is returned unchanged.
	 */
	@Override
	public final View getView(final int n, View view, final ViewGroup viewGroup) {
		// contains is a substring test, so a CategoryID such as "131" also takes this branch. This
		// lookup runs outside both try blocks, so a row without CategoryID throws
		// NullPointerException out of getView.
		if (((String)((HashMap<Object, String>)this.items.get(n)).get("CategoryID")).contains("31") || ((String)((HashMap<Object, String>)this.items.get(n)).get("CategoryID")).contains("1000000")) {
			try {
				this.voted = false;
				view = this.inflater.inflate(R.layout.profile_send_peopletalk, viewGroup, false);
				try {
					final NewsViewHolder2 newsViewHolder2 = new NewsViewHolder2();
					newsViewHolder2.titleView = (TextView)view.findViewById(R.id.title);
					newsViewHolder2.imageView = (ImageButton)view.findViewById(R.id.comment);
					newsViewHolder2.dateView = (TextView)view.findViewById(R.id.PublishDate);
					newsViewHolder2.commentView = (TextView)view.findViewById(R.id.commentNo);
					newsViewHolder2.viewsView = (TextView)view.findViewById(R.id.newssource);
					newsViewHolder2.shareButton = (ImageButton)view.findViewById(R.id.likes);
					newsViewHolder2.likeButton = (ImageButton)view.findViewById(R.id.dislikes);
					newsViewHolder2.commentButton = (ImageButton)view.findViewById(R.id.btnShare);
					newsViewHolder2.commentButton.setColorFilter(this.context.getResources().getColor(R.color.share), PorterDuff.Mode.SRC_ATOP);
					newsViewHolder2.typeIcon = (ImageView)view.findViewById(R.id.btnbookmark);
					final ImageView imageView = (ImageView)view.findViewById(R.id.resource);
					newsViewHolder2.rootLayout = (LinearLayout)view.findViewById(R.id.bookmark_layout);
					newsViewHolder2.imageView.setColorFilter(this.context.getResources().getColor(R.color.icon_comment_harf), PorterDuff.Mode.SRC_ATOP);
					newsViewHolder2.footerLayout = (LinearLayout)view.findViewById(R.id.dislikelayout);
					newsViewHolder2.bannerLayout = (LinearLayout)view.findViewById(R.id.showcomlayout);
					newsViewHolder2.viewsView.setTypeface(this.typeface);
					newsViewHolder2.commentView.setTypeface(this.typeface);
					newsViewHolder2.titleView.setLineSpacing(2.0f, 1.1f);
					newsViewHolder2.titleView.setTypeface(this.typeface);
					newsViewHolder2.dateView.setTypeface(this.typeface);
					view.setTag(newsViewHolder2);
					final TextView textView = (TextView)view.findViewById(R.id.likeCount);
					final TextView textView2 = (TextView)view.findViewById(R.id.dislikeCount);
					// Only category_payamak rows show the vote footer. A non-numeric CategoryID
					// makes parseInt throw, which lands in the catch and returns the half-built
					// row.
					if (Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("CategoryID")) == this.context.getResources().getInteger(R.integer.category_payamak)) {
						textView2.setTypeface(this.typeface);
						textView2.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("disLikeCount"));
						textView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("LikeCount"));
						newsViewHolder2.footerLayout.setVisibility(View.VISIBLE);
						// -1 means no stored vote, so both buttons keep their neutral tints. State
						// 0 paints likeButton red, as LikeVoteClickListener does after a click.
						// Any other state paints shareButton green, as DislikeVoteClickListener
						// does.
						final int postVoteState = PostVotes.getPostVoteState(Integer.valueOf(((HashMap<Object, String>)this.items.get(n)).get("ID")));
						if (postVoteState != -1) {
							if (postVoteState == 0) {
								newsViewHolder2.likeButton.setColorFilter(-65536, PorterDuff.Mode.SRC_ATOP);
								newsViewHolder2.shareButton.setColorFilter(this.context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
							}
							else {
								newsViewHolder2.likeButton.setColorFilter(this.context.getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
								newsViewHolder2.shareButton.setColorFilter(this.context.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
							}
						}
						else {
							newsViewHolder2.shareButton.setColorFilter(this.context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
							newsViewHolder2.likeButton.setColorFilter(this.context.getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
						}
						// Both listeners share the same two count views: the one on likeButton
						// raises textView2, and the one on shareButton raises textView.
						newsViewHolder2.likeButton.setOnClickListener((View.OnClickListener)new LikeVoteClickListener(this, n, textView, textView2));
						newsViewHolder2.shareButton.setOnClickListener((View.OnClickListener)new DislikeVoteClickListener(this, n, textView, textView2));
					}
					else {
						// Without the footer only the like count is filled; it is still the count
						// that WordsLikeClickListener changes below.
						textView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("LikeCount"));
						newsViewHolder2.footerLayout.setVisibility(View.GONE);
					}
					newsViewHolder2.commentView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("CommentNo"));
					// The body gets a leading right-to-left mark, its "enter_line" markers become
					// <br/> for Html.fromHtml, and Arabic yeh is swapped for Persian yeh before
					// emoticons are highlighted.
					newsViewHolder2.titleView.setText((CharSequence)NewsListAdapter.highlightEmoticons(view.getContext(), Html.fromHtml("\u200f" + (String)((HashMap<Object, String>)this.items.get(n)).get("Body").replaceAll("enter_line", "<br/>").replaceAll("ي", "ی"))));
					textView.setTypeface(this.typeface);
					newsViewHolder2.imageView.setOnClickListener((View.OnClickListener)new CommentClickListener(this, n));
					newsViewHolder2.rootLayout.setVisibility(View.GONE);
					newsViewHolder2.imageView.setOnClickListener((View.OnClickListener)new CommentDialogClickListener(this, n));
					// For the words category, the share button is re-tinted from WordVotes, green
					// when the like state is 1. Its click then toggles a word like counted in
					// textView, replacing any listener set on it above.
					if (Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("CategoryID")) == this.context.getResources().getInteger(R.integer.category_words)) {
						if (WordVotes.getLikeState(Integer.valueOf(((HashMap<Object, String>)this.items.get(n)).get("ID"))) == 1) {
							newsViewHolder2.shareButton.setColorFilter(this.context.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
						}
						else {
							newsViewHolder2.shareButton.setColorFilter(this.context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
						}
						newsViewHolder2.shareButton.setOnClickListener((View.OnClickListener)new WordsLikeClickListener(this, n, textView));
					}
					newsViewHolder2.commentButton.setTag(n);
					newsViewHolder2.commentButton.setOnClickListener((View.OnClickListener)new ArticleShareListener(this, n));
					newsViewHolder2.rootLayout.setVisibility(View.GONE);
					newsViewHolder2.dateView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("PublishDate"));
					newsViewHolder2.viewsView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("CategoryName"));
					newsViewHolder2.dateView.setTextColor(this.context.getResources().getColor(R.color.pinterest_content_sub_font));
					newsViewHolder2.viewsView.setTextColor(this.context.getResources().getColor(R.color.holo_blue_dark));
					imageView.setImageResource(R.drawable.send);
				}
				catch (Exception ex) {
					return view;
				}
			}
			catch (Exception ex2) {
				return view;
			}
		}
		else {
			try {
				// This branch has a single try, so any failure, including a missing or non-numeric
				// mood count, returns the row as built so far.
				view = this.inflater.inflate(R.layout.profile_send_akas, viewGroup, false);
				final NewsItemViewHolder newsItemViewHolder = new NewsItemViewHolder();
				newsItemViewHolder.titleView = (TextView)view.findViewById(R.id.title);
				newsItemViewHolder.dateView = (TextView)view.findViewById(R.id.moodVotes);
				newsItemViewHolder.thumbnailView = (ImageView)view.findViewById(R.id.mood_selected);
				newsItemViewHolder.sourceView = (TextView)view.findViewById(R.id.PublishDate);
				newsItemViewHolder.iconView = (ImageView)view.findViewById(R.id.comment);
				newsItemViewHolder.commentCountView = (TextView)view.findViewById(R.id.commentNo);
				newsItemViewHolder.summaryView = (TextView)view.findViewById(R.id.visitNo);
				newsItemViewHolder.badgeView = (ImageView)view.findViewById(R.id.visit);
				newsItemViewHolder.rightIconView = (ImageView)view.findViewById(R.id.list_image);
				newsItemViewHolder.ratingView = (TextView)view.findViewById(R.id.newssource);
				newsItemViewHolder.flagView = (ImageView)view.findViewById(R.id.btnbookmark_news);
				newsItemViewHolder.containerOne = (LinearLayout)view.findViewById(R.id.mood_layout);
				newsItemViewHolder.containerTwo = (LinearLayout)view.findViewById(R.id.comment_layout);
				newsItemViewHolder.containerThree = (LinearLayout)view.findViewById(R.id.visit_layout);
				newsItemViewHolder.containerFour = (LinearLayout)view.findViewById(R.id.bookmark_layout);
				newsItemViewHolder.footerLeft = (LinearLayout)view.findViewById(R.id.progress);
				newsItemViewHolder.thumbnailView.setColorFilter(this.context.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
				newsItemViewHolder.iconView.setColorFilter(this.context.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
				newsItemViewHolder.badgeView.setColorFilter(this.context.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
				newsItemViewHolder.flagView.setColorFilter(this.context.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
				newsItemViewHolder.titleView.setTypeface(this.typeface);
				newsItemViewHolder.sourceView.setTypeface(this.typeface);
				newsItemViewHolder.dateView.setTypeface(this.typeface);
				newsItemViewHolder.commentCountView.setTypeface(this.typeface);
				// The title size is the saved preference minus the excess_size_font resource, in
				// sp as setTextSize(float) uses. With the default 18, it is 18 minus that value.
				newsItemViewHolder.titleView.setTextSize((float)(this.fontSize - this.context.getResources().getInteger(R.integer.excess_size_font)));
				newsItemViewHolder.ratingView.setTypeface(this.typeface);
				newsItemViewHolder.summaryView.setTypeface(this.typeface);
				newsItemViewHolder.titleView.setLineSpacing(1.8f, 1.0f);
				view.setTag(newsItemViewHolder);
				// Universal Image Loader's cache directory, in which NewsHelper.getCacheFile looks
				// for a stored thumbnail.
				final String absolutePath = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getContext()).getAbsolutePath();
				// max is the largest of the five mood counts, and n2 below is their sum.
				final int max = Math.max(Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Indifferent")), Math.max(Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Worried")), Math.max(Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Sorry")), Math.max(Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Astonished")), Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Pleased"))))));
				final int n2 = Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Astonished")) + Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Pleased")) + Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Sorry")) + Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Worried")) + Integer.parseInt((String)((HashMap<Object, String>)this.items.get(n)).get("Indifferent"));
				// Each pair keeps a count together with a mood index fixed by this order: 0
				// Astonished, 1 Pleased, 2 Sorry, 3 Worried, 4 Indifferent.
				final String[][] array = { { (String)((HashMap<Object, String>)this.items.get(n)).get("Astonished"), "0" }, { (String)((HashMap<Object, String>)this.items.get(n)).get("Pleased"), "1" }, { (String)((HashMap<Object, String>)this.items.get(n)).get("Sorry"), "2" }, { (String)((HashMap<Object, String>)this.items.get(n)).get("Worried"), "3" }, { (String)((HashMap<Object, String>)this.items.get(n)).get("Indifferent"), "4" } };
				// Sorted ascending by vote count, so the most voted mood ends up last
				Arrays.sort(array, new ItemSortComparator(this));
				// array[4] holds the top count. Arrays.sort is stable for objects, so among tied
				// counts the mood listed later wins. For example, Astonished 5, Pleased 2, Sorry
				// 5, Worried 0, Indifferent 1 sorts to end with [5,"0"], [5,"2"], giving index 2
				// and the sad icon.
				switch (Integer.parseInt(array[4][1])) {
				case 0: {
					newsItemViewHolder.thumbnailView.setImageResource(R.drawable.confused);
					break;
				}
				case 1: {
					newsItemViewHolder.thumbnailView.setImageResource(R.drawable.smile);
					break;
				}
				case 2: {
					newsItemViewHolder.thumbnailView.setImageResource(R.drawable.sad);
					break;
				}
				case 3: {
					newsItemViewHolder.thumbnailView.setImageResource(R.drawable.angry);
					break;
				}
				case 4: {
					newsItemViewHolder.thumbnailView.setImageResource(R.drawable.dontcare);
					break;
				}
				}
				newsItemViewHolder.titleView.setTag(((HashMap<Object, String>)this.items.get(n)).get("ID"));
				newsItemViewHolder.ratingView.setTag(((HashMap<Object, String>)this.items.get(n)).get("CategoryID"));
				// This is a string comparison, so only the exact text "0" hides the visit counter.
				// INVISIBLE keeps the counter's space in the row.
				if (((HashMap<Object, String>)this.items.get(n)).get("Visits").compareTo("0") != 0) {
					newsItemViewHolder.containerThree.setVisibility(View.VISIBLE);
					newsItemViewHolder.summaryView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("Visits"));
				}
				else {
					newsItemViewHolder.containerThree.setVisibility(View.INVISIBLE);
				}
				// With no mood votes, the percentage is hidden rather than computed from a zero
				// total. Otherwise the top share is truncated: max 5 of n2 13 is 38.46, shown as
				// "38%".
				if (n2 == 0) {
					newsItemViewHolder.containerOne.setVisibility(View.INVISIBLE);
				}
				else {
					newsItemViewHolder.containerOne.setVisibility(View.VISIBLE);
					newsItemViewHolder.dateView.setText((int)(max / (float)n2 * 100.0f) + "%");
				}
				// Only the exact text "0" hides the comment counter; a row without CommentNo
				// throws and returns the partial row.
				if (((HashMap<Object, String>)this.items.get(n)).get("CommentNo").contentEquals("0")) {
					newsItemViewHolder.containerTwo.setVisibility(View.INVISIBLE);
				}
				else {
					newsItemViewHolder.containerTwo.setVisibility(View.VISIBLE);
					newsItemViewHolder.commentCountView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("CommentNo"));
				}
				// The title is set as plain text, so line breaks use the platform separator rather
				// than <br/>.
				newsItemViewHolder.titleView.setText(((HashMap<Object, String>)this.items.get(n)).get("Body").replaceAll("enter_line", this.lineSeparator).replaceAll("ي", "ی"));
				// A thumbnail appears only when photo loading is on and thumb_url is longer than
				// two characters; the null check runs before length is read.
				if (!this.loadPhoto || ((HashMap<Object, String>)this.items.get(n)).get("thumb_url") == null || ((HashMap<Object, String>)this.items.get(n)).get("thumb_url").toString().length() <= 2) {
					newsItemViewHolder.rightIconView.setVisibility(View.GONE);
				}
				else {
					final String s = ((HashMap<Object, String>)this.items.get(n)).get("thumb_url");
					newsItemViewHolder.rightIconView.setVisibility(View.VISIBLE);
					this.cacheFile = NewsHelper.getCacheFile(s, absolutePath);
					// A cached file is decoded right here on the calling thread. Otherwise the
					// loader fetches the image asynchronously and hands footerLeft to
					// ImageLoadingVisibilityListener.
					if (this.cacheFile.exists()) {
						newsItemViewHolder.rightIconView.setImageBitmap(NewsHelper.decodeBitmapFile(this.cacheFile));
					}
					else {
						this.imageLoader.displayImage(s, newsItemViewHolder.rightIconView, this.imageOptions, new ImageLoadingVisibilityListener(newsItemViewHolder.footerLeft));
					}
				}
				newsItemViewHolder.sourceView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("PublishDate"));
				newsItemViewHolder.ratingView.setText((CharSequence)((HashMap<Object, String>)this.items.get(n)).get("CategoryName"));
				newsItemViewHolder.sourceView.setTextColor(this.context.getResources().getColor(R.color.pinterest_content_sub_font));
				newsItemViewHolder.ratingView.setTextColor(this.context.getResources().getColor(R.color.holo_blue_dark));
				newsItemViewHolder.containerFour.setVisibility(View.GONE);
			}
			catch (Exception ex3) {
				return view;
			}
		}
		// Slide in rows that appear for the first time while scrolling down
		if (n > this.lastPosition && !this.animatedPositions.contains(n)) {
			// The row starts a third of the screen height below its place, e.g. 640 px on a 1920
			// px screen, and decelerates to 3 px above it over 500 ms.
			final TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, (float)(this.metrics.heightPixels / 3), -3.0f);
			animation.setDuration(500L);
			animation.setInterpolator(new DecelerateInterpolator());
			view.startAnimation((Animation)animation);
		}
		// Recorded even when no animation ran, so a row's slide-in never replays. Scrolling up
		// gives an n below lastPosition, which also skips the animation.
		this.animatedPositions.add(n);
		this.lastPosition = n;
		return view;
	}
	
}
