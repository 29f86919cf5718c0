package com.talnenix.varzeshonline.adapters;

/**
 * One navigation drawer row: title, icon and the item id the click handler switches on.
 */
public final class DrawerItem {

    private final String title;
    private final int iconResource;
    private final Integer id;

    public DrawerItem(String title, int iconResource, Integer id) {
        this.title = title;
        this.iconResource = iconResource;
        this.id = id;
    }

    public final String getTitle() {
        return title;
    }

    public final int getIconResource() {
        return iconResource;
    }

    public final Integer getId() {
        return id;
    }
}
