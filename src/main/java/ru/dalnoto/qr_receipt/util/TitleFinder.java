/*
 * Picks a title for a text by scoring regex dictionaries listed in an asset. The constructor loads
 * the list once. find loads each enabled dictionary's file, counts the templates that match, and
 * writes that count into the shared list entry as "counter". It then reloads the file of the
 * highest-scoring entry and returns its "title", or "" when nothing matches.
 */
package ru.dalnoto.qr_receipt.util;

import android.content.Context;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TitleFinder {

    private Context context;
    private FileUtils fileUtils;
    private JSONArray distsList = new JSONArray();

    private static final String DICTS_LIST = "DistsList.json";

    public static final String CLASS_NAME = "TitleFinder";

    public TitleFinder(Context context){
        this.context = context;
        fileUtils = new FileUtils(context);
        // If the list asset is missing or not valid JSON, the list stays empty and find always
        // returns "".
        try {distsList = new JSONArray(fileUtils.LoadData(DICTS_LIST));
        } catch (JSONException e) { e.printStackTrace(); }
    }

    public String find(String body){

        for (int i = 0; i < distsList.length(); i++) {
            try {
                JSONObject current = distsList.getJSONObject(i);
                if(current.getBoolean("enabled")) {
                    JSONObject data = new JSONObject(fileUtils.LoadData(current.getString("file")));
                    JSONArray tpls = data.getJSONArray("tpls");
                    int counter = 0;
                    for (int j = 0; j < tpls.length(); j++) {
                        String re = tpls.getString(j);
                        // Pattern.matches needs the whole body to match, and the (?i) prefix makes
                        // the match case-insensitive.
                        if(Pattern.matches("(?i)"+re, body)) {
                            counter += 1;
                        }
                    }
                    current.put("counter", counter);
                }
            } catch (JSONException e) { e.printStackTrace(); } }

        int matchIndex = -1;
        int matchCount = 0;
        for (int i = 0; i < distsList.length(); i++) {
            try {
                JSONObject current = distsList.getJSONObject(i);
                // Strict greater-than means ties go to the earliest entry and zero counts never
                // win. For example, counts 2, 3, 3 pick index 1.
                if(current.optInt("counter",0) > matchCount) {
                matchCount = current.optInt("counter",0);
                matchIndex = i; }
            } catch (Exception e) { e.printStackTrace(); } }

        if (matchIndex >= 0) {      // В списке есть совпадения
            try {
                JSONObject matchObj = distsList.getJSONObject(matchIndex);  // Совпавший в списке
                JSONObject data = new JSONObject(fileUtils.LoadData(matchObj.getString("file")));   // Данные файла совпавшего словаря
                return data.getString("title");
            } catch (Exception e) { e.printStackTrace(); } }

        return "";
    }

}
