package com.talnenix.varzeshonline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnenix.varzeshonline.assistance.FontProvider;

/**
 * TextView in the app's Persian face (BYekan, which also draws digits in Persian form).
 */
public class PersianTextView extends TextView {

    public PersianTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getTypeface());
    }
}
