/*
 * Outer adapter for live results, where each group is one GameGroup (a league) from
 * GameResult.groups and shows its title, icon and an expand arrow. Every group has exactly one
 * child, a nested WrapContentExpandableListView whose LiveResultChildAdapter lists that league's
 * matches and their events. The nested list measures to its full height, so all of a league's
 * matches appear inside that single child row.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.GameGroup;
import com.talnenix.varzeshonline.assistance.GameResult;

public final class LiveResultGroupAdapter extends BaseExpandableListAdapter {
    final LiveResultActivity activity;
    private Context context;
    DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    private GameResult leagueList;

    public LiveResultGroupAdapter(LiveResultActivity liveResultActivity, Context context, GameResult gameResult) {
        this.activity = liveResultActivity;
        this.context = context;
        this.leagueList = gameResult;
        this.imageLoader = ImageLoader.getInstance();
        // League icons load as ARGB_8888 bitmaps, cached in memory and on disk, with picload shown
        // while an image loads and for an empty URI.
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.picload).showImageOnLoading(R.drawable.picload).build();
    }

    @Override
    public final Object getChild(int i, int i2) {
        // The child object is only its index, because the real child view is built in
        // getChildView.
        return Integer.valueOf(i2);
    }

    @Override
    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        // The recycled view is ignored: each call builds a new nested list and a new
        // LiveResultChildAdapter for league i, with the activity serving as both owner and
        // context.
        ExpandableListView wrapContentExpandableListView = new WrapContentExpandableListView(this.activity, this.activity);
        wrapContentExpandableListView.setAdapter(new LiveResultChildAdapter(this.activity, this.context, (GameGroup) this.leagueList.groups.get(i)));
        // With the group indicator removed, the nested rows' own arrow images are the only expand
        // marker.
        wrapContentExpandableListView.setGroupIndicator(null);
        return wrapContentExpandableListView;
    }

    @Override
    public final int getChildrenCount(int i) {
        // Exactly one child per league, and that child holds the whole nested match list.
        return 1;
    }

    @Override
    public final Object getGroup(int i) {
        return this.leagueList.groups.get(i);
    }

    @Override
    public final int getGroupCount() {
        return this.leagueList.groups.size();
    }

    @Override
    public final long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View inflate;
        // A recycled game_first_row view is reused as it is, because the title, icon and arrow are
        // all rewritten below and nothing from the previous league remains.
        if (view == null) {
            inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.game_first_row, viewGroup, false);
        } else {
            inflate = view;
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iconleague);
        ((TextView) inflate.findViewById(R.id.title)).setText(((GameGroup) this.leagueList.groups.get(i)).title);
        this.imageLoader.displayImage(((GameGroup) this.leagueList.groups.get(i)).iconUrl, imageView, this.displayOptions);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.imgExpandCollapse);
        if (z) {
            imageView2.setImageResource(R.drawable.ic_up_white);
        } else {
            imageView2.setImageResource(R.drawable.ic_down_white);
        }
        return inflate;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
