package com.talnenix.varzeshonline.assistance;

import java.util.ArrayList;

/**
 * One match. singleScore is true for goal scores; otherwise the set scores are filled.
 */
public final class Match {
    public String id;
    public String date;
    public String time;
    public String team1Name;
    public String team2Name;
    public String team1Score;
    public String team2Score;
    public boolean singleScore;
    public boolean live;
    public String status;
    public String team1Set1, team1Set2, team1Set3, team1Set4, team1Set5;
    public String team2Set1, team2Set2, team2Set3, team2Set4, team2Set5;
    public ArrayList<MatchEvent> events;
}
