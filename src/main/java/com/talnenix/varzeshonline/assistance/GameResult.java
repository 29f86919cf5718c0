package com.talnenix.varzeshonline.assistance;

import java.util.ArrayList;

/**
 * One live results answer: its groups (football first, then volleyball) and when it last changed.
 */
public final class GameResult {
    public String lastChange;
    public String mainHash;
    public ArrayList<GameGroup> groups;
}
