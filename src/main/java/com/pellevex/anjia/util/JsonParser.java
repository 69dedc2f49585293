/*
 * Joins, in order, the "w" text of the first "cw" entry of each element of the "ws" array into one
 * string.
 */
package com.pellevex.anjia.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析：把 ws[].cw[0].w 依次拼成文字
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject result = new JSONObject(json);
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
