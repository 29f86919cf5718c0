/*
 * Covers video playback across the two players. Tapping play on a video article opens
 * PlayerAdvancedActivity, which loads the stream into a VideoView and finishes when an
 * argument-free ViewState is posted on the EventBus. Opened by an ACTION_VIEW link, that player
 * loads only links from the media host, and a video item with no stream link gets a toast instead
 * of a player. PlayerActivity, fed a map extra, keeps its position across recreation. The video
 * and find helpers locate the VideoView by walking the window's views, so no layout id is needed.
 */
package com.talnenix.varzeshonline.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.NewsDetailActivity;
import com.talnenix.varzeshonline.activities.PlayerActivity;
import com.talnenix.varzeshonline.activities.PlayerAdvancedActivity;
import com.talnenix.varzeshonline.assistance.ViewState;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The article's play button on a video, the two players and the close event. */
public class VideoTest extends AppTest {
    /**
     * Shadows the first VideoView under the decor view.
     */
    private static ShadowVideoView video(Activity a) {
        return shadowOf(find(a.getWindow().getDecorView()));
    }

    /**
     * Depth-first in child order; returns the first VideoView met, or null when the subtree holds
     * none.
     */
    private static VideoView find(View v) {
        if (v instanceof VideoView)
            return (VideoView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                VideoView found = find(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static NewsDetailActivity tapPlay(String key) {
        // The play button shows only after the article loads, so the test waits before clicking.
        NewsDetailActivity a = launch(NewsDetailActivity.class, new Intent().putExtra("key", key));
        runUntil(() -> a.findViewById(R.id.action_play) != null && a.findViewById(R.id.action_play).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.action_play).performClick();
        return a;
    }

    @Test
    public void playButtonOpensTheVideoPlayer() {
        NewsDetailActivity a = tapPlay("112");
        PlayerAdvancedActivity player = (PlayerAdvancedActivity) follow(a);
        assertEquals("http://localhost:8765/media/summary.mp4", video(player).getVideoURIString());
        // START means start() was called on the view.
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        // An argument-free ViewState on the EventBus makes the player finish.
        EventBus.getDefault().post(new ViewState());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoLinkPlaysOnlyFromTheMediaHost() {
        PlayerAdvancedActivity player = launch(PlayerAdvancedActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://md.akharinkhabar.ir/v/1.mp4")));
        assertEquals("http://md.akharinkhabar.ir/v/1.mp4", video(player).getVideoURIString());
        PlayerAdvancedActivity other = launch(PlayerAdvancedActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/1.mp4")));
        // A link from any other host is never set on the view, leaving its URI null.
        assertNull(video(other).getVideoURIString());
    }

    @Test
    public void aVideoWithoutItsLinkShowsTheToast() {
        // The first server item is copied so every other field exists, then given id 990 and a
        // media map of kind video with no stream link; it must be added before the article loads
        // it.
        Map<String, Object> item = new HashMap<>(server.items().get(0));
        item.put("id", 990);
        item.put("media", new HashMap<>(Map.of("kind", "video")));
        server.items().add(item);
        NewsDetailActivity a = tapPlay("990");
        assertEquals(a.getString(R.string.play_progressive_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void plainPlayerKeepsItsPositionAcrossRotation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("StreamUrl", "http://localhost:8765/media/summary.mp4");
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, new Intent().putExtra("map", map)).setup();
        VideoView v = c.get().findViewById(R.id.video_view);
        assertEquals("http://localhost:8765/media/summary.mp4", shadowOf(v).getVideoURIString());
        // Robolectric never prepares media on its own, so the test calls the prepared listener;
        // that hides the progress view and starts playback.
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, c.get().findViewById(R.id.progress).getVisibility());
        assertTrue(v.isPlaying());
        // After seeking to 5000 ms and recreating the activity, as a rotation would, the new view
        // resumes at 5000 once prepared but stays paused.
        v.seekTo(5000);

        c.recreate();
        VideoView turned = c.get().findViewById(R.id.video_view);
        shadowOf(turned).getOnPreparedListener().onPrepared(null);
        assertEquals(5000, turned.getCurrentPosition());
        assertFalse(turned.isPlaying());
    }
}
