/*
 * Ties an action-bar drawer toggle to a drawer layout, using the ic_drawer icon and the
 * drawer_open and drawer_close strings. Each time the drawer finishes opening or closing, it asks
 * the activity to rebuild its options menu.
 */
package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.talnenix.varzeshonline.R;

/**
 * Both callbacks call activity.supportInvalidateOptionsMenu() on the FragmentActivity, not on the Activity given to
 * super.
 */
final class DrawerToggleListener extends android.support.v4.app.ActionBarDrawerToggle {

    /**
     * The activity whose options menu is rebuilt on each drawer event.
     */
    final FragmentActivity activity;
    final DrawerLayout drawer;

    DrawerToggleListener(Activity activity, DrawerLayout mDrawerLayout, FragmentActivity fragmentActivity, DrawerLayout drawer) {
        // Only activity and mDrawerLayout reach the base toggle; fragmentActivity and drawer are
        // just stored.
        super(activity, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        this.activity = fragmentActivity;
        this.drawer = drawer;
    }

    /**
     * Neither override calls super, so only the menu invalidation runs on these events.
     */
    @Override
    public final void onDrawerOpened(View drawerView) {
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        activity.supportInvalidateOptionsMenu();
    }

}
