/*
 * Two JSON readers that never throw: one pulls top-level fields out as strings, the other maps
 * JSON to a given type with a shared Gson instance.
 */
package com.game.sdk.util.okhttputils;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class GsonUtil {

    private static Gson gson = new Gson();

    /**
     * 取出最外层各个key的值（对象按JSON文本返回），不是JSON时返回空Map
     */
    public static Map<String, String> getJsonListFromKeys(String json, String[] keys) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            for (String key : keys) {
                if (object.has(key)) {
                    // optString turns numbers and nested values into text, for example {"code":1}
                    // gives "1". Absent keys are left out of the map rather than mapped to null.
                    map.put(key, object.optString(key));
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * 按Class或TypeToken的类型解析，解析不了返回null
     */
    public static Object getObjectOrListFromGson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            // Null or empty text returns null without calling Gson.
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
