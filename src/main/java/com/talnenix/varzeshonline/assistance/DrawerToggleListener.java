package com.talnenix.varzeshonline.assistance;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;

/**
 * Both callbacks, a and b, call activity.a() on the FragmentActivity, not on the Activity given to
 * super.
 */
final class DrawerToggleListener extends android.support.v4.app.a_2 {

    final FragmentActivity activity;
    final DrawerLayout drawer;

    DrawerToggleListener(Activity activity, DrawerLayout mDrawerLayout, FragmentActivity fragmentActivity, DrawerLayout drawer) {
        super(activity, mDrawerLayout);
        this.activity = fragmentActivity;
        this.drawer = drawer;
    }

    @Override
    public final void a() {
        activity.a();
    }

    @Override
    public final void b() {
        activity.a();
    }

}
