/*
 * Carries values between components as an EventBus payload. Each constructor sets one field or a
 * small group and leaves the rest at their defaults. Overloads are told apart by the type of an
 * extra argument whose value is ignored: char, short, byte, boolean or byte[]. Most int fields
 * start at -1 and mode at -2, so comparing a getter with its default shows which constructor built
 * the object. The getters return each field unchanged.
 */
package com.talnenix.varzeshonline.assistance;

import java.util.HashMap;

public final class ViewState {

    /**
     * A raw HashMap, set only by the HashMap constructor and null otherwise.
     */
    private HashMap values;
    private String link;
    private boolean secure = false;
    /**
     * Text starts empty and hasText false; only the one-String constructor sets both.
     */
    private String text = "";
    private String label = null;
    private int state = -1;
    private int limit = -1;
    private int level = -1;
    private int flags = -1;
    private String title;
    private String subtitle;
    private boolean visible;
    /**
     * Unlike most ints here, index defaults to 0, so 0 does not show that it was set.
     */
    private int index;
    private int offsetX = -1;
    private int width = -1;
    private boolean hasText = false;
    private int mode = -2;
    private int offsetY = -1;
    private boolean enabled;
    private int kind = -1;
    private boolean expanded;
    private boolean checked = false;
    private int version = -1;
    private int position = -1;
    private String name;
    private int count = -1;

    /**
     * The char is ignored; kind becomes 1.
     */
    public ViewState(char i) {
        kind = 1;
    }

    /**
     * count takes c; for example new ViewState(3, 'x') gives getCount() 3 and getWidth() -1.
     */
    public ViewState(int c, char j) {
        count = c;

    }

    /**
     * An int with a short selects width; the short value itself is ignored.
     */
    public ViewState(int i, short s) {
        this.width = i;

    }

    /**
     * The short is ignored; checked becomes true.
     */
    public ViewState(short j) {
        this.checked = true;
    }

    /**
     * The boolean is ignored; position takes i.
     */
    public ViewState(int i, boolean j) {
        this.position = i;

    }

    /**
     * Two ints set both offsets; new ViewState(10, 20) gives getOffsetX() 10 and getOffsetY() 20.
     * An int literal second argument always lands here, so the short and byte forms need a cast.
     */
    public ViewState(int i, int j) {
        offsetX = i;
        offsetY = j;
    }

    /**
     * A String with a char sets label; with a short it sets link, and with a byte it sets name.
     */
    public ViewState(String t, char j) {
        this.label = t;
    }

    public ViewState(String t, short s) {
        this.link = t;

    }

    /**
     * The boolean is ignored; version becomes 0 instead of -1.
     */
    public ViewState(boolean j) {
        this.version = 0;


    }

    /**
     * mode takes i, replacing the -2 default.
     */
    public ViewState(int i, byte j) {
        this.mode = i;

    }

    /**
     * The byte is ignored; secure becomes true.
     */
    public ViewState(byte j) {
        this.secure = true;

    }

    public ViewState(String t) {
        this.hasText = true;
        this.text = t;
    }

    /**
     * The first boolean goes to visible and the second to enabled; state is fixed at 1, and the
     * ints fill offsetX then offsetY.
     */
    public ViewState(boolean i, boolean b, String l, boolean e, int bb, int n, String d) {
        this.enabled = b;
        this.visible = i;
        this.link = l;
        this.expanded = e;
        this.state = 1;
        this.offsetX = bb;
        this.offsetY = n;
        this.label = d;
    }

    public ViewState(HashMap document) {
        this.values = document;
    }

    public ViewState(int i) {
        this.limit = i;
    }

    /**
     * The no-argument form sets level to 1 and leaves every other field at its default.
     */
    public ViewState() {
        this.level = 1;
    }

    public ViewState(String link, byte fgg) {
        this.name = link;
    }

    public ViewState(String title, String subtitle, int index) {
        this.title = title;
        this.subtitle = subtitle;
        this.index = index;
    }

    /**
     * The byte array is ignored; only flags is stored.
     */
    public ViewState(int value, byte[] target) {
        this.flags = value;
    }



    public final int getLevel() {
        return level;
    }

    /**
     * Separates a ViewState(String) holding "" from one whose text was never set.
     */
    public final boolean hasText() {
        return hasText;
    }

    public final String getText() {
        return text;
    }

    public final int getLimit() {
        return limit;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final int getIndex() {
        return index;
    }

    public final int getWidth() {
        return width;
    }

    public final int getMode() {
        return mode;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final HashMap getValues() {
        return values;
    }

    public final String getLink() {
        return link;
    }

    public final boolean isSecure() {
        return secure;
    }

    public final int getCount() {
        return count;
    }

    public final int getKind() {
        return kind;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final boolean isExpanded() {
        return expanded;
    }

    public final int getState() {
        return state;
    }

    public final int getPosition() {
        return position;
    }

    public final int getVersion() {
        return version;
    }

    public final int getOffsetY() {
        return offsetY;
    }

    public final int getOffsetX() {
        return offsetX;
    }

    public final String getLabel() {
        return label;
    }

    public final String getName() {
        return name;
    }

    public final int getFlags() {
        return flags;
    }
}
