package com.talnenix.varzeshonline.newsdetail;

import android.view.View;
import android.widget.ImageButton;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;

final class CollapseClickListener implements View.OnClickListener {

    final NewsDetailFragment fragment;
    final View view;

    CollapseClickListener(NewsDetailFragment f, View v) {
        fragment = f;
        view = v;
    }

    @Override
    public final void onClick(View v) {
        int y;

        // v is the collapse button, and view is the detail view being animated. Target 1900 if the
        // detail view is taller than 1400, else 1400.
        y = view.getHeight() > 1400 ? 1900 : 1400;
        NewsHelper.animateViewSlide(view, y, 0);

        // The icon shows down after collapsing and up after expanding.
        if (fragment.isExpanded) {
            ((ImageButton) fragment.rootView.findViewById(R.id.collapse)).setImageResource(R.drawable.ic_down);
            fragment.isExpanded = false;
        } else {
            ((ImageButton) fragment.rootView.findViewById(R.id.collapse)).setImageResource(R.drawable.ic_up);
            fragment.isExpanded = true;
        }
    }
}
