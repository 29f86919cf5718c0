/*
 * Toggles the right-hand drawer of the given DrawerLayout: it closes the drawer when it is open
 * and opens it otherwise.
 */
package com.talnenix.varzeshonline.assistance;

import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public final class DrawerToggleClickListener implements View.OnClickListener {

    private final DrawerLayout drawer;

    public DrawerToggleClickListener(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View v) {

        // Gravity.RIGHT is absolute, so in right-to-left layouts it still targets the physical
        // right edge.
        if (drawer.isDrawerOpen(Gravity.RIGHT))
            drawer.closeDrawer(Gravity.RIGHT);
        else
            drawer.openDrawer(Gravity.RIGHT);

    }

}
