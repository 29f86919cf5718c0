/*
 * Fills reusable list rows with picture posts, where each entry of the backing list is a HashMap
 * of string fields such as title, counts, mood votes and profile data. The constructor reads
 * display preferences and builds two image-loading configurations. getView inflates a row only
 * when none is recycled, keeps its child views in a NewsViewHolder stored as the view's tag, and
 * on every call rebinds the fields for the given position. Thumbnails come from a file already in
 * the image cache when one exists, otherwise through the shared ImageLoader. Count, mood, media
 * and separator views are each set to visible or gone in both branches of their checks, so a
 * recycled row takes this entry's state.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileClickListener;
import com.talnenix.varzeshonline.storage.UserProfile;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import com.makeramen.RoundedImageView;

public final class AkaskhooneAdapter extends BaseAdapter {

    /**
     * Title text size in sp from the "seekBarPreference" setting, default 18; it is read only in
     * the constructor, so a later change to the setting needs a new adapter.
     */
    public Integer fontSize;
    boolean loadPhotos;
    public Bundle savedState = null;
    public Bundle restoredState = null;
    public Bundle pendingState = null;
    public ImageLoader imageLoader;
    /**
     * The regular face is used for most text; the bold face is used only for names that have a
     * profile image and that NewsHelper does not judge Persian.
     */
    final Typeface regularFont = FontProvider.getTypeface();
    private final Typeface boldFont = FontProvider.getBoldTypeface();
    HashMap item;
    File cacheFile;
    UserProfile cache = new UserProfile();
    DisplayImageOptions optionspic;
    DisplayImageOptions optionsUnknown;
    private Activity activity;
    private ArrayList items;
    LayoutInflater inflater;
    /**
     * Pixel size of the visit count as inflated; it is captured on each inflation and used to undo
     * the smaller sp sizes set for long counts on recycled rows.
     */
    private float visitCountDefaultSize;

    /**
     * The items list is kept by reference, not copied, and getItems returns this same list.
     */
    public AkaskhooneAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance();

        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences settings = this.activity.getSharedPreferences(
                "com.talnenix.latestnews", 0);
        // Both settings live in the "com.talnenix.latestnews" preferences file, opened in private
        // mode (0).
        loadPhotos = settings.getBoolean("preference_LoadPhoto", true);
        fontSize = settings.getInt("seekBarPreference", 18);

        // RGB_565 stores two bytes per pixel instead of four, with no alpha. This set shows a
        // loading drawable while fetching and the notification icon when the URL is empty, and
        // caches in memory and on disk.
        this.optionspic = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.notif_icon)
                .showImageOnLoading(R.drawable.photoloading).build();
        // Used for profile avatars, so the unknown-user drawable appears both while loading and
        // for an empty URL.
        this.optionsUnknown = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.unknown).showImageOnLoading(R.drawable.unknown)
                .build();

    }

    public final ArrayList getItems() {
        return this.items;
    }

    /**
     * Each entry's "id" string is parsed in list order, so a missing or non-numeric id throws and
     * no list is returned.
     */
    public final ArrayList getIds() {
        ArrayList ids = new ArrayList();
        for (final HashMap item : (ArrayList<HashMap>) this.items) {
            ids.add(Integer.parseInt((String) item.get("id")));
        }
        return ids;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Inflation and the view lookups happen only when convertView is null; a recycled view brings
     * its holder back through getTag. The title size and fonts are set once at inflation, while
     * everything that depends on the entry is set on each call.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        NewsViewHolder holder;
        // Any exception during binding, such as a missing count key or a non-numeric count, is
        // caught, and the view is returned as far as it was filled.
        try {
            item = new HashMap();
            item = (HashMap) items.get(position);
            if (items.size() > 0) {
                if (view != null) {
                    holder = (NewsViewHolder) view.getTag();
                } else {

                    view = inflater.inflate(
                            R.layout.profile_list_item_akaskhoone, parent,
                            false);

                    holder = new NewsViewHolder();

                    holder.titleView = (TextView) view.findViewById(R.id.title_aks);
                    holder.thumbnailView = (ImageView) view.findViewById(R.id.image_aks);
                    holder.dateView = (TextView) view.findViewById(R.id.date_no_aks);

                    holder.visitCountView = (TextView) view.findViewById(R.id.visit_no_aks);
                    // Captured before any count is resized, so it holds the layout's own size.
                    visitCountDefaultSize = holder.visitCountView.getTextSize();
                    holder.visitIcon = (ImageView) view.findViewById(R.id.visit_akas);
                    holder.commentIcon = (ImageView) view.findViewById(R.id.comment_akas);
                    holder.commentCountView = (TextView) view
                            .findViewById(R.id.comment_no_aks);

                    holder.profileImage = (RoundedImageView) view
                            .findViewById(R.id.profile_aks);
                    holder.userNameView = (TextView) view.findViewById(R.id.user_name);
                    holder.moodIcon = (ImageView) view.findViewById(R.id.mood_akas);
                    holder.moodPercentView = (TextView) view.findViewById(R.id.mood_no_aks);
                    holder.separator = (View) view.findViewById(R.id.sep);
                    // setTextSize with one argument takes sp, so the title ends at fontSize minus
                    // the excess_size_font integer resource, for example 18 minus that value.
                    holder.titleView
                            .setTextSize(fontSize
                                    - activity.getResources().getInteger(
                                    R.integer.excess_size_font));
                    holder.titleView.setTypeface(regularFont);

                    holder.durationView = (TextView) view
                            .findViewById(R.id.fileduration);
                    holder.mediaIcon = (ImageView) view
                            .findViewById(R.id.soundimg);
                    holder.durationView.setTypeface(regularFont);

                    view.setTag(holder);
                }
                holder.titleView.setText((String) item.get("title"));
                File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext
                        .getInstance());
                String cachePath = cacheDir.getAbsolutePath();
                // NewsHelper maps the thumbnail URL to a file under the image loader's cache
                // directory for the application context.
                cacheFile = NewsHelper.getCacheFile(
                        (String) item.get("thumb_url1"), cachePath);

                // A cached file is decoded on this thread and set directly, skipping the loader;
                // otherwise the loader fetches the image while the loading placeholder is shown.
                if (cacheFile.exists()) {
                    Bitmap bitmap = NewsHelper.decodeBitmapFile(cacheFile);
                    holder.thumbnailView.setImageBitmap(bitmap);
                } else {
                    imageLoader.displayImage((String) item.get("thumb_url1"),
                            holder.thumbnailView, optionspic);
                }

                // The comparison is on the raw string, so only exactly "0" hides the count; a
                // count of "00" would be shown.
                if (((String) item.get("visitNo")).compareTo("0") != 0) {
                    holder.visitCountView.setTypeface(regularFont);
                    // Counts over three digits are grouped with US separators and shrunk: "12345"
                    // becomes "12,345" at 8sp, and "1234567" becomes "1,234,567" at 6sp.
                    if (((String) item.get("visitNo")).length() > 3) {
                        NumberFormat myFormatter = NumberFormat
                                .getNumberInstance(Locale.US);
                        holder.visitCountView.setText(myFormatter.format(Integer
                                .parseInt((String) item.get("visitNo"))));
                        if (((String) item.get("visitNo")).length() > 5) {
                            holder.visitCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
                        } else {
                            holder.visitCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                        }
                    } else {
                        holder.visitCountView.setText((String) item.get("visitNo"));
                        // Short counts get the inflated pixel size back, since this row may have
                        // been shrunk for a long count earlier.
                        holder.visitCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, visitCountDefaultSize);
                    }
                    holder.visitCountView.setVisibility(View.VISIBLE);
                    holder.visitIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.visitCountView.setVisibility(View.GONE);
                    holder.visitIcon.setVisibility(View.GONE);
                }
                holder.dateView.setText((String) item.get("PublishTime"));
                holder.dateView.setTypeface(regularFont);

                // Same raw-string test as the visit count: the comment count and icon are hidden
                // only when the value is exactly "0".
                if (((String) item.get("commentNo")).compareTo("0") != 0) {
                    holder.commentCountView.setTypeface(regularFont);
                    holder.commentCountView.setText((String) item.get("commentNo"));

                    holder.commentIcon.setVisibility(View.VISIBLE);
                    holder.commentCountView.setVisibility(View.VISIBLE);
                } else {
                    holder.commentIcon.setVisibility(View.GONE);
                    holder.commentCountView.setVisibility(View.GONE);
                }
                holder.userNameView.setTypeface(regularFont);
                String userName = (String) ((HashMap) items.get(position))
                        .get("CName");
                // Names over 30 characters are cut to their first 30 with "..." appended, so a
                // 35-character name shows as 33 characters; a null name is set as is.
                if (userName != null && userName.length() > 30) {
                    holder.userNameView
                            .setText(((String) ((HashMap) items
                                    .get(position)).get("CName")).substring(0,
                                    30) + "...");
                } else
                    holder.userNameView.setText((String) ((HashMap) items.get(position))
                            .get("CName"));

                // Sum of the five mood vote counts; all five keys must hold integer strings, or
                // parsing throws.
                int votess = Integer.parseInt((String) ((HashMap) items
                        .get(position)).get("astonished"))
                        + Integer.parseInt((String) ((HashMap) items
                        .get(position)).get("pleased"))
                        + Integer.parseInt((String) ((HashMap) items
                        .get(position)).get("sorry"))
                        + Integer.parseInt((String) ((HashMap) items
                        .get(position)).get("worried"))
                        + Integer.parseInt((String) ((HashMap) items
                        .get(position)).get("indifferent"));
                // With no votes at all, the mood icon and percentage are hidden.
                if (votess != 0) {
                    int winner = Math.max(
                            Integer.parseInt((String) ((HashMap) items
                                    .get(position)).get("indifferent")),
                            Math.max(
                                    Integer.parseInt((String) ((HashMap) items
                                            .get(position)).get("worried")),
                                    Math.max(Integer
                                                    .parseInt((String) ((HashMap) items
                                                            .get(position)).get("sorry")),
                                            Math.max(
                                                    Integer.parseInt((String) ((HashMap) items
                                                            .get(position))
                                                            .get("astonished")),
                                                    Integer.parseInt((String) ((HashMap) items
                                                            .get(position))
                                                            .get("pleased"))))));

                    // Share of the largest single count, truncated: counts 3, 5, 1, 0, 1 give 5 of
                    // 10, which is 50%; 2 of 3 gives 66%.
                    int perc = (int) (((float) (winner) / votess) * 100);
                    holder.moodPercentView.setText(perc + "%");
                    holder.moodPercentView.setTypeface(regularFont);
                    holder.moodPercentView.setVisibility(View.VISIBLE);
                    holder.moodIcon.setVisibility(View.VISIBLE);

                    // vote count paired with the mood index it belongs to
                    String arr[][] = {
                            {(String) ((HashMap) items.get(position))
                                    .get("astonished"), "0"},
                            {(String) ((HashMap) items.get(position))
                                    .get("pleased"), "1"},
                            {(String) ((HashMap) items.get(position))
                                    .get("sorry"), "2"},
                            {(String) ((HashMap) items.get(position))
                                    .get("worried"), "3"},
                            {
                                    (String) ((HashMap) items.get(position))
                                            .get("indifferent"), "4"}};

                    // The rows are sorted with VoteRateComparator, and the mood index held in the
                    // last row then chooses the icon.
                    Arrays.sort(arr, new VoteRateComparator(this));
                    // Index 0 (astonished) shows confused, 1 (pleased) smile, 2 (sorry) sad, 3
                    // (worried) angry and 4 (indifferent) dontcare.
                    switch (Integer.parseInt(arr[4][1])) {

                        case 0:
                            holder.moodIcon.setImageResource(R.drawable.confused);
                            break;
                        case 1:
                            holder.moodIcon.setImageResource(R.drawable.smile);
                            break;
                        case 2:
                            holder.moodIcon.setImageResource(R.drawable.sad);
                            break;
                        case 3:
                            holder.moodIcon.setImageResource(R.drawable.angry);
                            break;
                        case 4:
                            holder.moodIcon.setImageResource(R.drawable.dontcare);
                            break;
                    }
                } else {
                    holder.moodPercentView.setVisibility(View.GONE);
                    holder.moodIcon.setVisibility(View.GONE);
                }

                // The separator is hidden only when the visit, comment and mood icons are all
                // gone; each was set earlier in this call, so the check sees this entry's state.
                if (holder.commentIcon.getVisibility() == View.GONE
                        && holder.moodIcon.getVisibility() == View.GONE
                        && holder.visitIcon.getVisibility() == View.GONE)
                    holder.separator.setVisibility(View.GONE);
                else
                    holder.separator.setVisibility(View.VISIBLE);

                // A profile URL longer than two characters counts as a real image; a shorter or
                // null URL falls back to the unknown drawable and a different name color.
                if ((item.get("imgUrlProfile") != null && (((String) item
                        .get("imgUrlProfile")).length() > 2))) {
                    imageLoader.displayImage(
                            (String) item.get("imgUrlProfile"),
                            holder.profileImage, optionsUnknown);
                    holder.userNameView.setTextColor(activity.getResources().getColor(
                            R.color.Red));
                    // Names that NewsHelper judges Persian keep the regular face; others get the
                    // bold one.
                    holder.userNameView
                            .setTypeface((NewsHelper
                                    .isPersianText((String) ((HashMap) items
                                            .get(position)).get("CName"))) ? regularFont
                                    : boldFont);
                } else {
                    holder.profileImage.setImageResource(R.drawable.unknown);
                    holder.userNameView.setTextColor(activity.getResources().getColor(
                            R.color.pinterest_content_font));
                }

                // The avatar and the name both carry ProfileID as their tag and each gets a
                // ProfileClickListener, so a click on either is handled the same way; new
                // listeners are created on every bind.
                holder.profileImage.setTag(item.get("ProfileID"));
                holder.userNameView.setTag(item.get("ProfileID"));
                holder.userNameView.setOnClickListener(new ProfileClickListener(activity));
                holder.profileImage.setOnClickListener(new ProfileClickListener(activity));

                // A missing stream flag counts as not set; a flag that is present must be an
                // integer string, and only 1 means set.
                if ((((HashMap) items.get(position)).get("IsVocalStream") != null ? Integer
                        .parseInt((String) ((HashMap) items.get(position))
                                .get("IsVocalStream")) == 1
                        : false)
                        || (((HashMap) items.get(position))
                        .get("IsVideoStream") != null ? Integer
                        .parseInt((String) ((HashMap) items.get(position))
                                .get("IsVideoStream")) == 1
                        : false)) {

                    holder.mediaIcon.setVisibility(View.VISIBLE);

                    // When both flags are 1, the sound icon is shown rather than the movie icon.
                    if (((HashMap) items.get(position)).get("IsVocalStream") != null
                            && Integer.parseInt((String) ((HashMap) items
                            .get(position)).get("IsVocalStream")) == 1) {

                        holder.mediaIcon.setImageResource(R.drawable.sound);

                    } else if (Integer.parseInt((String) ((HashMap) items
                            .get(position)).get("IsVideoStream")) == 1) {

                        holder.mediaIcon.setImageResource(R.drawable.movie);
                    }

                    holder.durationView.setVisibility(View.VISIBLE);
                    holder.durationView.setText((String) ((HashMap) items.get(position))
                            .get("MMTime"));
                    // The duration stays visible only when MMTime gives non-empty text; a null or
                    // empty MMTime hides it.
                    if (!(holder.durationView.getText().toString().length() > 0)) {
                        holder.durationView.setVisibility(View.GONE);
                    }
                } else {
                    holder.mediaIcon.setVisibility(View.GONE);
                    holder.durationView.setVisibility(View.GONE);
                }
            } else {
                view = inflater.inflate(R.layout.list_item_akaskhoone, parent,
                        false);
            }

        } catch (Exception e) {
        }
        // Returns either the recycled convertView, now rebound, or the newly inflated row.
        return view;
    }
}
