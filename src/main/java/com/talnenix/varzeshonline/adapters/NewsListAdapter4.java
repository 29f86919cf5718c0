/*
 * Binds a list of string maps, one per post, to ListView rows and supplies the undo row for the
 * swipe-to-dismiss library. getView picks one of two layouts from each item's "Category" value.
 * One is a news row with mood percentage, media flag, badge, visit and comment counts, thumbnail
 * and bookmark. The other is a people-talk row with body text, like and dislike counts, and vote,
 * share and bookmark buttons. Font size and photo loading are read once from preferences in the
 * constructor. The click listener classes hold this adapter and a position, and read items, prefs,
 * activity and alreadyVoted directly.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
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
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.others.BookmarkToggleListener;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.PostVotes;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Items are raw maps keyed by server field names, and every value is read as a String. Numeric
 * fields are parsed on each bind, so a missing or non-numeric value throws inside getView and is
 * caught there.
 */
@SuppressWarnings("deprecation")
public final class NewsListAdapter4 extends BaseAdapter implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {
    /**
     * Positions already bound; a position in this list never animates again.
     */
    private java.util.ArrayList animatedPositions;
    /**
     * Shared vote flag: every people-talk bind resets it to false, VoteClickListener2 sets it on a
     * click, and VoteSyncRunnable reads it on its worker thread.
     */
    boolean alreadyVoted;
    /**
     * Also read by VoteSyncRunnable, which checks the "PID" entry before sending a vote.
     */
    SharedPreferences prefs;
    LayoutInflater layoutInflater;
    /**
     * Supplies resources, colors and inflaters, and is passed on to CommentListAdapter.applyVote.
     */
    Activity activity;
    /**
     * Set by each adapter to an inflater from that adapter's activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Position of the latest successful bind; it starts at -1 so position 0 counts as new and
     * animates.
     */
    private int lastPosition = -1;

    /**
     * Title size from "seekBarPreference", default 21. News titles use it minus the
     * excess_size_font resource integer, people-talk bodies use it unchanged, and author names use
     * it plus 2.
     */
    public Integer fontSize;
    /**
     * When false, the news-row thumbnail is hidden and nothing is fetched or decoded.
     */
    private boolean loadPhotos;
    private File imageFile;
    // load image
    private ImageLoader imageLoader;
    // show and load option image
    DisplayImageOptions displayOptions;
    private final NewsItem newsLikeStore = new NewsItem();
    /**
     * Item maps in display order, indexed by position here and in the listener classes, so a
     * position given to a listener must still be valid in this list when it is clicked.
     */
    ArrayList<HashMap<String, String>> items;
    /**
     * Only heightPixels is used, as the starting offset of the row animation.
     */
    private DisplayMetrics metrics;

    /**
     * Keeps the caller's list itself as items, so the caller, this adapter and the listeners all
     * work on one list.
     */
    public NewsListAdapter4(Activity activity, ArrayList data, DisplayMetrics displaymetrics) {
        this.activity = activity;
        this.items = data;

        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();

        this.layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // load preferences
        this.prefs = this.activity.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        this.fontSize = prefs.getInt("seekBarPreference", 21);
        this.loadPhotos = prefs.getBoolean("preference_LoadPhoto", true);

        // Fetched thumbnails are decoded as RGB_565 and cached on disk only. notif_icon is shown
        // for an empty URI and photoloading while a load is in progress.
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.notif_icon)
                .showImageOnLoading(R.drawable.photoloading).build();

