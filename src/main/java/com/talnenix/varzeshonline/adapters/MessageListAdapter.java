/*
 * List adapter that binds message maps (subject, id, body, MessageDate) into
 * R.layout.profile_send_message rows. It keeps a MessageViewHolder in each row's tag, so views are
 * looked up only when a row is inflated. Each row shows the app name and launcher icon as its
 * source. Rows reached for the first time while scrolling forward slide up from a third of the
 * screen height.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class MessageListAdapter extends BaseListAdapter
{
    /**
     * Text size from the "seekBarPreference" preference, 21 when unset; it is read once in the
     * constructor.
     */
    public Integer fontSize;
    final Typeface regularFont = FontProvider.getTypeface();
    final String lineSeparator = System.getProperty("line.separator");
    final Typeface bodyFont = FontProvider.getTypeface();
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastAnimatedPosition = -1;
    private ArrayList items;
    /**
     * Positions already animated, so scrolling back does not replay the slide.
     */
    private ArrayList animatedPositions;
    private DisplayMetrics displayMetrics;
    private Context context;
    LayoutInflater inflater;

    public MessageListAdapter(Context context, ArrayList items, DisplayMetrics displayMetrics)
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
        MessageViewHolder holder;
        try
        {
            if(vi != null)
                holder = (MessageViewHolder)vi.getTag();
            else
            {
                // Inflated with a null parent, so the root's layout parameters from XML are not
                // applied.
                vi = this.inflater.inflate(R.layout.profile_send_message, null);

                    holder = new MessageViewHolder();
                    holder.titleView = (TextView)vi.findViewById(R.id.title);
                    holder.publishDateView = (TextView)vi.findViewById(R.id.PublishDate);
                    holder.bodyView = (TextView)vi.findViewById(R.id.body);
                    holder.resourceImageView = (ImageView)vi.findViewById(R.id.resource);
                    holder.newsSourceView = (TextView)vi.findViewById(R.id.newssource);
                    holder.titleView.setTypeface(regularFont);
                    holder.publishDateView.setTypeface(regularFont);
                    holder.newsSourceView.setTypeface(regularFont);
                    holder.bodyView.setTypeface(bodyFont);
                    // Adds 1.8 pixels between title lines, with a multiplier of 1.0.
                    holder.titleView.setLineSpacing(1.8F, 1.0F);
                    vi.setTag(holder);
            }

            holder.titleView.setText((CharSequence)((HashMap)items.get(position)).get("subject"));
            holder.titleView.setTag(((HashMap)items.get(position)).get("id"));
            // Literal "line_sep" markers become the system line separator, and Arabic yeh (U+064A)
            // becomes Farsi yeh (U+06CC), before emoticons are highlighted.
            holder.bodyView.setText(NewsListAdapter.highlightEmoticons(vi.getContext(), (((String)((HashMap)items.get(position)).get("body")).replaceAll("line_sep", lineSeparator)).replaceAll("\u064a", "\u06cc")));
            holder.publishDateView.setText((CharSequence)((HashMap)items.get(position)).get("MessageDate"));
            holder.newsSourceView.setText(context.getString(R.string.app_name));
            holder.newsSourceView.setTextColor(context.getResources().getColor(R.color.pinterest_content_font));
            holder.resourceImageView.setImageResource(R.mipmap.ic_launcher);
            holder.publishDateView.setTextColor(context.getResources().getColor(R.color.pinterest_content_sub_font));
            // For example, scrolling from 5 to 6 animates row 6; going back to 5 does not, because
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
            // This is set on every bind, so after scrolling back it drops to the lower position;
            // animatedPositions still blocks replays.
            lastAnimatedPosition = position;
        }
        catch(Exception ex) { }
        return vi;
    }
}
