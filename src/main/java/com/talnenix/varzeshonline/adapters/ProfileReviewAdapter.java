/*
 * Binds a list of user comments, each a string map, to profile_review_item rows. Each row shows
 * the author name, date, body with emoticon codes drawn as images, like and dislike counts, and an
 * avatar. Rows are recycled through a CommentViewHolder kept in the view's tag. Each bind attaches
 * fresh like and dislike listeners that receive this adapter so they can read baseKey. Button
 * tints come from the locally stored vote for the comment id, which is kept in the body view's tag
 * for the listeners to read. Emoticon patterns are built once in a static table shared by all
 * instances.
 */
package com.talnenix.varzeshonline.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileClickListener;
import com.talnenix.varzeshonline.storage.CommentVotes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProfileReviewAdapter extends BaseAdapter {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Maps each compiled literal emoticon pattern to its drawable id. It is filled once by the
     * static block and only read afterwards.
     */
    private static final Map emoticonMap = new HashMap();
    SharedPreferences prefs;
    String baseKey;
    LayoutInflater inflater = null;
    int textSize;
    final Typeface contentTypeface;
    private final Typeface altTypeface;
    final Typeface titleTypeface;
    DisplayImageOptions imageOptions;
    private ArrayList items;
    private ImageLoader imageLoader;
    private Activity activity;

    static {
        registerEmoticon(emoticonMap, "(y_1)", R.drawable.y_1);
        registerEmoticon(emoticonMap, "(y_2)", R.drawable.y_2);
        registerEmoticon(emoticonMap, "(y_3)", R.drawable.y_3);
        registerEmoticon(emoticonMap, "(y_4)", R.drawable.y_4);
        registerEmoticon(emoticonMap, "(y_5)", R.drawable.y_5);
        registerEmoticon(emoticonMap, "(y_6)", R.drawable.y_6);
        registerEmoticon(emoticonMap, "(y_7)", R.drawable.y_7);
        registerEmoticon(emoticonMap, "(y_8)", R.drawable.y_8);
        registerEmoticon(emoticonMap, "(y_9)", R.drawable.y_9);
        registerEmoticon(emoticonMap, "(y_10)", R.drawable.y_10);
        registerEmoticon(emoticonMap, "(y_11)", R.drawable.y_11);
        registerEmoticon(emoticonMap, "(y_12)", R.drawable.y_12);
        registerEmoticon(emoticonMap, "(y_13)", R.drawable.y_13);
        registerEmoticon(emoticonMap, "(y_14)", R.drawable.y_14);
    }

    public ProfileReviewAdapter(ArrayList items, String baseKey, Activity activity) {

        contentTypeface = FontProvider.getTypeface();
        titleTypeface = FontProvider.getBoldTypeface();
        altTypeface = FontProvider.getLatinTypeface();

        this.items = items;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.baseKey = baseKey;
        imageLoader = ImageLoader.getInstance();

        // These options show the unknown drawable while loading, for an empty URL and on failure.
        // They cache on disk only and decode as RGB_565, which drops alpha and uses two bytes per
        // pixel.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.unknown).showImageOnFail(R.drawable.unknown).showImageOnLoading(R.drawable.unknown).cacheInMemory(false).cacheOnDisk(true).build();
        this.activity = activity;
    }

    // Replaces emoticon codes with image spans, unless a match overlaps a span that reaches outside it
    private static Spannable applyEmoticons(Context appContext, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text);
        // HashMap order is unspecified, but codes cannot collide because each quoted pattern
        // includes its closing parenthesis, so "(y_1)" never matches inside "(y_10)".
        for (Map.Entry<Pattern, Integer> entry : ((Map<Pattern, Integer>) emoticonMap).entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean add = true;
                // Spans lying wholly inside the match are removed so they can be replaced, while a
                // span reaching outside the match blocks the new one. For example, "(y_2)" at
                // offsets 4..9 with no earlier spans gets one ImageSpan over 4..9.
                for (ImageSpan span : (ImageSpan[]) spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if ((spannable.getSpanStart(span) >= matcher.start()) && (spannable.getSpanEnd(span) <= matcher.end())) {
                        spannable.removeSpan(span);
                    } else {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    spannable.setSpan(new ImageSpan(appContext, entry.getValue()), matcher.start(), matcher.end(), 33);
                }
            }
        }
        return spannable;
    }

    private static void registerEmoticon(Map mapToAddTo, String textRepresentation, int resourceId) {
        // Pattern.quote makes the parentheses literal characters instead of a regex group.
        mapToAddTo.put(Pattern.compile(Pattern.quote(textRepresentation)), resourceId);
    }

    public ArrayList getItems() {
        return items;
    }


    @Override

    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map; callers that need the data use getItems.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        CommentViewHolder holder;
        try {
            // A recycled row already carries its holder in its tag, so view lookups and text
            // sizing run only for newly inflated rows.
            if (convertView != null) {
                holder = (CommentViewHolder) convertView.getTag();
            } else {
                vi = inflater.inflate(R.layout.profile_review_item, null);
                prefs = vi.getContext().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
                // The comment text size is the saved seek bar value (default 19) minus an integer
                // resource, and it is applied only to the body view.
                textSize = prefs.getInt("seekBarPreference_comment", 19);
                holder = new CommentViewHolder();
                holder.titleView = (TextView) vi.findViewById(R.id.name);
                holder.authorView = (TextView) vi.findViewById(R.id.date);
                // Holder fields map onto layout ids exactly as written here: dateView is the body,
                // authorView the date, votesView the like count and countView the dislike count.
                holder.dateView = (TextView) vi.findViewById(R.id.body);
                holder.votesView = (TextView) vi.findViewById(R.id.likeCount);
                holder.countView = (TextView) vi.findViewById(R.id.dislikeCount);
                holder.likesButton = (ImageButton) vi.findViewById(R.id.likes);
                holder.dislikesButton = (ImageButton) vi.findViewById(R.id.dislikes);
                holder.avatarView = (ImageView)vi.findViewById(R.id.img_profile);
                holder.dateView.setTextSize(textSize - AppContext.getContext().getResources().getInteger(R.integer.excess_size_font_header));
                vi.setTag(holder);
            }
            try {
                HashMap<String, String> rowContent = new HashMap<>();
                rowContent = (HashMap<String, String>) items.get(position);
                if (rowContent != null) {
                    // The comment id is stored in the body view's tag, and both the vote lookup
                    // below and the two vote listeners read it back from there.
                    holder.dateView.setTag(rowContent.get("id"));

                    // Names over 20 characters are cut to 20 plus "...", so a 25-character name
                    // shows as 23 characters. An empty name gives empty text, and a missing name
                    // throws and lands in the inner catch.
                    if (rowContent.get("name").length() > 20)
                        holder.titleView.setText(rowContent.get("name").substring(0, 20) + "...");
                    else if (rowContent.get("name").length() <= 20 && rowContent.get("name").length() > 0)
                        holder.titleView.setText(rowContent.get("name"));
                    else
                        holder.titleView.setText("");


                    holder.authorView.setText(rowContent.get("shamsi"));
                    // line_sep markers become the platform line separator before emoticons are
                    // applied, so span offsets refer to the final text.
                    holder.dateView.setText(applyEmoticons(vi.getContext(), rowContent.get("body").replaceAll("line_sep", System.getProperty("line.separator"))));
                    holder.votesView.setText(rowContent.get("likeCount"));
                    holder.countView.setText(rowContent.get("dislikeCount"));

                    holder.dateView.setTypeface(contentTypeface);
                    holder.titleView.setTypeface(titleTypeface);
                    holder.countView.setTypeface(titleTypeface);
                    holder.votesView.setTypeface(titleTypeface);
                    holder.authorView.setTypeface(titleTypeface);

                    // New listeners are created on every bind so that they hold this row's holder,
                    // whose tag now names the current comment.
                    holder.likesButton.setOnClickListener(new CommentLikeListener(this, holder));
                    holder.dislikesButton.setOnClickListener(new CommentDislikeListener(this, holder));
                    // The tag must parse as an integer. A state of -1 means no stored vote, 0
                    // means a dislike and any other value a like. Every branch sets both tints, so
                    // a recycled row never keeps the previous comment's colours.
                    int voteState = CommentVotes.getVoteState(Integer.valueOf(holder.dateView.getTag().toString()));
                    if (voteState != -1) {
                        if (voteState == 0) {
                            holder.dislikesButton.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                            holder.likesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                        } else {
                            holder.dislikesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
                            holder.likesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_green), PorterDuff.Mode.SRC_ATOP);
                        }
                    } else {
                        holder.likesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_like_harf), PorterDuff.Mode.SRC_ATOP);
                        holder.dislikesButton.setColorFilter(AppContext.getContext().getResources().getColor(R.color.icon_dislike_harf), PorterDuff.Mode.SRC_ATOP);
                    }
                }

                holder.likesButton.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));
                holder.dislikesButton.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.white));

                // A ProfileID longer than two characters marks a profile author. The avatar is
                // then loaded from imgUrl and the name turns red, in the bold face for Persian
                // text or the Latin face otherwise.
                if (rowContent.get("ProfileID") != null && rowContent.get("ProfileID").length() > 2) {

                    imageLoader.displayImage(rowContent.get("imgUrl"), holder.avatarView, imageOptions);

                    holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.Red));

                    if (NewsHelper.isPersianText(rowContent.get("name")))
                        holder.titleView.setTypeface(titleTypeface);
                    else
                        holder.titleView.setTypeface(altTypeface);
                } else {
                    // Cancelling first stops a pending load started for this recycled view's
                    // previous row from replacing the placeholder.
                    imageLoader.cancelDisplayTask(holder.avatarView);
                    holder.avatarView.setImageResource(R.drawable.unknown);
                    holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.pinterest_content_font));
                }

                // These tags are set even when ProfileID is null, which replaces any id left over
                // from a recycled row.
                holder.titleView.setTag(rowContent.get("ProfileID"));
                holder.avatarView.setTag(rowContent.get("ProfileID"));
                holder.titleView.setOnClickListener(new ProfileClickListener(activity));
                holder.avatarView.setOnClickListener(new ProfileClickListener(activity));
                holder.votesView.setOnClickListener(new LikesClickListener(this));
                holder.countView.setOnClickListener(new DislikesClickListener(this));

                return vi;
            } catch (Exception e) {
                e.printStackTrace();
                return vi;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return vi;
        }
    }
}
