package com.talnenix.varzeshonline.assistance;

import java.util.ArrayList;

/**
 * A league of the league list, with its tables/fixtures.
 */
public final class LeagueItem {
    public String name;
    public String sport;
    public String iconUrl;
    public ArrayList<LeagueOption> options;
}
