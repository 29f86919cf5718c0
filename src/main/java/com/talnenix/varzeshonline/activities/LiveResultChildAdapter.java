/*
 * Renders the matches of one league as an expandable list, where each group row is one Match and
 * its children are that match's MatchEvent entries. getGroupView picks either a single-score
 * layout or a per-set layout for each match and fills in the scores. For per-set matches it also
 * works out which set is in play and writes the answer back into Match.live, and that flag then
 * decides whether the status text blinks. Child rows place each event on the first or second
 * team's side. Both kinds of row keep a holder object in the view's tag, so recycled rows skip
 * repeated view lookups.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.GameGroup;
import com.talnenix.varzeshonline.assistance.Match;
import com.talnenix.varzeshonline.assistance.MatchEvent;
import com.talnenix.varzeshonline.assistance.NewsHelper;

public final class LiveResultChildAdapter extends BaseExpandableListAdapter {
    final LiveResultActivity activity;
    private Context context;
    /**
     * Shared by every event icon: RGB_565 bitmaps, cached in memory and on disk, with picload
     * shown while an image loads and for an empty URI.
     */
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * Every group and child position indexes league.matches and each Match's events list directly
     * on each call, with no copy taken in this adapter.
     */
    private GameGroup league;

    /**
     * The inflater comes from the given context, while typefaces and string resources are read
     * from liveResultActivity, so both must refer to a live screen.
     */
    public LiveResultChildAdapter(LiveResultActivity liveResultActivity, Context context, GameGroup gameGroup) {
        this.activity = liveResultActivity;
        this.context = context;
        this.league = gameGroup;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.picload).showImageOnLoading(R.drawable.picload).build();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object getChild(int i, int i2) {
        // Returns the MatchEvent at child position i2 of match i; an out-of-range position throws
        // from the underlying list.
        return ((Match) this.league.matches.get(i)).events.get(i2);
    }

    @Override
    public final long getChildId(int i, int i2) {
        // Child ids are just the event position, so with hasStableIds true an id is unique only
        // within its own match.
        return (long) i2;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        MatchRowHolder matchRowHolder;
        // A new row inflates game_third_row once, finds the name, icon and time views inside both
        // team blocks, applies the activity typeface to the four text views and stores the holder
        // in the tag; a recycled row only reads that tag back.
        if (view == null) {
            MatchRowHolder matchRowHolder2 = new MatchRowHolder();
            view = this.inflater.inflate(R.layout.game_third_row, viewGroup, false);
            matchRowHolder2.team1 = view.findViewById(R.id.team1);
            matchRowHolder2.team1Name = (TextView) matchRowHolder2.team1.findViewById(R.id.name);
            matchRowHolder2.team1Icon = (ImageView) matchRowHolder2.team1.findViewById(R.id.icon);
            matchRowHolder2.team1Time = (TextView) matchRowHolder2.team1.findViewById(R.id.time);
            matchRowHolder2.team2 = view.findViewById(R.id.team2);
            matchRowHolder2.team2Time = (TextView) matchRowHolder2.team2.findViewById(R.id.time);
            matchRowHolder2.team2Icon = (ImageView) matchRowHolder2.team2.findViewById(R.id.icon);
            matchRowHolder2.team2Name = (TextView) matchRowHolder2.team2.findViewById(R.id.name);
            matchRowHolder2.team1Name.setTypeface(this.activity.typeface);
            matchRowHolder2.team1Time.setTypeface(this.activity.typeface);
            matchRowHolder2.team2Time.setTypeface(this.activity.typeface);
            matchRowHolder2.team2Name.setTypeface(this.activity.typeface);
            view.setTag(matchRowHolder2);
            matchRowHolder = matchRowHolder2;
        } else {
            matchRowHolder = (MatchRowHolder) view.getTag();
        }
        // teamSide is parsed as an int: exactly 1 fills the first team's block and any other
        // number fills the second, while a non-numeric or null value throws NumberFormatException.
        // The other side's texts are blanked and its icon made invisible, so a recycled row shows
        // nothing left over from an event on the opposite side.
        if (Integer.parseInt(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).teamSide) == 1) {
            matchRowHolder.team1Name.setText(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).primaryText);
            matchRowHolder.team1Time.setText(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).secondaryText);
            this.imageLoader.displayImage(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).iconUrl, matchRowHolder.team1Icon, this.displayOptions);
            matchRowHolder.team2Time.setText("");
            matchRowHolder.team2Name.setText("");
            matchRowHolder.team1Icon.setVisibility(View.VISIBLE);
            matchRowHolder.team2Icon.setVisibility(View.INVISIBLE);
        } else {
            // On the second side, primaryText goes into team2Time and secondaryText into
            // team2Name, the reverse of the mapping used for the first side above.
            matchRowHolder.team2Time.setText(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).primaryText);
            matchRowHolder.team2Name.setText(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).secondaryText);
            this.imageLoader.displayImage(((MatchEvent) ((Match) this.league.matches.get(i)).events.get(i2)).iconUrl, matchRowHolder.team2Icon, this.displayOptions);
            matchRowHolder.team1Name.setText("");
            matchRowHolder.team1Time.setText("");
            matchRowHolder.team2Icon.setVisibility(View.VISIBLE);
            matchRowHolder.team1Icon.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public final int getChildrenCount(int i) {
        // An empty events list gives zero children, which matches the expand arrow being hidden in
        // getGroupView.
        return ((Match) this.league.matches.get(i)).events.size();
    }

    @Override
    public final Object getGroup(int i) {
        return this.league.matches.get(i);
    }

    @Override
    public final int getGroupCount() {
        return this.league.matches.size();
    }

    @Override
    public final long getGroupId(int i) {
        // Group ids are the match position in league.matches.
        return (long) i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        LiveResultViews liveResultViews;
        View inflate;
        // The layout follows this match's singleScore; a recycled view built with the other layout
        // is not reused.
        if (view == null || (((LiveResultViews) view.getTag()).secondResult == null) != ((Match) this.league.matches.get(i)).singleScore) {
            // Example: a per-set match offered a recycled single-score view sees secondResult ==
            // null as true, and true != false, so a fresh volleyball_liveresult layout is inflated
            // here instead of reusing the old one.
            liveResultViews = new LiveResultViews();
            if (((Match) this.league.matches.get(i)).singleScore) {
                inflate = this.inflater.inflate(R.layout.game_second_row, viewGroup, false);
                liveResultViews.mainResult = (TextView) inflate.findViewById(R.id.mainresult);
                liveResultViews.team1Name = (TextView) inflate.findViewById(R.id.team1name);
                liveResultViews.team2Name = (TextView) inflate.findViewById(R.id.team2name);
            } else {
                inflate = this.inflater.inflate(R.layout.volleyball_liveresult, viewGroup, false);
                liveResultViews.firstTeam = inflate.findViewById(R.id.firstteam);
                liveResultViews.secondTeam = inflate.findViewById(R.id.secondteam);
            }
            // The per-set layout holds two team blocks that share view ids, so mainresult, title
            // and s1 to s5 are looked up inside firstTeam or secondTeam. Only this path sets
            // secondResult to non-null, which the reuse check above depends on.
            if (!((Match) this.league.matches.get(i)).singleScore) {
                liveResultViews.mainResult = (TextView) liveResultViews.firstTeam.findViewById(R.id.mainresult);
                liveResultViews.secondResult = (TextView) liveResultViews.secondTeam.findViewById(R.id.mainresult);
                liveResultViews.team1Name = (TextView) liveResultViews.firstTeam.findViewById(R.id.title);
                liveResultViews.team2Name = (TextView) liveResultViews.secondTeam.findViewById(R.id.title);
                liveResultViews.team1Set1 = (TextView) liveResultViews.firstTeam.findViewById(R.id.s1);
                liveResultViews.team1Set2 = (TextView) liveResultViews.firstTeam.findViewById(R.id.s2);
                liveResultViews.team1Set3 = (TextView) liveResultViews.firstTeam.findViewById(R.id.s3);
                liveResultViews.team1Set4 = (TextView) liveResultViews.firstTeam.findViewById(R.id.s4);
                liveResultViews.team1Set5 = (TextView) liveResultViews.firstTeam.findViewById(R.id.s5);
                liveResultViews.team2Set1 = (TextView) liveResultViews.secondTeam.findViewById(R.id.s1);
                liveResultViews.team2Set2 = (TextView) liveResultViews.secondTeam.findViewById(R.id.s2);
                liveResultViews.team2Set3 = (TextView) liveResultViews.secondTeam.findViewById(R.id.s3);
                liveResultViews.team2Set4 = (TextView) liveResultViews.secondTeam.findViewById(R.id.s4);
                liveResultViews.team2Set5 = (TextView) liveResultViews.secondTeam.findViewById(R.id.s5);
            }
            // Date, time, status and expand views are looked up on the row root, so both layouts
            // must contain these ids.
            liveResultViews.dateText = (TextView) inflate.findViewById(R.id.resultdate);
            liveResultViews.timeText = (TextView) inflate.findViewById(R.id.resulttime);
            liveResultViews.statusText = (TextView) inflate.findViewById(R.id.resulttimestring);
            liveResultViews.expandIcon = (ImageView) inflate.findViewById(R.id.imgExpandCollapse);
            liveResultViews.team1Name.setTypeface(this.activity.typeface);
            liveResultViews.team2Name.setTypeface(this.activity.typeface);
            liveResultViews.mainResult.setTypeface(this.activity.typeface);
            liveResultViews.dateText.setTypeface(this.activity.typeface);
            liveResultViews.timeText.setTypeface(this.activity.typeface);
            liveResultViews.statusText.setTypeface(this.activity.typeface);
            inflate.setTag(liveResultViews);
            view = inflate;
        } else {
            liveResultViews = (LiveResultViews) view.getTag();
        }
        // With no events there is nothing to expand, so the arrow is removed; otherwise it points
        // up when z, the expanded flag, is true and down when it is false.
        if (((Match) this.league.matches.get(i)).events.size() == 0) {
            liveResultViews.expandIcon.setVisibility(View.GONE);
        } else {
            liveResultViews.expandIcon.setVisibility(View.VISIBLE);
            if (z) {
                liveResultViews.expandIcon.setImageResource(R.drawable.ic_up_green);
            } else {
                liveResultViews.expandIcon.setImageResource(R.drawable.ic_down_green);
            }
        }
        liveResultViews.team1Name.setText(((Match) this.league.matches.get(i)).team1Name);
        liveResultViews.team2Name.setText(((Match) this.league.matches.get(i)).team2Name);
        liveResultViews.dateText.setText(((Match) this.league.matches.get(i)).date);
        liveResultViews.timeText.setText(((Match) this.league.matches.get(i)).time);
        // Only the per-set branch below writes Match.live. A single-score match keeps whatever
        // live value it already had, and that value still decides the blink further down.
        if (((Match) this.league.matches.get(i)).singleScore) {
            // The second team's score is written first: team1Score "3" and team2Score "1" give the
            // text "1-3".
            liveResultViews.mainResult.setText(((Match) this.league.matches.get(i)).team2Score + "-" + ((Match) this.league.matches.get(i)).team1Score);
            liveResultViews.statusText.setText(((Match) this.league.matches.get(i)).status);
        } else {
            // Per-set matches show each team's total in its own block. Each set cell is filled
            // through NewsHelper.dashIfEmpty, with the other team's value for the same set as the
            // second argument.
            liveResultViews.mainResult.setText(((Match) this.league.matches.get(i)).team1Score);
            liveResultViews.secondResult.setText(((Match) this.league.matches.get(i)).team2Score);
            liveResultViews.team1Set1.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team1Set1, ((Match) this.league.matches.get(i)).team2Set1));
            liveResultViews.team1Set2.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team1Set2, ((Match) this.league.matches.get(i)).team2Set2));
            liveResultViews.team1Set3.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team1Set3, ((Match) this.league.matches.get(i)).team2Set3));
            liveResultViews.team1Set4.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team1Set4, ((Match) this.league.matches.get(i)).team2Set4));
            liveResultViews.team1Set5.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team1Set5, ((Match) this.league.matches.get(i)).team2Set5));
            liveResultViews.team2Set1.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team2Set1, ((Match) this.league.matches.get(i)).team1Set1));
            liveResultViews.team2Set2.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team2Set2, ((Match) this.league.matches.get(i)).team1Set2));
            liveResultViews.team2Set3.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team2Set3, ((Match) this.league.matches.get(i)).team1Set3));
            liveResultViews.team2Set4.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team2Set4, ((Match) this.league.matches.get(i)).team1Set4));
            liveResultViews.team2Set5.setText(NewsHelper.dashIfEmpty(((Match) this.league.matches.get(i)).team2Set5, ((Match) this.league.matches.get(i)).team1Set5));
            // The status is chosen from the cells just written, so those setText calls must come
            // first. A final-result status wins; otherwise the scan runs from set 5 down to set 1
            // and takes the first set whose second-team cell is not "-" as the set in play.
            // Example: sets 1 to 3 filled and sets 4 and 5 shown as "-" turns both set-3 cells
            // light red, shows the set3 string and marks the match live.
            if (((Match) this.league.matches.get(i)).status.contentEquals(this.activity.getString(R.string.finalres))) {
                // styleHolder is applied in every branch before any cell is turned light red, so
                // the highlight of the set in play lands on top of it; a final result sets live to
                // false, which stops the blink.
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                liveResultViews.statusText.setText(((Match) this.league.matches.get(i)).status);
                ((Match) this.league.matches.get(i)).live = false;
            } else if (!liveResultViews.team2Set5.getText().toString().contentEquals("-")) {
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team2Set5, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team1Set5, this.context);
                liveResultViews.statusText.setText(this.activity.getString(R.string.set5));
                ((Match) this.league.matches.get(i)).live = true;
            } else if (!liveResultViews.team2Set4.getText().toString().contentEquals("-")) {
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team2Set4, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team1Set4, this.context);
                liveResultViews.statusText.setText(this.activity.getString(R.string.set4));
                ((Match) this.league.matches.get(i)).live = true;
            } else if (!liveResultViews.team2Set3.getText().toString().contentEquals("-")) {
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team2Set3, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team1Set3, this.context);
                liveResultViews.statusText.setText(this.activity.getString(R.string.set3));
                ((Match) this.league.matches.get(i)).live = true;
            } else if (!liveResultViews.team2Set2.getText().toString().contentEquals("-")) {
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team2Set2, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team1Set2, this.context);
                liveResultViews.statusText.setText(this.activity.getString(R.string.set2));
                ((Match) this.league.matches.get(i)).live = true;
            } else if (!liveResultViews.team2Set1.getText().toString().contentEquals("-")) {
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team2Set1, this.context);
                NewsHelper.applyLightRedStyle(liveResultViews.team1Set1, this.context);
                liveResultViews.statusText.setText(this.activity.getString(R.string.set1));
                ((Match) this.league.matches.get(i)).live = true;
            } else {
                // No second-team set cell holds a value yet, so the match's own status is shown
                // and live is set to false.
                LiveResultActivity.styleHolder(liveResultViews, this.context);
                liveResultViews.statusText.setText(((Match) this.league.matches.get(i)).status);
                ((Match) this.league.matches.get(i)).live = false;
            }
        }
        // A live status blinks: alpha goes from 0 to 1 over 200 ms after a 20 ms offset, reverses
        // each time and repeats forever. Non-live rows clear it, because a recycled
        // view may still carry the previous row's animation.
        if (((Match) this.league.matches.get(i)).live) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setStartOffset(20);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            liveResultViews.statusText.setAnimation(alphaAnimation);
        } else {
            liveResultViews.statusText.clearAnimation();
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are positions, matching getGroupId and getChildId above.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        // Event rows are display-only and cannot be selected.
        return false;
    }
}
