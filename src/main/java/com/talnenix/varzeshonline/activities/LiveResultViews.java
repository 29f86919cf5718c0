package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder of a live-result match row, kept in the row's tag. The set cells exist only in the
 * set-score layout, and secondResult, firstTeam and secondTeam only there too.
 */
final class LiveResultViews {
    TextView mainResult;
    TextView secondResult;
    TextView team1Name;
    TextView team2Name;
    TextView team1Set1;
    TextView team1Set2;
    TextView team1Set3;
    TextView team1Set4;
    TextView team1Set5;
    TextView team2Set1;
    TextView team2Set2;
    TextView team2Set3;
    TextView team2Set4;
    TextView team2Set5;
    TextView dateText;
    TextView timeText;
    TextView statusText;
    View firstTeam;
    View secondTeam;
    ImageView expandIcon;
}
