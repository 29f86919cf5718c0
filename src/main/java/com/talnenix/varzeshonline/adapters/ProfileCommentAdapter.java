/*
 * List adapter for a user's comments. Each item is a HashMap with keys such as Title, Body,
 * CommentID, ID, CategoryID, CategoryName, CommentDate, LikeCount and disLikeCount, bound into
 * R.layout.profile_comment rows through a ProfileCommentViewHolder kept in the row tag. Each bind
 * puts the CommentID in the body view's tag, which the like and dislike listeners and the
 * CommentVotes lookup read. Buttons are tinted from the stored vote, count labels forward taps to
 * the buttons, and rows reached for the first time while scrolling forward slide up into place.
 */
package com.talnenix.varzeshonline.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.storage.CommentVotes;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProfileCommentAdapter extends BaseListAdapter
{
    /**
     * Text size from "seekBarPreference", 21 when unset; it is read once in the constructor.
     */
    public Integer fontSize;
    final Typeface regularFont = FontProvider.getTypeface();
    final String lineSeparator = System.getProperty("line.separator");
    final Typeface bodyFont = FontProvider.getTypeface();
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Package-private so the vote listeners and runnables can read the row's CategoryID through
     * owner.items.
     */
    ArrayList items;
    /**
     * Positions already animated, so scrolling back does not replay the slide.
     */
    private ArrayList animatedPositions;
    private DisplayMetrics displayMetrics;
    private Context context;
    private LayoutInflater inflater = null;

    public ProfileCommentAdapter(Context context, ArrayList items, DisplayMetrics displayMetrics)
    {
        super();
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fontSize = this.context.getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE).getInt("seekBarPreference", 21);
        this.animatedPositions = new ArrayList();
        this.displayMetrics = displayMetrics;
    }

    @Override
    public final ArrayList getItems()
    {
        return items;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns the boxed position, not the map; row data comes from getItems().
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        ProfileCommentViewHolder holder;
        try
        {
            if(vi != null)
                holder = (ProfileCommentViewHolder)vi.getTag();
            else
            {
                // Inflated against the list with attachToRoot false, so the XML layout parameters
                // apply and the list attaches the row itself.
                vi = inflater.inflate(R.layout.profile_comment, parent, false);
                holder = new ProfileCommentViewHolder();
                holder.titleView = (TextView)vi.findViewById(R.id.title);
                holder.publishDateView = (TextView)vi.findViewById(R.id.PublishDate);
                holder.bodyView = (TextView)vi.findViewById(R.id.body);
                holder.newsSourceView = (TextView)vi.findViewById(R.id.newssource);
                holder.likeButton = (ImageButton)vi.findViewById(R.id.likes);
                holder.dislikeButton = (ImageButton)vi.findViewById(R.id.dislikes);
                holder.dislikeCountView = (TextView)vi.findViewById(R.id.dislikeCount);
                holder.likeCountView = (TextView)vi.findViewById(R.id.likeCount);
                holder.resourceImageView = (ImageView)vi.findViewById(R.id.resource);
                holder.titleView.setTypeface(regularFont);
                holder.bodyView.setTypeface(bodyFont);
                holder.dislikeCountView.setTypeface(regularFont);
                holder.likeCountView.setTypeface(regularFont);
                holder.publishDateView.setTypeface(regularFont);
                holder.newsSourceView.setTypeface(regularFont);
                // The source color is set only at inflation because it does not change per row.
                holder.newsSourceView.setTextColor(context.getResources().getColor(R.color.fab_material_light_green_500));
                holder.titleView.setLineSpacing(1.8F, 1.0F);
                vi.setTag(holder);
            }
            // In the title and body, literal "enter_line" markers become the system line
            // separator, and Arabic yeh (U+064A) becomes Farsi yeh (U+06CC).
            holder.titleView.setText(NewsListAdapter.highlightEmoticons(vi.getContext(), (((String)((HashMap)items.get(position)).get("Title")).replaceAll("enter_line", lineSeparator)).replaceAll("\u064a", "\u06cc")));
            // This tag must be set before the vote lookup and the listener clicks below, which
            // parse it as the comment id.
            holder.bodyView.setTag(((HashMap)items.get(position)).get("CommentID"));
            holder.titleView.setTag(((HashMap)items.get(position)).get("ID"));
            holder.newsSourceView.setTag(((HashMap)items.get(position)).get("CategoryID"));
            holder.bodyView.setText(NewsListAdapter.highlightEmoticons(vi.getContext(), (((String)((HashMap)items.get(position)).get("Body")).replaceAll("enter_line", lineSeparator)).replaceAll("\u064a", "\u06cc")));
            holder.publishDateView.setText((CharSequence)((HashMap)items.get(position)).get("CommentDate"));
            holder.newsSourceView.setText((CharSequence)((HashMap)items.get(position)).get("CategoryName"));
            // Counts are shown as given; the vote listeners later parse this text as an int and
            // add one.
            holder.likeCountView.setText((CharSequence)((HashMap)items.get(position)).get("LikeCount"));
            holder.dislikeCountView.setText((CharSequence)((HashMap)items.get(position)).get("disLikeCount"));
            holder.publishDateView.setTextColor(context.getResources().getColor(R.color.pinterest_content_sub_font));
            holder.resourceImageView.setImageResource(R.drawable.commentr);
            // New listeners are made on every bind, so a recycled row's buttons act on its current
            // position and holder contents.
            holder.dislikeButton.setOnClickListener(new DislikeClickListener(this, holder, position));
            holder.likeButton.setOnClickListener(new LikeClickListener(this, holder, position));
            // A stored vote of -1 means none, and both buttons get neutral tints; 0 tints dislike
            // red; any other value tints like with icon_green. Setting both tints on every bind
            // keeps a recycled row from showing the previous row's vote.
            int v = CommentVotes.getVoteState(Integer.valueOf(holder.bodyView.getTag().toString()));
            if(v != -1)
            {
                if(v == 0)
                {
                    holder.dislikeButton.setColorFilter(0xFFFF0000, android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.likeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_like_harf), android.graphics.PorterDuff.Mode.SRC_ATOP);
                } else
                {
                    holder.dislikeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_dislike_harf), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    holder.likeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_green), android.graphics.PorterDuff.Mode.SRC_ATOP);
                }
            } else
            {
                holder.likeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_like_harf), android.graphics.PorterDuff.Mode.SRC_ATOP);
                holder.dislikeButton.setColorFilter(AppContext.getInstance().getResources().getColor(R.color.icon_dislike_harf), android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
            holder.likeButton.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.white));
            holder.dislikeButton.setBackgroundColor(AppContext.getInstance().getResources().getColor(R.color.white));
            // For example, scrolling from 5 to 6 animates row 6; returning to 5 does not, because
            // 5 is already in animatedPositions.
            if(position > lastAnimatedPosition && !animatedPositions.contains(Integer.valueOf(position)))
            {
                // The row starts heightPixels / 3 below its place (640 px on a 1920 px screen) and
                // ends 3 px above it.
                Animation animation = new TranslateAnimation(0.0F, 0.0F, displayMetrics.heightPixels / 3, -3F);
                animation.setDuration(500L);
                animation.setInterpolator(new DecelerateInterpolator());
                vi.startAnimation(animation);
            }
            animatedPositions.add(Integer.valueOf(position));
            // Updated on every bind, so it falls back when scrolling up; animatedPositions still
            // blocks replays.
            lastAnimatedPosition = position;
            // A tap on either count is forwarded to the matching button through the proxy
            // listeners.
            holder.likeCountView.setOnClickListener(new LikeButtonProxyListener(this));
            holder.dislikeCountView.setOnClickListener(new DislikeButtonProxyListener(this));
        }
        catch(Exception ex) { }
        return vi;
    }


}
