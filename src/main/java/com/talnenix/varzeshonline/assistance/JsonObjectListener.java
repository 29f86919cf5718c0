package com.talnenix.varzeshonline.assistance;

import org.json.JSONObject;

final class JsonObjectListener implements com.a.a.x {

    @Override
    public final void a(Object response) {
        JSONObject jsonResult = (JSONObject) response;
        // Exceptions while passing the ResultEvent on are dropped.
        try {
            a.a.a.c_2.a().c(new ResultEvent(jsonResult));
        }catch (Exception e){

        }
    }
}
