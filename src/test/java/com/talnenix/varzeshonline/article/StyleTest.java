/*
 * Checks that each StyleActivity button writes its style as an int under WebView in the shared
 * preferences, finishes the style screen and opens the article it was given. Style 1 shows the
 * newsdetail view, and style 0 shows newsdetail2 with newsdetail gone.
 */
package com.talnenix.varzeshonline.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.StyleActivity;

import org.junit.Before;
import org.junit.Test;

public class StyleTest extends AppTest {
    /**
     * Opens the preferences file named com.talnenix.latestnews in private mode 0, where the style
     * choice is expected to be stored.
     */
    static SharedPreferences prefs() {
        return AppContext.getInstance().getSharedPreferences("com.talnenix.latestnews", 0);
    }

    /** Each button stores its style and opens the article the style screen was given. */
    @Test
    public void theChosenStyleIsStoredAndTheArticleOpensInIt() {
        StyleActivity style = launch(StyleActivity.class, ArticleTest.article("102", 101, 102));
        style.findViewById(R.id.btnfont1).performClick();
        // The default of -1 makes a missing key fail the check instead of matching a stored 0.
        assertEquals(1, prefs().getInt("WebView", -1));
        assertTrue(style.isFinishing());
        NewsDetailActivity a = (NewsDetailActivity) follow(style);
        assertEquals("102", a.newsKey);
        // The article was built with keys 101 and 102, so key 102 sits at index 1.
        assertEquals(1, a.currentIndex);
        assertEquals(View.VISIBLE, a.findViewById(R.id.newsdetail).getVisibility());

        StyleActivity again = launch(StyleActivity.class, ArticleTest.article("102", 101, 102));
        again.findViewById(R.id.btnfont2).performClick();
        // The second button stores 0, which the reopened article reads to choose its other layout.
        assertEquals(0, prefs().getInt("WebView", -1));
        NewsDetailActivity b = (NewsDetailActivity) follow(again);
        assertEquals(View.VISIBLE, b.findViewById(R.id.newsdetail2).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.newsdetail).getVisibility());
    }
}
