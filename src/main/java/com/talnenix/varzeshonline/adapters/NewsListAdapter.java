/*
 * Binds a list of news entries, each a HashMap of string fields such as "id", "title" and
 * "visitNo", to list rows, and supplies the undo row for swipe-to-dismiss lists. The constructor
 * reads display preferences and derives the list type from the category. getView then inflates or
 * recycles a row, keeps its child views in a NewsItemViewHolder stored as the row's tag, and fills
 * either a banner row or a news row. News titles pass through highlightEmoticons, which turns the
 * literal codes registered in the static block into drawable image spans. The static imageHeights
 * and dynamicLoadStates maps are keyed by row position and replaced with empty maps by every
 * constructor call, while lastPosition and shownPositions decide which rows play the entrance
 * animation.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.ImageLoadingVisibilityListener;
import com.talnenix.varzeshonline.assistance.ImageViewLoadingListener;
import com.talnenix.varzeshonline.assistance.LayoutHelper;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.Subject;
import com.talnenix.varzeshonline.storage.UserProfile;
import com.talnenix.varzeshonline.others.BookmarkToggleListener;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements UndoAdapter so the swipe-dismiss library can ask this adapter for the undo row and
 * its button, next to the normal rows built by getView.
 */
public final class NewsListAdapter extends BaseListAdapter
        implements com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter {
    /**
     * Shared factory that highlightEmoticons uses to wrap any CharSequence as a Spannable that can
     * carry image spans.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory
            .getInstance();
    /**
     * Maps each compiled emoticon Pattern to the Integer drawable resource that replaces its
     * matches; it is filled once in the static block and only read afterwards.
     */
    private static final Map emoticonPatterns = new HashMap();
    /**
     * Row position to pixel height for dynamic-image lists; getView applies a stored height to the
     * thumbnail before loading it. Being static, it is shared by all instances and emptied by
     * every constructor call.
     */
    public static HashMap imageHeights;
    /**
     * Row position to a Boolean load flag; getView stores false for a dynamic-image row each time
     * it starts a thumbnail download for it.
     */
    public static HashMap dynamicLoadStates;
    static {
        // Each code is quoted and ends in ")", so "(y_1)" never matches inside "(y_10)"; each of
        // the fourteen codes maps to the drawable of the same name.
        addEmoticon(emoticonPatterns, "(y_1)", R.drawable.y_1);
        addEmoticon(emoticonPatterns, "(y_2)", R.drawable.y_2);
        addEmoticon(emoticonPatterns, "(y_3)", R.drawable.y_3);
        addEmoticon(emoticonPatterns, "(y_4)", R.drawable.y_4);
        addEmoticon(emoticonPatterns, "(y_5)", R.drawable.y_5);
        addEmoticon(emoticonPatterns, "(y_6)", R.drawable.y_6);
        addEmoticon(emoticonPatterns, "(y_7)", R.drawable.y_7);
        addEmoticon(emoticonPatterns, "(y_8)", R.drawable.y_8);
        addEmoticon(emoticonPatterns, "(y_9)", R.drawable.y_9);
        addEmoticon(emoticonPatterns, "(y_10)", R.drawable.y_10);
        addEmoticon(emoticonPatterns, "(y_11)", R.drawable.y_11);
        addEmoticon(emoticonPatterns, "(y_12)", R.drawable.y_12);
        addEmoticon(emoticonPatterns, "(y_13)", R.drawable.y_13);
        addEmoticon(emoticonPatterns, "(y_14)", R.drawable.y_14);
    }
    private FragmentActivity activity;
    private ArrayList items;
    private DisplayMetrics displayMetrics;

    /**
     * Position most recently bound; together with shownPositions it limits the entrance animation
     * to rows reached for the first time while moving down the list.
     */
    private int lastPosition = -1;
    /**
     * Every position passed to getView is appended, so the list grows by one entry per call,
     * repeats included.
     */
    ArrayList shownPositions;
    public Bundle savedState = null;
    public Bundle restoredState = null;
    private ImageLoader imageLoader;
    private ImageLoader thumbnailLoader;
    /**
     * Set per news row to the disk-cache file for the row's thumbnail URL, or null when the row
     * uses no thumbnail; the bookmark listener receives its file name.
     */
    File cachedImageFile;
    /**
     * From "preference_LoadPhoto", default true; false hides thumbnails and the gallery label.
     */
    boolean loadPhotos;
    /**
     * From "seekBarPreference", default 18; the title size is this value minus the
     * excess_size_font integer resource.
     */
    public Integer fontSize;
    private LayoutInflater inflater = null;
    /**
     * Read once per adapter and applied to every text view a new row holder sets up.
     */
    final Typeface typeface = FontProvider.getTypeface();
    UserProfile newsStore = new UserProfile();
    LayoutInflater listInflater;
    private ImageViewLoadingListener imageCallback;
    private boolean readOnly;
    DisplayImageOptions photoOptions;
    DisplayImageOptions defaultImageOptions;
    /**
     * One of the lt_* integer resources, obtained from Subject in the constructor; it selects the
     * layout, the image options and which fields a row shows.
     */
    private int listType;
    DisplayImageOptions multimediaImageOptions;
    private int category;
    private boolean hasTopBanner;
    private boolean showTopPadding;

    /**
     * Reads preferences from the private "com.talnenix.latestnews" file, prepares the shared image
     * options and replaces both static maps, so positions recorded by an earlier adapter are
     * discarded. The items list is kept by reference, so later changes to it show on the next
     * getView call; showTopPadding2 only matters for the first row on API 17 and lower.
     */
    public NewsListAdapter(FragmentActivity activity, ArrayList items, DisplayMetrics displayMetrics,
                           boolean readOnly, int category, boolean hasTopBanner,
                           boolean showTopPadding2) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Universal Image Loader's getInstance returns a process-wide singleton, so imageLoader
        // and thumbnailLoader refer to the same loader.
        imageLoader = ImageLoader.getInstance();
        thumbnailLoader = ImageLoader.getInstance();
        listInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences  prefs = this.activity.getSharedPreferences(
                "com.talnenix.latestnews", Context.MODE_PRIVATE);
        loadPhotos = prefs.getBoolean("preference_LoadPhoto", true);
        fontSize = prefs.getInt("seekBarPreference", 18);
        this.displayMetrics = displayMetrics;
        shownPositions = new ArrayList();
        this.readOnly = readOnly;
        imageCallback = new ImageViewLoadingListener();
        // Both option sets decode as RGB_565 and cache on disk only; the multimedia set also shows
        // a loading drawable while the image downloads.
        defaultImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false).cacheOnDisk(true).build();
        multimediaImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.dastchinloading).cacheInMemory(false).cacheOnDisk(true).build();
        this.category = category;
        this.hasTopBanner = hasTopBanner;
        this.showTopPadding = showTopPadding2;
        imageHeights = new HashMap();
        dynamicLoadStates = new HashMap();
        // The list type comes from a Subject carrying this category id, so two adapters with the
        // same category pick the same layouts.
        Subject subject = new Subject();
        subject.id = category;
        this.listType = subject.getListType();

    }

    /**
     * Parses each item's "id" string as an int in list order; a missing or non-numeric id throws
     * NumberFormatException to the caller, since nothing here catches it. Example: ids "12" and
     * "7" give [12, 7].
     */
    @Override
    public ArrayList getItemIds() {
        ArrayList arrayList = new ArrayList();
        for (HashMap hashMap : (ArrayList<HashMap>) items) {
            arrayList.add(Integer.valueOf(Integer.parseInt((String) hashMap
                    .get("id"))));
        }
        return arrayList;
    }

    /**
     * Returns the live list held by the adapter, so changes made through it are what getView
     * renders next.
     */
    @Override
    public ArrayList getItems() {
        return items;
    }

    /**
     * The undo button inside a row made by getUndoView; the swipe-dismiss library listens for
     * clicks on this view.
     */
    @Override
    public View getUndoClickView(View undoRowView) {
        return undoRowView.findViewById(R.id.undo_row_undobutton);
    }

    /**
     * Reuses the recycled view when one is passed, otherwise inflates undo_row without attaching
     * it to the parent.
     */
    @Override
    public View getUndoView(int position, View view, ViewGroup viewGroup) {
        return view == null ? LayoutInflater.from(activity).inflate(
                R.layout.undo_row, viewGroup, false) : view;
    }

    /**
     * Banner entries are counted like news entries; each map takes exactly one row.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself, boxed, not the item map; the data is reached through getItems.
     */
    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id changes whenever entries are inserted or
        // removed before it.
        return i;
    }

    /**
     * Builds one row in a fixed order: image options, read state, inflation or recycling, top
     * padding, entrance animation, then either the banner branch or the news branch. Any exception
     * while filling, such as a missing field or a non-numeric count, is caught and the partly
     * filled view is returned; if it happens before a view is inflated, the passed view, possibly
     * null, is returned.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NewsItemViewHolder holder;
        View convertView = view;
        boolean readed = false;

        try {
            // A fresh holder is made on every call; for recycled rows it is replaced by the one
            // stored in the view's tag.
            holder = new NewsItemViewHolder();
            // Rebuilt on each call while the list is non-empty; only non-dynamic lists get the
            // photoloading placeholder, while dynamic-image lists show nothing until the image
            // arrives.
            if (items.size() > 0) {
                if (listType != activity.getResources().getInteger(
                        R.integer.lt_dynamicimage))
                    photoOptions = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .showImageOnLoading(R.drawable.photoloading).cacheInMemory(false)
                            .cacheOnDisk(true).build();
                else
                    photoOptions = new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false).cacheOnDisk(true)
                            .build();
            }
            // A row counts as read when UserProfile knows its numeric id; in read-only lists this
            // stays false, so every row renders with a black title and a colored thumbnail.
            if (!readOnly) {
                readed = UserProfile
                        .exists(Integer.parseInt((String) ((HashMap) items
                                .get(i)).get("id")));
            }

            // Child views are looked up only on inflation; the list type never changes after
            // construction, so every recycled view comes from the same layout choice.
            if (convertView == null) {
                if (listType != activity.getResources().getInteger(
                        R.integer.lt_dynamicimage)) {
                    if (listType == activity.getResources().getInteger(
                            R.integer.lt_multimedia))
                        convertView = this.inflater.inflate(
                                R.layout.list_row_mutlimedia, viewGroup,
                                false);
                    else
                        convertView = this.inflater.inflate(R.layout.list_row,
                                viewGroup, false);
                } else {
                    convertView = this.inflater.inflate(
                            R.layout.akscaricatorlayout, viewGroup,
                            false);
                    // Only the dynamic image layout has the progress and gallery views
                    holder.footerLeft = (LinearLayout) convertView.findViewById(R.id.progress);
                    holder.labelView = (TextView) convertView.findViewById(R.id.imageNo);
                    holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.img_bottom_fram);
                }

                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.soundimg);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.title);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.moodVotes);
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
                holder.dividerTwo = convertView.findViewById(R.id.icmore);

                // The three icons are tinted with the icons color once per inflated view, and
                // recycled views keep that tint.
                holder.thumbnailView.setColorFilter(activity.getResources()
                        .getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.iconView.setColorFilter(activity.getResources()
                        .getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                holder.badgeView.setColorFilter(activity.getResources()
                        .getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);

                holder.titleView.setTypeface(typeface);
                holder.sourceView.setTypeface(typeface);
                holder.dateView.setTypeface(typeface);
                holder.commentCountView.setTypeface(typeface);
                // Example: with the default font size 18 the title gets 18 minus excess_size_font,
                // in the default sp unit of setTextSize.
                holder.titleView.setTextSize(fontSize.intValue()
                        - activity.getResources().getInteger(
                        R.integer.excess_size_font));
                holder.ratingView.setTypeface(typeface);
                holder.summaryView.setTypeface(typeface);


                holder.titleView.setLineSpacing(1.8f, 1.0f);

                holder.timeView = (TextView) convertView
                        .findViewById(R.id.fileduration);
                holder.timeView.setTypeface(typeface);

                // footerRight is the regular news card and dividerOne the banner area; each bound
                // row shows exactly one of the two.
                holder.footerRight = (LinearLayout) convertView
                        .findViewById(R.id.newscard);
                holder.dividerOne = convertView.findViewById(R.id.bannernews);

                convertView.setTag(holder);
                // Saves the inflated top padding under the bannernews key so a recycled view can
                // get it back after serving as the first row.
                convertView.setTag(R.id.bannernews, convertView.getPaddingTop());
            } else {
                holder = (NewsItemViewHolder) convertView.getTag();
            }

            // On API 17 and lower the top padding is first reset to the saved value, so a view
            // recycled from position 0 loses its extra padding; then position 0 alone gets
            // LayoutHelper's padding when there is no top banner and showTopPadding is set.
            if (!readOnly) {
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    convertView.setPadding(
                            convertView.getPaddingLeft(),
                            (Integer) convertView.getTag(R.id.bannernews),
                            convertView.getPaddingRight(),
                            convertView.getPaddingBottom());
                    if (i == 0 && !hasTopBanner) {
                        if (showTopPadding) {
                            convertView.setPadding(
                                    convertView.getPaddingLeft(),
                                    LayoutHelper.getTopPadding(true, category),
                                    convertView.getPaddingRight(),
                                    convertView.getPaddingBottom());
                        }
                    }
                }
            }

            // Plays only when the position is past the last one bound and has never been shown, so
            // scrolling back up or rebinding a row plays nothing. The row slides from a third of
            // the screen height below up to 3 px above its place over 500 ms, e.g. from 640 px
            // down on a 1920 px tall display.
            if (i > lastPosition && !shownPositions.contains(i)) {
                Animation animation = new TranslateAnimation(0, 0,
                        displayMetrics.heightPixels / 3, -3);
                animation.setDuration(500);
                animation.setInterpolator(new DecelerateInterpolator());
                convertView.startAnimation(animation);
            }
            shownPositions.add(i);
            lastPosition = i;

            // -1 marks a news row; the banner branch overwrites it with 0 or 1.
            holder.dividerOne.setTag(-1);
            // The row's "bid" value travels on dateView's tag whatever the row type.
            holder.dateView.setTag(((HashMap) items.get(i)).get("bid"));

            // Any non-null "PositionInPage" turns the row into a banner: the regular card is
            // hidden and the banner view inside dividerOne shows the image and an optional title.
            if (((HashMap) items.get(i)).get("PositionInPage") != null) {
                holder.footerRight.setVisibility(View.GONE);
                holder.dividerOne.setVisibility(View.VISIBLE);

                ImageView thumb_image = (ImageView) holder.dividerOne
                        .findViewById(R.id.imagetop);
                TextView title = (TextView) holder.dividerOne
                        .findViewById(R.id.titlenews);
                String bannerTitle = ((String) ((HashMap) items.get(i))
                        .get("Title"));
                // Titles of two characters or fewer leave the text unset and hide the title view.
                if (bannerTitle.length() > 2) {
                    title.setTypeface(typeface);
                    title.setText(bannerTitle);
                } else title.setVisibility(View.GONE);
                // Above Gingerbread, Ion loads the image and animates it when it is a GIF; older
                // versions use the Universal Image Loader with photoOptions.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
                    ((com.koushikdutta.ion.builder.Builders.Any.BF) ((com.koushikdutta.ion.builder.Builders.Any.B) com.koushikdutta.ion.Ion.with(activity)
                            .load((String) ((HashMap) items.get(i)).get("ImageUrl")))
                            .withBitmap().animateGif(com.koushikdutta.ion.builder.AnimateGifMode.ANIMATE)).intoImageView(thumb_image);
                else imageLoader.displayImage(
                        (String) ((HashMap) items.get(i)).get("ImageUrl"),
                        thumb_image, photoOptions);

                // Banner target: a NewsID longer than two characters goes on titleView's tag with
                // mark 0; otherwise the mark is 1 and a WebLink longer than two characters goes on
                // the tag instead. A missing value is read as an empty string, so neither lookup
                // throws.
                String openingNewsID = "";
                if (((HashMap) items.get(i)).get("NewsID") == null)
                    openingNewsID = "";
                else openingNewsID = (String) ((HashMap) items.get(i))
                        .get("NewsID");
                if (openingNewsID.length() > 2) {
                    holder.titleView.setTag(openingNewsID);
                    holder.dividerOne.setTag(0);
                } else {
                    holder.dividerOne.setTag(1);
                    String beforeClick = "";
                    if (((HashMap) items.get(i)).get("WebLink") == null)
                        beforeClick = "";
                    else beforeClick = (String) ((HashMap) items.get(i))
                            .get("WebLink");
                    if (beforeClick.length() > 2)
                        holder.titleView.setTag(beforeClick);
                }
                // banner_big of 0 stretches the banner to the parent's width; any other value
                // fixes it at 400 dp, e.g. 800 px at density 2.0.
                if (activity.getResources()
                        .getInteger(R.integer.banner_big) == 0)
                    holder.dividerOne.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                else holder.dividerOne.getLayoutParams().width = (int) (400.0f * AppContext
                        .getDensity());
            } else {
                // Regular news row: the card is shown and the banner area hidden, reversing what a
                // recycled banner row left behind.
                holder.footerRight.setVisibility(View.VISIBLE);
                holder.dividerOne.setVisibility(View.GONE);

                // A value of "1" in either stream field shows the media icon and duration, with
                // audio winning when both are set. The video field is parsed without a null check
                // only in the else-if, which is reached only when the outer test passed on the
                // video field, so it is non-null there.
                if ((((HashMap) items.get(i)).get("IsVocalStream") != null && Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("IsVocalStream")) == 1)
                        || (((HashMap) items.get(i)).get("IsVideoStream") != null && Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("IsVideoStream")) == 1)) {
                    holder.avatarView.setVisibility(View.VISIBLE);

                    if (((HashMap) items.get(i)).get("IsVocalStream") != null
                            && Integer.parseInt((String) ((HashMap) items.get(i))
                            .get("IsVocalStream")) == 1)
                        holder.avatarView.setImageResource(R.drawable.sound);
                    else if (Integer.parseInt((String) ((HashMap) items
                            .get(i)).get("IsVideoStream")) == 1)
                        holder.avatarView.setImageResource(R.drawable.movie);

                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText((CharSequence) ((HashMap) items.get(i))
                            .get("MMTime"));
                    // An empty "MMTime" hides the duration view again; a missing value sets null
                    // text, which TextView shows as empty and so is hidden too.
                    if (holder.timeView.getText().toString().length() <= 0)
                        holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.avatarView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.GONE);
                }

                // Directory where the Universal Image Loader keeps its disk cache; NewsHelper
                // resolves each thumbnail's cached file inside it.
                String imagepath = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getContext())
                        .getAbsolutePath();




                // All five reaction counts must be numeric strings; a missing one throws and the
                // row is returned unfinished. Example: counts 3, 1, 0, 0, 1 give a total of 5 and
                // a maximum of 3.
                int voteNumber = Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("astonished"))
                        + Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("pleased"))
                        + Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("sorry"))
                        + Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("worried"))
                        + Integer
                        .parseInt((String) ((HashMap) items.get(i))
                                .get("indifferent"));
                int maxVoteNumber = Math
                        .max(Integer
                                        .parseInt((String) ((HashMap) items
                                                .get(i)).get("indifferent")),
                                Math.max(
                                        Integer.parseInt((String) ((HashMap) items
                                                .get(i)).get("worried")),
                                        Math.max(
                                                Integer.parseInt((String) ((HashMap) items
                                                        .get(i))
                                                        .get("sorry")),
                                                Math.max(
                                                        Integer.parseInt((String) ((HashMap) items
                                                                .get(i))
                                                                .get("astonished")),
                                                        Integer.parseInt((String) ((HashMap) items
                                                                .get(i))
                                                                .get("pleased")))

                                        )));
                // Pairs each count with a fixed index 0 to 4 in the order astonished, pleased,
                // sorry, worried, indifferent, so the sort can reorder counts while keeping track
                // of which reaction each belongs to.
                String[][] tempSort = {
                        {
                                (String) ((HashMap) items.get(i))
                                        .get("astonished"), "0"
                        },
                        {
                                (String) ((HashMap) items.get(i))
                                        .get("pleased"), "1"
                        },
                        {
                                (String) ((HashMap) items.get(i))
                                        .get("sorry"), "2"
                        },
                        {
                                (String) ((HashMap) items.get(i))
                                        .get("worried"), "3"
                        },
                        {
                                (String) ((HashMap) items.get(i))
                                        .get("indifferent"), "4"
                        }
                };

                Arrays.sort(tempSort, new IdOrderComparator(this));

                // The icon follows the index of whichever pair IdOrderComparator places last;
                // indices 0 to 4 map to confused, smile, sad, angry and dontcare, and only those
                // five indices exist, so the default branch is never taken.
                switch (Integer.parseInt(tempSort[4][1])) {
                    case 0:
                        holder.thumbnailView
                                .setImageResource(R.drawable.confused);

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
                        holder.thumbnailView
                                .setImageResource(R.drawable.dontcare);
                        break;

                    default:
                        break;
                }

                holder.commentCountView.setText((CharSequence) ((HashMap) items.get(i))
                        .get("commentNo"));

                // Badge priority is advert, then event, then hot, then important; the first two
                // tolerate a missing field, while a missing "IsHot" or "IsImportant" throws into
                // the catch when reached. With none set the badge is hidden.
                holder.leftIconView.setVisibility(View.VISIBLE);
                if (((HashMap) items.get(i)).get("isAdver") != null
                        && ((String) ((HashMap) items.get(i)).get("isAdver"))
                        .contentEquals("1"))
                    holder.leftIconView.setImageResource(R.drawable.repadv);
                else if (((HashMap) items.get(i)).get("isEvent") != null
                        && ((String) ((HashMap) items.get(i)).get("isEvent"))
                        .contentEquals("1"))
                    holder.leftIconView.setImageResource(R.drawable.event);
                else if (((String) ((HashMap) items.get(i)).get("IsHot"))
                        .contentEquals("1"))
                    holder.leftIconView.setImageResource(R.drawable.breaking);
                else if (((String) ((HashMap) items.get(i)).get("IsImportant"))
                        .compareTo("1") == 0)
                    holder.leftIconView.setImageResource(R.drawable.important);
                else holder.leftIconView.setVisibility(View.GONE);
                // A visit count of "0" hides the container but keeps its space; counts longer than
                // three digits are grouped with US separators, so "12345" becomes "12,345".
                String visit = (String) ((HashMap) items.get(i)).get("visitNo");
                if (visit.compareTo("0") != 0) {
                    holder.containerThree.setVisibility(View.VISIBLE);
                    if (visit.length() > 3) {
                        holder.summaryView.setText(NumberFormat
                                .getNumberInstance(Locale.US).format(
                                        Integer.parseInt(visit)));
                    } else {
                        holder.summaryView.setText(visit);
                    }
                } else holder.containerThree.setVisibility(View.INVISIBLE);

                // Measures the shown text, separators included: "12,345" has six characters and
                // gets 10 sp, while "1,234" has five and stays at 12 sp.
                if (holder.summaryView.length() > 5) {
                    holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            10);
                } else
                    holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                            12);
                // dateView shows the largest reaction's share of all votes, truncated: a maximum
                // of 3 out of 5 gives 0.6 and "60%". With no votes the container is hidden and the
                // division is skipped.
                if (voteNumber == 0)
                    holder.containerOne.setVisibility(View.INVISIBLE);
                else {
                    holder.containerOne.setVisibility(View.VISIBLE);
                    float percent = (float) maxVoteNumber / voteNumber;

                    holder.dateView.setText((int) (100 * percent) + "%");

                }

                // "commentNo" must be present here; "0" hides the comment container but keeps its
                // space.
                if (((String) ((HashMap) items.get(i)).get("commentNo"))
                        .compareTo("0") == 0)
                    holder.containerTwo.setVisibility(View.INVISIBLE);
                else
                    holder.containerTwo.setVisibility(View.VISIBLE);

                // "enter_line" in a title becomes the platform line separator and U+064A becomes
                // U+06CC before the emoticon codes are turned into images; a U+200F character is
                // put in front of the text.
                String separator = System.getProperty("line.separator");
                holder.titleView
                        .setText(highlightEmoticons(
                                convertView.getContext(),
                                "\u200f"
                                        + ((String) ((HashMap) items.get(i))
                                        .get("title")).replaceAll(
                                        "enter_line", separator)
                                        .replaceAll("\u064a", "\u06cc")));

                // Read rows get a gray title and unread rows are set back to black, which matters
                // because recycled views keep their previous color.
                if (readed) {
                    holder.titleView.setTextColor(Color.parseColor("#A8A8A8"));
                } else {
                    holder.titleView.setTextColor(activity.getResources().getColor(R.color.black));
                }

                // Pinned rows ("IsOnTop" of "1") among the first nine positions show only the
                // first eight characters after each space is doubled, e.g. "aa bb cc" becomes "aa
                // bb  cc" and then "aa  bb  "; a PublishTime shorter than that throws and leaves
                // the row partly filled.
                if (((String) ((HashMap) items.get(i)).get("IsOnTop")).equals("1") && i < 9) {
                    holder.sourceView.setText(((String) ((HashMap) items
                            .get(i)).get("PublishTime")).replace(" ", "  ").substring(0, 8));
                } else
                    holder.sourceView.setText(((String) ((HashMap) items
                            .get(i)).get("PublishTime")).replace(" ", "  "));

                // For news rows titleView's tag is the item's id, replacing anything a banner row
                // set on a recycled view.
                holder.titleView.setTag(((HashMap) items.get(i)).get("id"));
                // Reset first so a value from the previously bound row never reaches this row's
                // bookmark listener.
                cachedImageFile = null;

                // Thumbnails need photo loading enabled and a "thumb_url1" longer than two
                // characters; otherwise the image view is hidden.
                if (loadPhotos
                        && ((HashMap) items.get(i)).get("thumb_url1") != null
                        && ((String) ((HashMap) items.get(i)).get("thumb_url1"))
                        .toString().length() > 2) {
                    holder.rightIconView.setVisibility(View.VISIBLE);

                    String thumbUrl1 = ((String) ((HashMap) items.get(i)).get("thumb_url1"));
                    // The file object is kept even when no such file exists yet, so
                    // cachedImageFile is non-null for every row that uses a thumbnail URL.
                    cachedImageFile = NewsHelper.getCacheFile(thumbUrl1, imagepath);

                    // A cached file is decoded directly in getView without the loader; read rows
                    // are converted to grayscale by NewsHelper.
                    if (cachedImageFile.exists()) {
                        if (readed)
                            holder.rightIconView
                                    .setImageBitmap(NewsHelper.toGrayscale(
                                            NewsHelper.decodeBitmapFile(cachedImageFile)));
                        else
                            holder.rightIconView.setImageBitmap(NewsHelper
                                    .decodeBitmapFile(cachedImageFile));
                    } else {
                        // Without a cached file, read rows load through imageCallback,
                        // dynamic-image rows through a visibility listener tied to footerLeft, and
                        // the rest without a listener, using the multimedia options only for the
                        // multimedia category.
                        if (readed)
                            imageLoader.displayImage(thumbUrl1, holder.rightIconView, photoOptions, imageCallback);
                        else if (listType == activity.getResources().getInteger(
                                R.integer.lt_dynamicimage)) {
                            // A height recorded earlier for this position is applied before
                            // loading so the row keeps its size; the view is tagged with its
                            // position and the position's load flag reset to false.
                            if (imageHeights.get(i) != null) {
                                int hei = (int) imageHeights.get(i);
                                holder.rightIconView.getLayoutParams().height = hei;
                            }
                            holder.rightIconView.setTag(i);
                            dynamicLoadStates.put(i, false);
                            imageLoader.displayImage(thumbUrl1,
                                    holder.rightIconView, photoOptions,
                                    new ImageLoadingVisibilityListener(holder.footerLeft));
                        } else {
                            imageLoader.displayImage(thumbUrl1, holder.rightIconView, category == activity
                                    .getResources().getInteger(
                                            R.integer.category_multimedia)
                                    ? multimediaImageOptions
                                    : photoOptions);
                        }
                    }

                } else holder.rightIconView.setVisibility(View.GONE);

                // Example: an "imageNo" of "5" with photos on shows the gallery string with "%d"
                // replaced by 5.
                if (listType == activity.getResources().getInteger(
                        R.integer.lt_dynamicimage)) {
                    // "imageNo" must be numeric for dynamic-image lists. With 1 image or fewer, or
                    // with photos turned off, rootLayout is hidden.
                    int imageCount = Integer.parseInt((String) ((HashMap) items
                            .get(i)).get("imageNo"));
                    if (imageCount > 1 && loadPhotos) {
                        holder.labelView.setText(activity
                                .getText(R.string.gallery).toString()
                                .replace("%d", String.valueOf(imageCount)));
                        holder.labelView.setTypeface(typeface);
                        holder.rootLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.rootLayout.setVisibility(View.GONE);
                    }
                }

                // Outside multimedia lists the source label shows "resTitle", cut to 25 characters
                // plus "..." when longer; multimedia lists instead shorten the title itself to 80
                // characters, which replaces the emoticon-highlighted text with plain text.
                if (((HashMap) items.get(i)).get("resTitle") != null
                        && listType != activity.getResources().getInteger(
                        R.integer.lt_multimedia)) {
                    if (((String) ((HashMap) items.get(i)).get("resTitle"))
                            .length() > 25) {
                        String titleText = ((String) ((HashMap) items.get(i))
                                .get("resTitle")).substring(
                                0,
                                25);
                        holder.ratingView.setText(titleText + "...");
                    } else
                        holder.ratingView.setText((CharSequence) ((HashMap) items
                                .get(i)).get("resTitle"));
                } else if (listType == activity.getResources().getInteger(
                        R.integer.lt_multimedia)) {
                    if (((String) ((HashMap) items.get(i)).get("title"))
                            .length() > 80) {
                        String titleText = ((String) ((HashMap) items.get(i))
                                .get("title")).substring(
                                0,
                                80);
                        holder.titleView.setText(titleText + "...");
                    } else {
                        holder.titleView.setText((CharSequence) ((HashMap) items
                                .get(i)).get("title"));
                    }
                }

                // Bookmark state comes from NewsItem by string id and tints the flag red, or back
                // to the icons color so a recycled row does not stay red.
                NewsItem item = new NewsItem();
                boolean isBoorkmarked = item
                        .isBookmarked((String) ((HashMap) items.get(i)).get("id"));
                if (isBoorkmarked) {
                    holder.flagView.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else {
                    holder.flagView.setColorFilter(activity.getResources()
                            .getColor(R.color.icons), PorterDuff.Mode.SRC_ATOP);
                }

                // cachedImageFile is a field, not a local variable. It is null when this row has
                // no thumbnail loaded.
                if (this.cachedImageFile == null)
                    holder.containerFour.setOnClickListener(new BookmarkToggleListener((String) ((HashMap) items.get(i)).get("id"), holder.flagView));
                else
                    holder.containerFour
                            .setOnClickListener(new BookmarkToggleListener((String) ((HashMap) items.get(i)).get("id"),
                                    holder.flagView, cachedImageFile.getName()));

                // Read-only lists hide the action view but keep its space.
                if (readOnly) {
                    holder.dividerTwo.setVisibility(View.INVISIBLE);
                }

                // The action view and the publish-time text get separate ActionClickListener
                // instances built from the same values: row position, bookmark container, source
                // title, id and the "resource" field.
                if (!readOnly && listType != activity.getResources().getInteger(R.integer.lt_multimedia)) {
                    holder.dividerTwo.setOnClickListener(new ActionClickListener(i, holder.containerFour, (String) ((HashMap) items.get(i)).get("resTitle"), (String) ((HashMap) items.get(i)).get("id"), activity, (String) ((HashMap) items.get(i)).get("resource")));
                    holder.sourceView.setOnClickListener(new ActionClickListener(i, holder.containerFour, (String) ((HashMap) items.get(i)).get("resTitle"), (String) ((HashMap) items.get(i)).get("id"), activity, (String) ((HashMap) items.get(i)).get("resource")));
                }
            }

        } catch (Exception e) {
            // Rows with malformed data are returned as far as they were filled
        }
        return convertView;

    }

    // Registers a pattern that matches the emoticon text literally.

    private static void addEmoticon(Map patterns, String emoticon,
                                    int resourceId) {
        // Pattern.quote makes the parentheses literal, so "(y_3)" matches only that exact text
        // instead of acting as a regex group.
        patterns.put(Pattern.compile(Pattern.quote(emoticon)),
                Integer.valueOf(resourceId));
    }

    /**
     * Returns a new Spannable over the text with an ImageSpan on each emoticon code. For each
     * match, image spans lying wholly inside it are removed and replaced, while a match overlapped
     * by a span reaching outside it stays plain text. Patterns come from a HashMap, so they are
     * tried in no fixed order. Example: "goal (y_2)" gets one span over its last five characters
     * showing drawable y_2.
     */
    public static Spannable highlightEmoticons(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        for (Object patterno1 : emoticonPatterns.entrySet()) {
            Map.Entry entry = (Map.Entry) patterno1;
            Matcher matcher = ((Pattern) entry.getKey()).matcher(spannable);
            // Each pattern scans the whole text on its own, so spans set by earlier patterns are
            // already present when later ones check for overlaps.
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(),
                        matcher.end(), ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image span.
                if (set) {
                    spannable
                            .setSpan(
                                    new ImageSpan(context,
                                            ((Integer) entry.getValue())
                                                    .intValue()),
                                    matcher.start(),
                                    matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }

        return spannable;
    }
}