        this.animatedPositions = new java.util.ArrayList();
        this.metrics = displaymetrics;
    }


    /**
     * UndoAdapter callback that returns the undo button inside a view built by getUndoView.
     */
    @Override
    public final View getUndoClickView(View v) {
        return v.findViewById(R.id.undo_row_undobutton);
    }

    /**
     * Reuses the recycled view when one is given; otherwise it inflates undo_row with parent's
     * layout params, without attaching it.
     */
    @Override
    public final View getUndoView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            view = inflater.inflate(R.layout.undo_row, parent, false);
        }
        return view;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the position itself rather than the item map, and getItemId always returns 0, so
     * code that needs the data reads items by position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a freshly inflated row on every call and ignores convertView, except that it returns
     * convertView unchanged when inflation throws.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Categories containing "31" or "1000000" get the people-talk layout. This is a substring
        // test, so "310" or "131" also match, while "32" takes the news layout.
        if (!((String) ((HashMap) this.items.get(position)).get("Category")).contains("31") && !((String) ((HashMap) this.items.get(position)).get("Category")).contains("1000000")) {
            // If inflation throws, convertView is returned as it came, which may be null.
            try {
                vi = inflater.inflate(R.layout.list_row, null);
            } catch (Exception e) {
                return vi;
            }
            // Any exception while binding, such as a missing key or a non-numeric count, ends the
            // bind and returns the row as filled so far, skipping the animation bookkeeping at the
            // end.
            try {
                NewsItemViewHolder holder = new NewsItemViewHolder();
                holder.titleView = (TextView) vi.findViewById(R.id.title); // title
                holder.dateView = (TextView) vi.findViewById(R.id.moodVotes);
                holder.thumbnailView = (ImageView) vi.findViewById(R.id.mood_selected);
                holder.sourceView = (TextView) vi.findViewById(R.id.PublishDate);
                holder.iconView = (ImageView) vi.findViewById(R.id.comment);
                holder.commentCountView = (TextView) vi.findViewById(R.id.commentNo); // تعداد
                holder.summaryView = (TextView) vi.findViewById(R.id.visitNo);
                // آیکن بازدید
                holder.badgeView = (ImageView) vi.findViewById(R.id.visit);
                holder.leftIconView = (ImageView) vi.findViewById(R.id.offer);
                holder.rightIconView = (ImageView) vi.findViewById(R.id.list_image); // عکس
                holder.ratingView = (TextView) vi.findViewById(R.id.newssource);
                holder.flagView = (ImageView) vi.findViewById(R.id.btnbookmark_news); // دکمه بوکمارک
                holder.containerOne = (LinearLayout) vi.findViewById(R.id.mood_layout);
                holder.containerTwo = (LinearLayout) vi.findViewById(R.id.comment_layout);
                holder.containerThree = (LinearLayout) vi.findViewById(R.id.visit_layout);
                holder.containerFour = (LinearLayout) vi.findViewById(R.id.bookmark_layout);
                holder.avatarView = (ImageView) vi.findViewById(R.id.soundimg);
                holder.timeView = (TextView) vi.findViewById(R.id.fileduration);
                holder.timeView.setTypeface(this.regularFont);
                holder.thumbnailView.setColorFilter(this.activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.iconView.setColorFilter(this.activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.badgeView.setColorFilter(this.activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.flagView.setColorFilter(this.activity.getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.titleView.setTypeface(this.regularFont);
                holder.sourceView.setTypeface(this.regularFont);
                holder.dateView.setTypeface(this.regularFont);
                holder.dividerTwo = vi.findViewById(R.id.icmore);
                holder.commentCountView.setTypeface(this.regularFont);
                holder.titleView.setTextSize(this.fontSize
                        - this.activity.getResources().getInteger(R.integer.excess_size_font));
                holder.ratingView.setTypeface(this.regularFont);
                holder.summaryView.setTypeface(this.regularFont);
                holder.titleView.setLineSpacing(1.8f, 1.0f);
                vi.findViewById(R.id.icmore).setVisibility(View.INVISIBLE);
                vi.setTag(holder);

                // NewsHelper.getCacheFile looks in this directory for a stored copy of the
                // thumbnail.
                String cacheDir = com.nostra13.universalimageloader.utils.StorageUtils
                        .getCacheDirectory(AppContext.getContext()).getAbsolutePath();

                // The media icon and duration show when IsVocalStream or IsVideoStream equals 1; a
                // missing key counts as not set.
                if ((((HashMap) this.items.get(position)).get("IsVocalStream") != null && Integer
                        .parseInt((String) ((HashMap) this.items.get(position)).get(
                                "IsVocalStream")) == 1)
                        || (((HashMap) this.items.get(position)).get("IsVideoStream") != null && Integer
                        .parseInt((String) ((HashMap) this.items.get(position)).get(
                                "IsVideoStream")) == 1)) {
                    // Sound is checked before video, so an item with both flags at 1 gets the
                    // sound icon.
                    holder.avatarView.setVisibility(View.VISIBLE);
                    // صدا
                    if (((HashMap) this.items.get(position)).get("IsVocalStream") != null
                            && Integer.parseInt((String) ((HashMap) this.items.get(position)).get(
                            "IsVocalStream")) == 1) {
                        holder.avatarView.setImageResource(R.drawable.sound);
                    } // تصویر
                    else if (Integer.parseInt((String) ((HashMap) this.items.get(position))
                            .get("IsVideoStream")) == 1) {
                        holder.avatarView.setImageResource(R.drawable.movie);
                    }

                    // The duration comes from "MMTime". An empty value hides the view again as
                    // GONE, so no blank space is left.
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText((String) ((HashMap) this.items.get(position))
                            .get("MMTime"));
                    if (holder.timeView.getText().toString().length() <= 0) {
                        holder.timeView.setVisibility(View.GONE);
                    }

                } else {
                    holder.avatarView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                }
                // All five mood counts must be present and parse as int. Example: astonished 3,
                // pleased 1 and the rest 0 give sum 4 and max 3.
                int astonished = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("astonished"));
                int pleased = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("pleased"));
                int sorry = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("sorry"));
                int worried = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("worried"));
                int indifferent = Integer.parseInt((String) ((HashMap) this.items.get(position)).get("indifferent"));
                int sum = astonished + pleased + sorry + worried + indifferent;
                int max = Math.max(
                        Integer.parseInt((String) ((HashMap) this.items.get(position)).get(
                                "indifferent")),
                        Math.max(
                                Integer.parseInt((String) ((HashMap) this.items.get(
                                        position)).get("worried")),
                                Math.max(
                                        Integer.parseInt((String) ((HashMap) this.items
                                                .get(position)).get("sorry")),
                                        Math.max(
                                                Integer.parseInt((String) ((HashMap) this.items
                                                        .get(position))
                                                        .get("astonished")),
                                                Integer.parseInt((String) ((HashMap) this.items
                                                        .get(position))
                                                        .get("pleased"))))));

                // Each entry pairs a count string with the mood index 0 to 4, which the switch
                // below maps to an icon; VoteCountComparator parses the counts.
                String[][] votes = {
                        {
                                (String) ((HashMap) this.items.get(position)).get("astonished"),
                                "0"},
                        {(String) ((HashMap) this.items.get(position)).get("pleased"),
                                "1"},
                        {(String) ((HashMap) this.items.get(position)).get("sorry"), "2"},
                        {(String) ((HashMap) this.items.get(position)).get("worried"),
                                "3"},
                        {(String) ((HashMap) this.items.get(position)).get("indifferent"),
                                "4"}};
                // sorted ascending by count, so the last entry is the dominant mood
                Arrays.sort(votes, new VoteCountComparator(this));

                // Arrays.sort on objects is stable, so on a tie the mood listed later wins. With
                // astonished 2, indifferent 2 and the others 0, indifferent ends in the last slot
                // and dontcare is shown. With all counts 0 indifferent is last too, but the mood
                // box is hidden below.
                switch (Integer.parseInt(votes[4][1])) {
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

                // تعداد نظرات
                holder.commentCountView.setText((String) ((HashMap) this.items.get(
                        position)).get("commentNo"));

                // At most one badge shows, in the priority order isAdver, isEvent, IsHot,
                // IsImportant. IsHot is read whenever neither earlier flag is 1, and IsImportant
                // whenever IsHot is not 1, so a missing key at that point aborts the bind.
                holder.leftIconView.setVisibility(View.VISIBLE);
                if (((HashMap) this.items.get(position)).get("isAdver") != null
                        && ((String) ((HashMap) this.items.get(position)).get("isAdver"))
                        .contentEquals("1")) {
                    holder.leftIconView.setImageResource(R.drawable.repadv);
                } else if (((HashMap) this.items.get(position)).get("isEvent") != null
                        && ((String) ((HashMap) this.items.get(position)).get("isEvent"))
                        .contentEquals("1")) {
                    holder.leftIconView.setImageResource(R.drawable.event);
                } else if (((String) ((HashMap) this.items.get(position)).get("IsHot"))
                        .contentEquals("1")) {
                    holder.leftIconView.setImageResource(R.drawable.breaking);
                } else if (((String) ((HashMap) this.items.get(position)).get("IsImportant"))
                        .compareTo("1") == 0) {
                    holder.leftIconView.setImageResource(R.drawable.important);
                } else {
                    holder.leftIconView.setVisibility(View.GONE);
                }

                // A visit count of exactly "0" hides the visit group but keeps its space, since it
                // is set INVISIBLE.
                if (((String) ((HashMap) this.items.get(position)).get("visitNo"))
                        .compareTo("0") != 0) {
                    // visit icon for badge
                    holder.containerThree.setVisibility(View.VISIBLE);

                    // Counts longer than three digits get US grouping, so "12345" becomes
                    // "12,345"; shorter ones show as received. A value too large for int throws
                    // and aborts the bind.
                    if (((String) ((HashMap) this.items.get(position)).get("visitNo"))
                            .length() > 3) {
                        holder.summaryView
                                .setText(NumberFormat
                                        .getNumberInstance(Locale.US)
                                        .format(Integer
                                                .parseInt((String) ((HashMap) this.items
                                                        .get(position)).get(
                                                                "visitNo"))));
                    } else {
                        holder.summaryView.setText((String) ((HashMap) this.items.get(
                                position)).get("visitNo"));
                    }

                } else {
                    holder.containerThree.setVisibility(View.INVISIBLE);
                }

                // With no votes the mood box is hidden instead of showing a percentage. Otherwise
                // the percent is truncated, not rounded: max 2 of sum 3 gives 66%.
                if (sum == 0) {
                    holder.containerOne.setVisibility(View.INVISIBLE);
                } else {
                    holder.containerOne.setVisibility(View.VISIBLE);

                    holder.dateView.setText(((int) (((float) max / sum) * 100))
                            + "%");
                }

                // A commentNo of "0" hides the comment group; the count text was already set above
                // in every case.
                if (((String) ((HashMap) this.items.get(position)).get("commentNo"))
                        .compareTo("0") == 0) {
                    holder.containerTwo.setVisibility(View.INVISIBLE);
                } else {
                    holder.containerTwo.setVisibility(View.VISIBLE);
                }

                String separator = System.getProperty("line.separator");

                // The title gets a leading U+200F right-to-left mark, and the "enter_line"
                // placeholder is replaced by the system line separator. Arabic yeh U+064A is
                // replaced by Farsi yeh U+06CC, then the text goes through HTML parsing and
                // NewsListAdapter's emoticon highlighting.
                holder.titleView
                        .setText(NewsListAdapter.highlightEmoticons(
                                vi.getContext(),
                                Html.fromHtml("\u200f"
                                        + ((String) ((HashMap) this.items.get(position))
                                        .get("title")).replaceAll(
                                        "enter_line", separator)
                                        .replaceAll("\u064a", "\u06cc"))));
                // Pinned items in the first nine positions show only the first 8 characters of
                // PublishTime, after each space is doubled. "10:05 rest" becomes "10:05  rest" and
                // shows "10:05  r". A shorter result throws and aborts the bind.
                if (((String) ((HashMap) this.items.get(position)).get("IsOnTop"))
                        .equals("1") && position < 9) {
                    holder.sourceView
                            .setText(((String) ((HashMap) this.items.get(position)).get(
                                    "PublishTime")).replace(" ", "  ")
                                    .substring(0, 8));
                } else {
                    holder.sourceView
                            .setText(((String) ((HashMap) this.items.get(position)).get(
                                    "PublishTime")).replace(" ", "  "));
                }

                holder.titleView.setTag(((HashMap) this.items.get(position)).get("id"));

                // بارگرفتن عکس از آنلاین یا کش
                if (this.loadPhotos && ((HashMap) this.items.get(position)).get("thumb_url1") != null &&
                        ((String) ((HashMap) this.items.get(position)).get("thumb_url1"))
                                .toString().length() > 2) {
                    // Reached only when photo loading is on and thumb_url1 has more than two
                    // characters.
                    String photoAddress = (String) ((HashMap) this.items.get(position))
                            .get("thumb_url1");

                    holder.rightIconView.setVisibility(View.VISIBLE);

                    // imageFile is an adapter field, set on each news bind and null when the row
                    // shows no thumbnail.
                    this.imageFile = NewsHelper.getCacheFile(
                            photoAddress, cacheDir);
                    // A file already in the cache is decoded on this thread; otherwise ImageLoader
                    // loads the URL asynchronously with displayOptions.
                    if (this.imageFile.exists()) {

                        Bitmap bitmap = NewsHelper.decodeBitmapFile(this.imageFile);

                        holder.rightIconView.setImageBitmap(bitmap);
                    } else {
                        this.imageLoader.displayImage(photoAddress, holder.rightIconView, this.displayOptions);
                    }

                } //عدم بارگذاری عکس
                else {
                    holder.rightIconView.setVisibility(View.GONE);
                    this.imageFile = null;
                }
                // resTitle is optional and is trimmed when present.
                if (((HashMap) this.items.get(position)).get("resTitle") != null) {
                    holder.ratingView.setText(((String) ((HashMap) this.items.get(position))
                            .get("resTitle")).trim());
                } else {
                    holder.ratingView.setText("");
                }
                // بررسی اینکه آیا خبر نشانه دار شده یا ن
                // Bookmark state is read from storage on every bind. A red tint marks a bookmarked
                // item.
                boolean isNewsBookmarked = NewsItem.isBookmarked((String) ((HashMap) this.items.get(position)).get("id"));
                if (isNewsBookmarked) {
                    holder.flagView.setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                } else {
                    holder.flagView.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                }
                // imageFile is non-null whenever a cache path was computed for this row, whether
                // or not the file exists yet. In that case the listener gets the file name at bind
                // time, so a later bind that overwrites the field does not change it; otherwise
                // the two-argument constructor is used.
                holder.containerFour.setOnClickListener(this.imageFile != null ? new BookmarkToggleListener(
                                (String) ((HashMap) this.items.get(position)).get("id"), holder.flagView,
                                this.imageFile.getName()
                        ) : new BookmarkToggleListener(
                                (String) ((HashMap) this.items.get(position)).get("id"), holder.flagView)
                );
            } catch (Exception e) {
                return vi;
            }
        } else {
            try {
                // Any people-talk bind clears the flag shared with the vote listeners.
                this.alreadyVoted = false;
                vi = inflater.inflate(R.layout.list_row_for_peopletalk, null);
            } catch (Exception e) {
                return vi;
            }
            try {

                // Holder names do not match their content: viewsCountView holds the author name,
                // dateView the comment count, summaryView the publish time and imageView the
                // comment button.
                RowHolder holder = new RowHolder();
                holder.titleView = (TextView) vi.findViewById(R.id.title);

                holder.imageView = (ImageButton) vi.findViewById(R.id.comment);
                holder.summaryView = (TextView) vi.findViewById(R.id.PublishDate);
                holder.dateView = (TextView) vi.findViewById(R.id.commentNo);
                holder.viewsCountView = (TextView) vi.findViewById(R.id.names);
                holder.likeButton = (ImageButton) vi.findViewById(R.id.likes);
                holder.dislikeButton = (ImageButton) vi.findViewById(R.id.dislikes);
                holder.shareButton = (ImageButton) vi.findViewById(R.id.btnShare);
                holder.shareButton.setColorFilter(this.activity.getResources().getColor(R.color.share), PorterDuff.Mode.SRC_ATOP);
                holder.thumbnailView = (ImageView) vi
                        .findViewById(R.id.btnbookmark);
                holder.footerLayout = (LinearLayout) vi
                        .findViewById(R.id.bookmark_layout);
                holder.imageView.setColorFilter(this.activity.getResources().getColor(R.color.icon_comment_harf), PorterDuff.Mode.SRC_ATOP);
                holder.contentLayout = (LinearLayout) vi
                        .findViewById(R.id.dislikelayout);
                holder.headerLayout = (LinearLayout) vi
                        .findViewById(R.id.showcomlayout);
                // The author name is bold at fontSize + 2, so 23 with the default 21.
                holder.viewsCountView.setTypeface(this.boldFont, Typeface.BOLD);
                holder.viewsCountView.setTextSize(this.fontSize + 2);
                holder.dateView.setTypeface(this.regularFont);
                holder.titleView.setTextSize(this.fontSize);
                holder.titleView.setLineSpacing(2.6f, 1.3f);
                holder.titleView.setTypeface(this.boldFont);
                holder.summaryView.setTypeface(this.regularFont);
                vi.setTag(holder);

                final TextView likeCountView = (TextView) vi.findViewById(R.id.likeCount);
                final TextView dislikeCountView = (TextView) vi.findViewById(R.id.dislikeCount);
                // The category_payamak category reads counts from "LikeCount" and "DislikeCount",
                // uses the stored vote state and gets both vote listeners. Other people-talk
                // categories show only "likeCount", with a lowercase key, and hide the dislike
                // group.
                if (Integer.parseInt((String) ((HashMap) this.items.get(position)).get("Category")) ==
                        this.activity.getResources().getInteger(R.integer.category_payamak)) {

                    dislikeCountView.setTypeface(this.regularFont);

                    dislikeCountView.setText((CharSequence) ((HashMap) this.items.get(position)).get("DislikeCount"));
                    likeCountView.setText((CharSequence) ((HashMap) this.items.get(position)).get("LikeCount"));
                    holder.contentLayout.setVisibility(View.VISIBLE);

                    // PostVotes state: -1 means no stored vote and both buttons keep their normal
                    // tints, 0 is a dislike shown red, and any other value is a like shown green.
                    int voteState = PostVotes.getPostVoteState(
                            Integer.valueOf((String) ((HashMap) this.items.get(position)).get("id")));
                    if (voteState != -1) {
                        if (voteState == 0) {
                            holder.dislikeButton.setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                            holder.likeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            holder.dislikeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
                            holder.likeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
                        }
                    } else {
                        holder.likeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                        holder.dislikeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
                    }
                    // Both listeners get the two count views so they can change the numbers in
                    // place after a vote.
                    holder.dislikeButton.setOnClickListener(new VoteClickListener2(this, position, likeCountView, dislikeCountView));
                    holder.likeButton.setOnClickListener(new PollVoteListener(this, position, likeCountView, dislikeCountView));
                }
                else {
                    likeCountView.setText((CharSequence) ((HashMap) this.items.get(position)).get(
                            "likeCount"));
                    holder.contentLayout.setVisibility(View.GONE);
                }
                holder.dateView.setText((String) ((HashMap) this.items.get(position))
                        .get("commentNo"));
                // عنوان خبر
                holder.titleView.setText(NewsListAdapter.highlightEmoticons(vi.getContext(),
                        ((String) ((HashMap) this.items.get(position)).get("body")).replaceAll(
                                "enter_line", this.lineSeparator).replaceAll("\u064a",
                                "\u06cc")));


                likeCountView.setTypeface(this.regularFont);

                // name is optional; when present its Arabic yeh is swapped for Farsi yeh, as in
                // the body.
                if (((HashMap) this.items.get(position)).get("name") != null) {
                    holder.viewsCountView.setText(((String) ((HashMap) this.items.get(position))
                            .get("name")).replaceAll("\u064a", "\u06cc"));
                }

                // Same nine-position, 8-character cut as the news row.
                if (((String) ((HashMap) this.items.get(position)).get("IsOnTop"))
                        .equals("1") && position < 9) {
                    holder.summaryView
                            .setText(((String) ((HashMap) this.items.get(position)).get(
                                    "PublishTime")).replace(" ", "  ")
                                    .substring(0, 8));
                } else {
                    holder.summaryView.setText(((String) ((HashMap) this.items.get(position)).get(
                            "PublishTime")).replace(" ", "  "));
                }
                holder.imageView.setOnClickListener(new ShareClickListener(this, position)
                );

                boolean isNewsBookmarked = NewsItem.isBookmarked(
                        (String) ((HashMap) this.items.get(position)).get("id"));
                if (isNewsBookmarked) {
                    holder.thumbnailView
                            .setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                } else {
                    holder.thumbnailView.setColorFilter(AppContext.getContext().getResources().getColor(R.color.bookmark), PorterDuff.Mode.SRC_ATOP);
                }
                holder.footerLayout.setOnClickListener(new BookmarkToggleListener(
                        (String) ((HashMap) this.items.get(position)).get("id"), holder.thumbnailView));

                holder.imageView.setOnClickListener(new SafeShareClickListener(this,
                        position));

                // For the category_words category the like tint comes from WordVotes, green when
                // the stored state is 1, and LikeClickListener2 handles likes with the like count
                // view.
                if (Integer.parseInt((String) ((HashMap) this.items.get(position)).get("Category")) ==
                        this.activity.getResources().getInteger(R.integer.category_words)) {
                    if (WordVotes.getLikeState(Integer.valueOf(
                            (String) ((HashMap) this.items.get(position)).get("id"))) == 1) {
                        holder.likeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        holder.likeButton.setColorFilter(this.activity.getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                    }
                    holder.likeButton.setOnClickListener(new LikeClickListener2(this, position, likeCountView));
                }

                holder.shareButton.setTag(Integer.valueOf(position));

                holder.shareButton.setOnClickListener(new ShareTextListener(this, position));


                //بارگزاری پیام مردمی نشانه دار از بانک
                boolean isNewsBookmarked1 = NewsItem
                        .isBookmarked((String) ((HashMap) this.items.get(position)).get("id"));
                if (isNewsBookmarked1) {
                    holder.thumbnailView
                            .setColorFilter(0xffff0000, PorterDuff.Mode.SRC_ATOP);
                } else {
                    holder.thumbnailView.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                }
                holder.footerLayout.setOnClickListener(new BookmarkToggleListener(
                        (String) ((HashMap) this.items.get(position)).get("id"), holder.thumbnailView));
            } catch (Exception e) {
                return vi;
            }
        }
        // Animates only a row bound for the first time at a position past the last one bound,
        // which is the case while scrolling down. It slides up over 500 ms from a third of the
        // screen height below its place to 3 pixels above it, for example from 640 px below on a
        // 1920 px tall display.
        if (position > this.lastPosition && !this.animatedPositions.contains(position)) {
            Animation animation = new TranslateAnimation(0, 0, this.metrics.heightPixels / 3, -3);
            animation.setDuration(500);
            animation.setInterpolator(new DecelerateInterpolator());

            vi.startAnimation(animation);
        }

        // Recorded after every successful bind, including binds that did not animate, so
        // revisiting a row never replays the animation. Failed binds return earlier and are not
        // recorded.
        this.animatedPositions.add(Integer.valueOf(position));
        this.lastPosition = position;
        return vi;
    }

    /**
     * Field initializers run before the constructor body, so these fonts and the separator are set
     * before getView runs, even though they are declared last.
     */
    final Typeface regularFont = FontProvider.getTypeface();
    final Typeface boldFont = FontProvider.getBoldTypeface();
    final String lineSeparator = System.getProperty("line.separator");
}
