/*
 * Flattens one recognition result string into plain text, keeping only the best candidate of each
 * segment.
 */
package com.torbetro.hushi.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads iFlytek speech recognition results.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every segment: ws[i].cw[0].w. e.g.
     * {"ws":[{"cw":[{"w":"护士"}]},{"cw":[{"w":"考试"}]}]} gives "护士考试". Text that is not
     * such JSON gives what was read before the fault.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only cw[0] is taken, so the other candidates are dropped. A segment with an
                // empty cw array throws and ends the loop, keeping the words read so far.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // The exception is caught so the caller still gets the partial text instead of an
            // error.
            e.printStackTrace();
        }
        return ret.toString();
    }
}
