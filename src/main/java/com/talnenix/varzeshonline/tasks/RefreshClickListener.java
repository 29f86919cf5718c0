package com.talnenix.varzeshonline.tasks;

import android.view.View;

final class RefreshClickListener
        implements View.OnClickListener {
    final NewsDetailTask owner;

    RefreshClickListener(NewsDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Hands the click to NewsDetailTask's access$200 helper on the owner.
        NewsDetailTask.access$200(owner);
    }
}
