package com.talnenix.varzeshonline.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talnenix.varzeshonline.assistance.FontProvider;

/**
 * TextView in the BYekan face that can show a fixed prefix followed by a highlighted part.
 */
public class YekanTextView extends TextView {

    public YekanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontProvider.getTypeface());
    }

    /** Shows text; the first prefixLength characters stay plain and the rest is bold. */
    public void setPrefixedText(String text, int prefixLength) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), prefixLength, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(styled);
    }
}
