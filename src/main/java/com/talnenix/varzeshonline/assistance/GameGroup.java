package com.talnenix.varzeshonline.assistance;

import java.util.ArrayList;

/**
 * A league's matches of the day. expanded is set when one of them is live.
 */
public final class GameGroup {
    public String title;
    public String iconUrl;
    public ArrayList<Match> matches;
    public boolean expanded;
}
