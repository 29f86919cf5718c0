/*
 * Holds one event row's first and second team views, kept in the row's tag so that recycled rows
 * skip the view lookups.
 */
package com.talnenix.varzeshonline.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MatchRowHolder {
	View team1;
    TextView team1Name;
    ImageView team1Icon;
    TextView team1Time;
	View team2;
    TextView team2Time;
    ImageView team2Icon;
    TextView team2Name;
}
