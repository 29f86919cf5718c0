/*
 * Binds each row map in items to a recycled row view, showing either a banner card or a comment
 * card. Vote, bookmark, share, comment and profile clicks go to small listener classes that hold
 * this adapter and the row position. Dislikes on payamak-category rows go through
 * VoteClickListener, which shares the voted field with DislikeRunnable. A change to an existing
 * vote goes through applyVote, which clears the stored vote, sends the change on a new thread
 * through VoteUpdateRunnable, and updates the counts and button colors shown. Row maps hold
 * strings under keys such as id, Category and body, and several of these are parsed as integers.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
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
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.LayoutHelper;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileClickListener;
import com.talnenix.varzeshonline.others.BookmarkToggleListener;
import com.talnenix.varzeshonline.storage.CommentVotes;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.PostVotes;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Binds comment and banner rows, stores votes locally and sends them to the server. Static
 * preferences are overwritten by each new instance.
 */
public final class CommentListAdapter extends BaseListAdapter implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {
	private static SharedPreferences preferences;
	private static final Map cache = new HashMap<>();
	private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
	private LayoutInflater inflater = null;
	/**
	 * Set by VoteClickListener to whether the post already has a stored vote, and read by
	 * DislikeRunnable on its own thread; getView resets it to false on every bind.
	 */
	boolean voted;
	/**
	 * Highest position bound so far; starting at -1 lets position 0 animate on the first bind.
	 */
	private int lastPosition = -1;
	final Typeface mainTypeface = FontProvider.getTypeface();
	final Typeface titleTypeface = FontProvider.getBoldTypeface();
	private final Typeface nameTypeface = FontProvider.getLatinTypeface();
	String lineSeparator = System.getProperty("line.separator");
	private boolean noHeaderPadding = false;
	FragmentActivity activity;
	ArrayList items;
	/**
	 * Font size from preferences, 18 when unset; the title text size is this value minus the
	 * excess_size_font_header integer resource.
	 */
	public Integer fontSize;
	private DisplayMetrics displayMetrics;
	/**
	 * Positions bound at least once; getView adds the position on every bind, so an entry may
	 * appear more than once, which does not affect the contains check.
	 */
	ArrayList animatedPositions;
	private ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	private boolean isEmbedded;
	/**
	 * Top padding of the inflated layout, captured on each inflation so rows that had the
	 * first-row padding can be reset to it.
	 */
	private int rowTopPadding;

