package com.talnenix.varzeshonline.assistance;

import org.json.JSONObject;

/**
 * Event for loaded results, one constructor per purpose like ViewState. Unset ints read -1.
 */
public final class ResultEvent {

    private Object data;
    private int type = -1;
    private String url;
    private JSONObject content;
    private int code = -1;

    /**
     * Nothing but a signal, e.g. that the header image has loaded.
     */
    public ResultEvent() {
    }

    /**
     * A JSON answer (JSONArray or JSONObject, or null) with its request type, e.g. 0 league list,
     * 1 fixtures, 2 table, 3 done, 10 table page, 666 nothing stored; url is the follow-up request.
     */
    public ResultEvent(Object data, int type, String url) {
        this.data = data;
        this.type = type;
        this.url = url;
    }

    /**
     * The live results answer.
     */
    public ResultEvent(JSONObject content) {
        this.content = content;
    }

    /**
     * A command to the detail page, e.g. 1 cancels its load, 213 shows refreshing.
     */
    public ResultEvent(int code) {
        this.code = code;
    }

    public final Object getData() {
        return data;
    }

    public final int getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }

    public final JSONObject getContent() {
        return content;
    }

    public final int getCode() {
        return code;
    }
}
