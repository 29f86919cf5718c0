/*
 * Gives the table pager one LeagueTableFragment per league group, in reverse list order. Each
 * fragment receives the fixture id of its group's first option and the group's sport as arguments.
 */
package com.talnenix.varzeshonline.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnenix.varzeshonline.assistance.LeagueOption;
import com.talnenix.varzeshonline.assistance.LeagueItem;
import com.talnenix.varzeshonline.newsdetail.LeagueTableFragment;

import java.util.ArrayList;

public final class TableFixturePagerAdapter extends FragmentStatePagerAdapter {

    final TableActivity activity;
    final ArrayList groups;

    public TableFixturePagerAdapter(TableActivity activity, FragmentManager fm, ArrayList list) {
        super(fm);
        this.activity = activity;
        this.groups = list;
    }

    @Override
    public final Fragment getItem(int position) {
        LeagueTableFragment fragment = new LeagueTableFragment();
        Bundle bundle = new Bundle();
        // Pages are shown in reverse order of the list
        int optIndex = groups.size() - position - 1;
        // With 4 groups, position 0 reads group 3 and position 3 reads group 0. Only the first
        // option is read, so a group with no options throws here.
        String fixture = ((LeagueOption) ((LeagueItem) groups.get(optIndex)).options.get(0)).fixtureId;
        String sport = ((LeagueItem) groups.get(optIndex)).sport;
        bundle.putString("fixture", fixture);
        bundle.putString("sport", sport);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final int getCount() {
        // The page count equals the group count, so every group gets exactly one page.
        return groups.size();
    }
}