	public CommentListAdapter(FragmentActivity activity, ArrayList items, DisplayMetrics displayMetrics,
			boolean noHeaderPadding, boolean isEmbedded) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences = this.activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
		fontSize = preferences.getInt("seekBarPreference", 18);
		this.displayMetrics = displayMetrics;
		animatedPositions = new ArrayList<>();
		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses half the bitmap memory of ARGB_8888; images are cached in memory and on
		// disk, and the unknown drawable shows while loading and for empty URLs.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.unknown).showImageOnLoading(R.drawable.unknown).build();
		this.noHeaderPadding = noHeaderPadding;
		this.isEmbedded = isEmbedded;
	}

	/**
	 * Changes an existing vote on a comment (isComment true) or a post; stored state treats 1 as
	 * liked and 0 as disliked, as getView's coloring shows. row must contain both the likes and
	 * dislikes buttons, and both count views must show plain integers. Clicking the side already
	 * chosen undoes the vote, and clicking the other side switches it. Example: 5 likes, 2
	 * dislikes, a stored dislike, like clicked: likes become 6, dislikes 1, and (1, 0) is stored.
	 */
	public static void applyVote(int id, String idString, View row, boolean isLike, TextView likeCountView,
			TextView dislikeCountView, Context context, boolean isComment, String extra) {
		// Read before the stored row is deleted, since both the server delta and the display
		// change depend on it.
		int previousVote;
		if (isComment) {
			previousVote = CommentVotes.getVoteState(id);
		} else {
			previousVote = PostVotes.getPostVoteState(id);
		}
		// The stored vote is always deleted; only the switch cases below insert a new row, so
		// undoing a vote leaves none.
		if (isComment) {
			try {
				new ContentValues().put("commentId", Integer.valueOf(id));
				HomeActivity.sharedState.database.delete("votes", "commentId=?", new String[]{String.valueOf(id)});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				new ContentValues().put("wordtId", Integer.valueOf(id));
				HomeActivity.sharedState.database.delete("votepost", "wordtId=?", new String[]{String.valueOf(id)});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The server gets a delta built from previousVote rather than the new state, so this must
		// use the value read above.
		NewsHelper.startNewThread(new VoteUpdateRunnable(isLike, previousVote, isComment, idString, extra));
		ImageButton likeButton = (ImageButton) row.findViewById(R.id.likes);
		ImageButton dislikeButton = (ImageButton) row.findViewById(R.id.dislikes);
		likeButton.setEnabled(false);
		dislikeButton.setEnabled(false);
		// re-enable both buttons after a second to avoid double votes
		NewsHelper.runDelayed(new EnableButtonsRunnable(likeButton, dislikeButton), 1000);
		// Counts come from the text on screen, so the display is the only source for the new
		// numbers.
		int likeCount = Integer.valueOf(likeCountView.getText().toString());
		int dislikeCount = Integer.valueOf(dislikeCountView.getText().toString());
		// For a like click, previousVote 1 undoes the like and 0 turns a dislike into a like; any
		// other value leaves the counts unchanged.
		if (isLike) {
			if (previousVote == 1) {
				likeButton.setColorFilter(context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
				likeCount--;
			} else if (previousVote == 0) {
				likeButton.setColorFilter(context.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
				dislikeButton.setColorFilter(context.getResources().getColor(R.color.icon_dislike_harf),
						PorterDuff.Mode.SRC_ATOP);
				likeCount++;
				dislikeCount--;
				if (isComment) {
					CommentVotes.insertVote(id, 1, 0);
				} else {
					PostVotes.insertPostVote(id, 1, 0);
				}
			}
		} else if (previousVote == 1) {
			// A dislike click on a stored like switches it: likes go down one, dislikes up one,
			// and (0, 1) is stored.
			likeButton.setColorFilter(context.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
			dislikeButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
			likeCount--;
			dislikeCount++;
			if (isComment) {
				CommentVotes.insertVote(id, 0, 1);
			} else {
				PostVotes.insertPostVote(id, 0, 1);
			}
		} else if (previousVote == 0) {
			// A dislike click on a stored dislike undoes it, so no new row is inserted.
			dislikeButton.setColorFilter(context.getResources().getColor(R.color.icon_dislike_harf),
					PorterDuff.Mode.SRC_ATOP);
			dislikeCount--;
		}
		// Clamped at zero so an undo on a count already at 0 never displays -1.
		likeCountView.setText(String.valueOf(likeCount < 0 ? 0 : likeCount));
		dislikeCountView.setText(String.valueOf(dislikeCount < 0 ? 0 : dislikeCount));
	}

	/**
	 * Returns true only for non-empty text whose every character is a decimal digit under
	 * Character.digit, which also accepts non-ASCII digits; "12" gives true, while "1a", "-1", ""
	 * and null give false.
	 */
	public static boolean isNumeric(String text) {
		boolean result = false;
		if (text != null && text.length() != 0) {
			for (int index = 0; index < text.length(); index++) {
				if (Character.digit(text.charAt(index), 10) < 0) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	@Override
	public final View getUndoClickView(View view) {
		return view.findViewById(R.id.undo_row_undobutton);
	}

	/**
	 * Reuses the given view when present, otherwise inflates undo_row without attaching it to
	 * parent.
	 */
	@Override
	public final View getUndoView(int position, View view, ViewGroup parent) {
		return view == null ? LayoutInflater.from(activity).inflate(R.layout.undo_row, parent, false) : view;
	}

	@Override
	public final ArrayList getItems() {
		return items;
	}

	/**
	 * Parses each row's id string; a missing or non-numeric id makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	@Override
	public final ArrayList getItemIds() {
		ArrayList ids = new ArrayList<>();
		for (HashMap item : (ArrayList<HashMap>) items) {
			ids.add(Integer.valueOf(Integer.parseInt((String) item.get("id"))));
		}
		return ids;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * Returns null here and 0 from getItemId for every position; row data is read from items
	 * directly.
	 */
	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder2 holder;
		View row;
		try {
			// Cleared on each bind so a flag from an earlier click does not carry over to this
			// row.
			voted = false;
			if (convertView != null) {
				// A recycled row must carry a CommentViewHolder2 as its tag.
				holder = (CommentViewHolder2) convertView.getTag();
				row = convertView;
			} else {
				// Inflated with attachToRoot false, as a list adapter must return an unattached
				// view.
				row = inflater.inflate(R.layout.profile_list_row_peopletalk, parent, false);
				rowTopPadding = row.getPaddingTop();
				try {
					holder = new CommentViewHolder2();
					holder.title = (TextView) row.findViewById(R.id.title);
					holder.commentButton = (ImageButton) row.findViewById(R.id.comment);
					holder.publishDate = (TextView) row.findViewById(R.id.PublishDate);
					holder.commentCount = (TextView) row.findViewById(R.id.commentNo);
					holder.showCommentLayout = row.findViewById(R.id.showcomlayout);
					holder.names = (TextView) row.findViewById(R.id.names);
					holder.likeButton = (ImageButton) row.findViewById(R.id.likes);
					holder.dislikeButton = (ImageButton) row.findViewById(R.id.dislikes);
					holder.shareButton = (ImageButton) row.findViewById(R.id.btnShare);
					holder.shareButton.setColorFilter(activity.getResources().getColor(R.color.share), PorterDuff.Mode.SRC_ATOP);
					holder.bookmarkIcon = (ImageView) row.findViewById(R.id.btnbookmark);
					holder.bookmarkIcon.setColorFilter(activity.getResources().getColor(R.color.bookmark), PorterDuff.Mode.SRC_ATOP);
					holder.bookmarkLayout = (LinearLayout) row.findViewById(R.id.bookmark_layout);
					holder.commentButton.setColorFilter(activity.getResources().getColor(R.color.icon_comment_harf),
							PorterDuff.Mode.SRC_ATOP);
					holder.dislikeLayout = row.findViewById(R.id.dislikelayout);
					holder.likeLayout = row.findViewById(R.id.likelayout);
					holder.profileImage = (ImageView) row.findViewById(R.id.img_profile);
					holder.newsCard = row.findViewById(R.id.newscard);
					holder.bannerNews = row.findViewById(R.id.bannernews);
					holder.names.setTypeface(mainTypeface, Typeface.NORMAL);
					holder.commentCount.setTypeface(mainTypeface);
					holder.title.setTextSize(this.fontSize.intValue()
							- activity.getResources().getInteger(R.integer.excess_size_font_header));
					// Adds 2.6 pixels to each line and scales line height by 1.3.
					holder.title.setLineSpacing(2.6F, 1.3F);
					holder.title.setTypeface(titleTypeface);
					holder.publishDate.setTypeface(mainTypeface);
					row.setTag(holder);
				} catch (Exception e) {
					e.printStackTrace();
					return row;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return convertView;
		}
		try {
			HashMap item = (HashMap) items.get(position);
			// Only position 0, on API 17 or lower, outside embedded use and with header padding
			// allowed, gets a top padding computed from the row's category.
			if (!noHeaderPadding && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && position == 0 && !this.isEmbedded) {
				row.setPadding(row.getPaddingLeft(),
						LayoutHelper.getTopPadding(true, Integer.parseInt((String) item.get("Category"))),
						row.getPaddingRight(), row.getPaddingBottom());
			} else {
				// Every other row is reset to the inflated padding, since a recycled view may
				// still carry the first-row padding.
				row.setPadding(row.getPaddingLeft(), rowTopPadding, row.getPaddingRight(), row.getPaddingBottom());
			}
			TextView likeCountView = (TextView) row.findViewById(R.id.likeCount);
			TextView dislikeCountView = (TextView) row.findViewById(R.id.dislikeCount);
			// Payamak rows read LikeCount and DislikeCount with capital letters and show the
			// dislike layout; other rows read lowercase likeCount and hide it.
			if (Integer.parseInt((String) item.get("Category"))
					== activity.getResources().getInteger(R.integer.category_payamak)) {
				dislikeCountView.setTypeface(mainTypeface);
				dislikeCountView.setText((CharSequence) item.get("DislikeCount"));
				likeCountView.setText((CharSequence) item.get("LikeCount"));
				holder.dislikeLayout.setVisibility(View.VISIBLE);
				// -1 means no stored vote, so both buttons get neutral colors; 0 colors dislike
				// red, and any other value colors like green.
				int vote = PostVotes.getPostVoteState(Integer.valueOf((String) item.get("id")));
				if (vote != -1) {
					if (vote == 0) {
						holder.dislikeButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
						holder.likeButton.setColorFilter(activity.getResources().getColor(R.color.icon_like_harf),
								PorterDuff.Mode.SRC_ATOP);
					} else {
						holder.dislikeButton.setColorFilter(activity.getResources().getColor(R.color.icon_dislike_harf),
								PorterDuff.Mode.SRC_ATOP);
						holder.likeButton.setColorFilter(activity.getResources().getColor(R.color.icon_green),
								PorterDuff.Mode.SRC_ATOP);
					}
				} else {
					holder.likeButton.setColorFilter(activity.getResources().getColor(R.color.icon_like_harf),
							PorterDuff.Mode.SRC_ATOP);
					holder.dislikeButton.setColorFilter(activity.getResources().getColor(R.color.icon_dislike_harf),
							PorterDuff.Mode.SRC_ATOP);
				}
				// Listeners are rebuilt on every bind so they carry this row's position and count
				// views, not those of the row the view was recycled from.
				holder.dislikeButton.setOnClickListener(new VoteClickListener(this, position, likeCountView, dislikeCountView));
				holder.likeLayout.setOnClickListener(new LikeRowClickListener(this));
				holder.dislikeLayout.setOnClickListener(new DislikeRowClickListener(this));
				holder.likeButton.setOnClickListener(new PositiveVoteClickListener(this, position, likeCountView, dislikeCountView));
			} else {
				likeCountView.setText((CharSequence) item.get("likeCount"));
				holder.dislikeLayout.setVisibility(View.GONE);
			}
			// Only rows reached by scrolling forward to a never-bound position slide in, starting
			// a third of the screen height down, e.g. 640 px on a 1920 px screen, and ending 3 px
			// above their resting place.
			if (position > this.lastPosition && !animatedPositions.contains(position)) {
				Animation animation = new TranslateAnimation(0.0F, 0.0F, displayMetrics.heightPixels / 3, -3.0F);
				animation.setDuration(500L);
				animation.setInterpolator(new DecelerateInterpolator());
				row.startAnimation(animation);
			}
			animatedPositions.add(Integer.valueOf(position));
			this.lastPosition = position;
			// -1 marks a comment row; banner rows overwrite it with 0 or 1 below.
			holder.bannerNews.setTag(Integer.valueOf(-1));
			// Banner rows keep bid as the share tag; comment rows replace it with the position
			// further down.
			holder.shareButton.setTag(item.get("bid"));
			// A PositionInPage key marks a banner; this branch returns early and skips all comment
			// binding.
			if (item.get("PositionInPage") != null) {
				// banner row instead of a comment
				holder.newsCard.setVisibility(View.GONE);
				holder.bannerNews.setVisibility(View.VISIBLE);
				ImageView bannerImage = (ImageView) holder.bannerNews.findViewById(R.id.imagetop);
				TextView bannerTitle = (TextView) holder.bannerNews.findViewById(R.id.titlenews);
				String title = (String) item.get("Title");
				// A title of length 2 or less hides the title view.
				if (title.length() > 2) {
					bannerTitle.setVisibility(View.VISIBLE);
					bannerTitle.setTypeface(mainTypeface);
					bannerTitle.setText(title);
				} else {
					bannerTitle.setVisibility(View.GONE);
				}
				// Above API 9 the banner image goes through Ion; older levels use
				// imageLoader with imageOptions.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
					((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity).load((String) item.get("ImageUrl")))
							.withBitmap().animateGif(com.koushikdutta.ion.builder.AnimateGifMode.ANIMATE)).intoImageView(bannerImage);
				} else {
					imageLoader.displayImage((String) item.get("ImageUrl"), bannerImage, imageOptions);
				}
				String newsId;
				if (item.get("NewsID") == null) {
					newsId = "";
				} else {
					newsId = (String) item.get("NewsID");
				}
				// A news id longer than two characters wins: the title tag holds it and the banner
				// tag is 0. Otherwise the tag is 1, and the title tag holds the web link when that
				// is longer than two characters.
				if (newsId.length() > 2) {
					holder.title.setTag(newsId);
					holder.bannerNews.setTag(Integer.valueOf(0));
				} else {
					holder.bannerNews.setTag(Integer.valueOf(1));
					String webLink;
					if (item.get("WebLink") == null) {
						webLink = "";
					} else {
						webLink = (String) item.get("WebLink");
					}
					if (webLink.length() > 2) {
						holder.title.setTag(webLink);
					}
				}
				// -1 is MATCH_PARENT; otherwise the banner is 400 dp wide, e.g. 800 px at density
				// 2.0.
				if (activity.getResources().getInteger(R.integer.banner_big) == 0) {
					holder.bannerNews.getLayoutParams().width = -1;
					return row;
				}
				holder.bannerNews.getLayoutParams().width = (int) (400.0F * AppContext.getDensity());
				return row;
			}
			// Visibility is reversed because the view may be recycled from a banner row. The body
			// below is prefixed with a right-to-left mark, and its enter_line tokens become <br/>
			// before HTML parsing.
			holder.newsCard.setVisibility(View.VISIBLE);
			holder.bannerNews.setVisibility(View.GONE);
			holder.commentCount.setText((CharSequence) item.get("commentNo"));
			// Arabic yeh is replaced with the Persian one
			holder.title.setText(NewsListAdapter.highlightEmoticons(row.getContext(),
					Html.fromHtml("\u200f" + ((String) item.get("body"))
					.replaceAll("enter_line", "<br/>").replaceAll("\u064a", "\u06cc"))));
			likeCountView.setTypeface(mainTypeface);
			// Payamak rows take the name from CommenterName and other rows from name; a missing
			// name shows empty text.
			if (Integer.parseInt((String) item.get("Category"))
					== activity.getResources().getInteger(R.integer.category_payamak)) {
				if (item.get("CommenterName") != null) {
					holder.names.setText(((String) item.get("CommenterName")).replaceAll("\u064a", "\u06cc"));
				} else {
					holder.names.setText("");
				}
			} else if (item.get("name") != null) {
				holder.names.setText(((String) item.get("name")).replaceAll("\u064a", "\u06cc"));
			} else {
				holder.names.setText("");
			}
			// The bookmark color comes from stored state on each bind; BookmarkToggleListener gets
			// the icon so it can recolor it on toggle.
			if (NewsItem.isBookmarked((String) item.get("id"))) {
				holder.bookmarkIcon.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.bookmarkpressed),
						PorterDuff.Mode.SRC_ATOP);
			} else {
				holder.bookmarkIcon.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.bookmark),
						PorterDuff.Mode.SRC_ATOP);
			}
			holder.bookmarkLayout.setOnClickListener(new BookmarkToggleListener((String) item.get("id"),
					holder.bookmarkIcon, (byte) 0));
			holder.commentButton.setOnClickListener(new OpenNewsClickListener(this, position));
			holder.showCommentLayout.setOnClickListener(new CommentForwardClickListener(this));
			// Words-category rows color the like button from WordVotes, green for a state of 1,
			// and replace the like listeners.
			if (Integer.parseInt((String) item.get("Category"))
					== activity.getResources().getInteger(R.integer.category_words)) {
				if (WordVotes.getLikeState(Integer.valueOf((String) item.get("id")).intValue()) == 1) {
					holder.likeButton.setColorFilter(activity.getResources().getColor(R.color.icon_green),
							PorterDuff.Mode.SRC_ATOP);
				} else {
					holder.likeButton.setColorFilter(activity.getResources().getColor(R.color.icon_like_harf),
							PorterDuff.Mode.SRC_ATOP);
				}
				holder.likeLayout.setOnClickListener(new LikesForwardClickListener(this));
				holder.likeButton.setOnClickListener(new LikeToggleClickListener(this, position, likeCountView));
			}
			// Overwrites the bid tag set above, so comment rows carry their position.
			holder.shareButton.setTag(Integer.valueOf(position));
			holder.shareButton.setOnClickListener(new ShareNewsClickListener(this, position));
			holder.publishDate.setText((CharSequence) item.get("PublishTime"));
			// A profile URL longer than two characters loads the image and colors the name red,
			// using the Latin typeface when the name is not Persian text; otherwise the unknown
			// drawable is shown.
			if (item.get("imgUrlProfile") != null && ((String) item.get("imgUrlProfile")).length() > 2) {
				imageLoader.displayImage((String) item.get("imgUrlProfile"), holder.profileImage, imageOptions);
				holder.names.setTextColor(activity.getResources().getColor(R.color.Red));
				holder.names.setTypeface(NewsHelper.isPersianText((String) item.get("name")) ? mainTypeface : nameTypeface);
				if (item.get("ProfileID") != null && ((String) item.get("ProfileID")).length() > 0) {}
			} else {
				holder.profileImage.setImageResource(R.drawable.unknown);
				holder.names.setTextColor(activity.getResources().getColor(R.color.pinterest_content_font));
			}
			// Tags are set even when ProfileID is null, which clears any id left from a recycled
			// row.
			holder.names.setTag(item.get("ProfileID"));
			holder.profileImage.setTag(item.get("ProfileID"));
			holder.names.setOnClickListener(new ProfileClickListener(activity));
			holder.profileImage.setOnClickListener(new ProfileClickListener(activity));
			return row;
		} catch (Exception e) {
			e.printStackTrace();
			return row;
		}
	}
}
