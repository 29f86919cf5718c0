package com.talnenix.varzeshonline.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.others.NewsDbHelper;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.storage.UserProfile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

public class ArticleTest extends AppTest {
    @Before
    public void freshDatabase() {
        HomeActivity.sharedState.close();
        HomeActivity.sharedState = new NewsDbHelper();
    }

    static Intent article(String key, Integer... keys) {
        Intent i = new Intent();
        i.putExtra("key", key);
        i.putExtra("position", Arrays.asList(keys).indexOf(Integer.valueOf(key)));
        i.putIntegerArrayListExtra("keys", new ArrayList<>(Arrays.asList(keys)));
        i.putExtra("category", "3");
        return i;
    }

    static String text(NewsDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static NewsItem stored(int id) {
        NewsItem q = new NewsItem();
        q.newsId = id;
        return q.findById();
    }

    static NewsDetailActivity open(Intent i) {
        NewsDetailActivity a = launch(NewsDetailActivity.class, i);
        runUntil(() -> a.findViewById(R.id.center).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void readsAnArticleFromTheServer() {
        NewsDetailActivity a = open(article("101", 101, 102, 103));
        assertEquals("\u200fپیروزی پرسپولیس مقابل سپاهان در هفته نخست", text(a, R.id.Title));
        assertTrue(text(a, R.id.newsdetail2).startsWith("پرسپولیس در هفته نخست لیگ برتر"));
        assertEquals("خبرگزاری ورزشی", text(a, R.id.newssource));
        assertEquals("340", text(a, R.id.visitNo));
        assertEquals("2", text(a, R.id.commentNo));
        assertEquals("66%", text(a, R.id.moodVotes));
        assertEquals("پیروزی پرسپولیس مقابل سپاهان در هفته نخست", stored(101).title);
        runUntil(() -> server.counts().containsKey("visit:101"));
        assertTrue(UserProfile.exists(101));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void commentsLoadByThemselvesOnlyWhenTheirAreaStartsOnTheFirstScreen() {
        NewsDetailActivity a = open(article("101", 101));
        runUntil(() -> a.findViewById(R.id.reviews).getVisibility() == View.VISIBLE);
        server.items().get(1).put("body", String.join("", java.util.Collections.nCopies(60, "<p>بند بلند متن خبر</p>")));
        NewsDetailActivity b = open(article("102", 102));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.GONE, b.findViewById(R.id.reviews).getVisibility());
    }
}
