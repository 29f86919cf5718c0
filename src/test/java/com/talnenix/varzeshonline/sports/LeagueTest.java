/*
 * Tests the league results screen against the fake server and against the replies stored in
 * preferences. texts flattens the visible text of a view tree into cells separated by " | ", one
 * line per child of body, so table rows can be matched as strings. open waits for a known
 * standings row, then the first test checks fixtures, standings, the week spinner and switching
 * leagues, including a league without the spinner. The second stops the server and expects stored
 * replies to be shown again, and an offline toast for a league never loaded. stored checks that a
 * reply was saved by looking up the key built from the request URL.
 */
package com.talnenix.varzeshonline.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.ResultsAndMatchesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LeagueTest extends AppTest {
    /** The visible texts of v, " | " between them, one line per child of the body. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE contributes nothing, and neither do its children, so hidden
        // cells never appear in the text.
        if (v.getVisibility() != View.VISIBLE)
            return "";
        if (v instanceof TextView)
            sb.append(((TextView) v).getText()).append(" | ");
        // Only children of the body view get a newline after them, so each row inside body becomes
        // one line, such as "4 | سپاهان | 2 | -3 | 0".
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append(v.getId() == R.id.body ? "\n" : "");
        return sb.toString();
    }

    static String body(ResultsAndMatchesActivity a) {
        return texts(a.findViewById(R.id.body));
    }

    static void waitFor(ResultsAndMatchesActivity a, String text) {
        try {
            runUntil(() -> body(a).contains(text));
        } catch (AssertionError e) {
            // Rethrows with the whole body text so a failure shows what was displayed instead.
            throw new AssertionError("no " + text + " in\n" + body(a));
        }
    }

    static boolean stored(ResultsAndMatchesActivity a, String query) {
        // Replies are stored under the decimal String.hashCode of leagueresult plus the query, for
        // example "?sport=Football&fixtable=11&week=0".
        String url = a.getString(R.string.leagueresult) + query;
        return a.getSharedPreferences("com.talnenix.latestnews", 0).contains(String.valueOf(url.hashCode()));
    }

    static void choose(ResultsAndMatchesActivity a, int league) {
        ListView list = a.findViewById(R.id.list);
        // Clicks with no view; the league index serves as both position and id.
        list.performItemClick(null, league, league);
    }

    static ResultsAndMatchesActivity open() {
        ResultsAndMatchesActivity a = launch(ResultsAndMatchesActivity.class, new Intent().putExtra("title", "لیگ‌ها"));
        waitFor(a, "4 | سپاهان | 2 | -3 | 0");
        return a;
    }

    @Test
    public void leagueChoiceShowsFixturesAndStandings() {
        ResultsAndMatchesActivity a = open();
        assertEquals(3, ((ListView) a.findViewById(R.id.list)).getAdapter().getCount());
        String body = body(a);
        assertTrue(body, body.contains("سپاهان | 2-0 |  | استقلال"));
        assertTrue(body, body.contains("تراکتور | 19:30 | پرسپولیس"));
        assertTrue(body, body.contains(a.getString(R.string.title_ranking)));
        assertTrue(body, body.contains("1 | استقلال | 2 | 2 | 4"));
        // Opening stores week 0 of both fixtable 11 and fixtable 12.
        assertTrue(stored(a, "?sport=Football&fixtable=11&week=0") && stored(a, "?sport=Football&fixtable=12&week=0"));
        Spinner weeks = a.findViewById(R.id.spinner2layout).findViewById(R.id.spinner);
        assertEquals(1, weeks.getSelectedItemPosition());

        weeks.setSelection(0);
        waitFor(a, "پرسپولیس | 1-2 |  | سپاهان");
        assertTrue(stored(a, "?sport=Football&fixtable=11&week=1"));
        assertEquals(0, weeks.getSelectedItemPosition());

        choose(a, 1);
        waitFor(a, "پیکان | 1 | ");
        body = body(a);
        assertTrue(body, body.contains("1 | پیکان | 1 | 3 | 1"));
        assertTrue(stored(a, "?sport=Volleyball&fixtable=21&week=0") && stored(a, "?sport=Volleyball&fixtable=22&week=0"));

        choose(a, 2);
        waitFor(a, "ژاپن");
        // The third league hides the week spinner.
        assertEquals(View.GONE, a.findViewById(R.id.spinnerparent).getVisibility());
        assertTrue(body(a), body(a).contains("1 | ژاپن"));
    }

    @Test
    public void offlineReplaysEachStoredReply() {
        ResultsAndMatchesActivity a = open();
        // Stops the server and clears AppTest's reference so no request can be answered.
        server.stop();
        server = null;
        a.findViewById(R.id.refresh).performClick();
        // A refresh empties the body first, then the stored replies fill it again.
        assertEquals("", body(a));
        waitFor(a, "4 | سپاهان | 2 | -3 | 0");
        assertTrue(body(a).contains("تراکتور | 19:30 | پرسپولیس"));

        // League 2 was never loaded in this test, so nothing is stored for it; the offline warning
        // appears and the body stays empty.
        choose(a, 2);
        runUntil(() -> a.getString(R.string.offline_warning).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", body(a));
    }
}
