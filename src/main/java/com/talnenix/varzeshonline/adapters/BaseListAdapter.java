package com.talnenix.varzeshonline.adapters;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list adapter over row maps, as the list loaders and item clicks need it: the rows to add to,
 * and the news ids of the rows in order.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract ArrayList getItems();

    /**
     * The "id" of each row as an Integer.
     */
    public ArrayList<Integer> getItemIds() {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (Object item : getItems())
            ids.add(Integer.valueOf(Integer.parseInt((String) ((HashMap) item).get("id"))));
        return ids;
    }
}
