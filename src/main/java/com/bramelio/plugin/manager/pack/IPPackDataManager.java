/*
 * Turns gateway replies into maps and builds the text that their signatures cover. Form replies go
 * through the singleton's unpackBramelioResp and JSON replies through the static
 * unpackAlipayisvResp. packToCheckSign then rebuilds a canonical k=v string from either map for
 * signature verification.
 */
package com.bramelio.plugin.manager.pack;

import com.bramelio.plugin.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应答报文的解包与验签原文
 *
 */
public final class IPPackDataManager {

    private static IPPackDataManager instance;

    public static synchronized IPPackDataManager getInstance() {
        if (instance == null) {
            instance = new IPPackDataManager();
        }
        return instance;
    }

    /**
     * 表单应答 k1=v1&k2=v2，值经过URL编码
     */
    public HashMap unpackBramelioResp(String resp) {
        // Example: a=1&b=x%20y&c gives a→1, b→x y and c→empty. A later pair with the same key
        // overwrites the earlier one.
        HashMap map = new HashMap();
        for (String pair : resp.split("&")) {
            // The limit of 2 keeps any further = inside the value, so k=a=b maps k to a=b.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1]) : "");
        }
        return map;
    }

    /**
     * JSON应答（单层对象）
     */
    public static HashMap unpackAlipayisvResp(String resp) {
        HashMap map = new HashMap();
        // Invalid JSON only prints the stack trace, and whatever keys were read before the failure
        // are returned.
        try {
            JSONObject json = new JSONObject(resp);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 验签原文：按键名排序，去掉 signature 和空值，k=v 以 & 连接
     */
    public static String packToCheckSign(HashMap map) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so the output does not depend on HashMap order.
        for (Object o : new TreeMap(map).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String value = (String) entry.getValue();
            // The signature field, blank values and the text null are left out of the string.
            // Example: {b=2, a=1, signature=x, c=empty} gives a=1&b=2. Values are cast to String,
            // so the map must hold only strings.
            if ("signature".equals(entry.getKey()) || StringUtils.isBlank(value) || "null".equals(value)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(value);
        }
        return sb.toString();
    }
}
