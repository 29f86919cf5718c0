package com.talnenix.varzeshonline.tasks;

import android.view.View;

import com.talnenix.varzeshonline.assistance.NewsHelper;

final class ShareClickListener
        implements View.OnClickListener {
    final NewsDetailTask owner;

    ShareClickListener(NewsDetailTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // newsId and subjectId are read at click time, so the comment dialog uses whatever news
        // owner holds then.
        NewsHelper.showCommentDialog(owner.host.getActivity(), owner.prefs, owner.newsId, String.valueOf(owner.news.subjectId));
    }
}
