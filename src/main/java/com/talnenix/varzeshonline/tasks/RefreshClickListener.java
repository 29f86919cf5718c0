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
        // The mood area opens the mood popup for the owner's news item.
        NewsDetailTask.showNewsDialog(owner);
    }
}
