package com.talnenix.varzeshonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnenix.varzeshonline.activities.CheckForUpdateActivity;
import com.talnenix.varzeshonline.activities.SportAppIntro;

import org.junit.Test;

public class StartUpTest extends AppTest {
    @Test
    public void firstStartShowsTheIntro() {
        CheckForUpdateActivity splash = launch(CheckForUpdateActivity.class, new Intent());
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(SportAppIntro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
