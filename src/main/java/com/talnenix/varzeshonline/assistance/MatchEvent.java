package com.talnenix.varzeshonline.assistance;

/**
 * An event of a match (goal, card ...). teamSide is "1" or "2".
 */
public final class MatchEvent {
    public String iconUrl;
    public String primaryText;
    public String secondaryText;
    public String teamSide;
}
