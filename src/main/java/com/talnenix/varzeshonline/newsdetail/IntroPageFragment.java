/*
 * Shows one intro page. onCreate copies a header, title, description, colour int and icon resource
 * from the arguments into fields. onCreateView, which Android calls after onCreate, binds them
 * into the intro_page layout.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.FontProvider;

/**
 * A single intro page whose texts, icon and colour all come from the bundle read in onCreate(Bundle).
 */
public final class IntroPageFragment extends Fragment {
    String description;
    String header;
    int iconRes;
    String title;
    /**
     * Read from "color_bg" but applied as the header and title text colour; the page background is
     * always set to white.
     */
    int colorBg;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.intro_page, container, false);
        Typeface tf = FontProvider.getTypeface();

        rootView.findViewById(R.id.parent_layout).setBackgroundResource(R.color.white);
        TextView header_tv = (TextView) rootView.findViewById(R.id.header);
        TextView title_tv = (TextView) rootView.findViewById(R.id.title);
        header_tv.setTextColor(colorBg);
        title_tv.setTextColor(colorBg);

        TextView description_tv = (TextView) rootView.findViewById(R.id.description);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(iconRes);
        header_tv.setText(header);
        title_tv.setText(title);
        // Only the title gets the FontProvider typeface, in bold; header and description keep the
        // layout's font.
        title_tv.setTypeface(tf ,Typeface.BOLD);
        description_tv.setText(description);

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before the fragment is created, or the reads below fail
        // with a NullPointerException; missing keys give null strings and 0 ints.
        Bundle bundle = getArguments();
        header = bundle.getString("header");
        title = bundle.getString("title");
        description = bundle.getString("description");
        colorBg = bundle.getInt("color_bg");
        iconRes = bundle.getInt("icon");
    }
}
