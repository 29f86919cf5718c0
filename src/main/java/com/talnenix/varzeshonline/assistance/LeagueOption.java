package com.talnenix.varzeshonline.assistance;

/**
 * One table/fixture entry of a league. With hasWeeks, weekCount is the number of weeks.
 */
public final class LeagueOption {
    public String name;
    public String fixtureId;
    public boolean hasWeeks;
    public String altId;
    public String weekCount;
}
