package com.talnenix.varzeshonline.assistance;

import android.graphics.Typeface;

import com.talnenix.varzeshonline.AppContext;

/**
 * The app's three faces: the Persian text face from assets/fonts/BYekan.otf, its bold for titles,
 * and a Latin face for names and addresses that are not Persian. Each is made once.
 */
public final class FontProvider {

    private static Typeface typeface;
    private static Typeface boldTypeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null)
            typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/BYekan.otf");
        return typeface;
    }

    public static synchronized Typeface getBoldTypeface() {
        if (boldTypeface == null)
            boldTypeface = Typeface.create(getTypeface(), Typeface.BOLD);
        return boldTypeface;
    }

    public static Typeface getLatinTypeface() {
        return Typeface.DEFAULT;
    }
}
