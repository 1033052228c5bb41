package com.lorlatix.health.tnjfufisheries;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GamesJSONParser {

    // turns the reply of bettermgt.php, a JSON array of {id, title, image}, into the items it lists
    public static List<Games> parseData(String content) {
        List<Games> gamesList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(content);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                gamesList.add(new Games(obj.getString("id"), obj.getString("title"), obj.getString("image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gamesList;
    }
}
