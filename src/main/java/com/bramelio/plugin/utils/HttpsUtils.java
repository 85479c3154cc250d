/*
 * Posts a UTF-8 text body with one OkHttpClient shared by every call and returns the trimmed
 * reply, or null on failure.
 */
package com.bramelio.plugin.utils;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpsUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 以UTF-8文本POST报文
     *
     * @return 去掉首尾空白的应答报文，通讯失败时返回null
     */
    public static String post(String url, String body) {
        // Try-with-resources closes the response on every path. A non-2xx status and any exception
        // both return null, so callers cannot tell them apart.
        try (Response response = client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body)).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            return response.body().string().trim();
        } catch (Exception e) {
            return null;
        }
    }
}
