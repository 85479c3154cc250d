/*
 * Sends every SDK API call through one shared OkHttpClient with 15-second connect and read
 * timeouts. get puts the parameters in the query string and post sends them as a form body; both
 * build the URL from getBaseUrl plus the API name and hand off to execute. execute enqueues the
 * call and parses successful responses on OkHttp's thread. It then posts onResponse or onError to
 * the main looper, so callback bodies run on the main thread. Error statuses, network failures and
 * parse exceptions all end in onError.
 */
package com.game.sdk.util.okhttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.sdk.util.Constants;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：GET参数拼在地址上，POST按表单提交；在网络线程解析，回到主线程回调
 */
public class OkhttpRequestUtil {

    /**
     * A single shared client lets all calls reuse its connection pool and dispatcher threads.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public static <T> void get(Context context, String api, Map<String, Object> params, TCallback<T> callback) {
        // HttpUrl.parse returns null for text that is not a valid http or https URL, so base plus
        // api must form one.
        HttpUrl.Builder builder = HttpUrl.parse(getBaseUrl(context) + api).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf makes a null value the text "null"; addQueryParameter handles the
            // encoding.
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        execute(new Request.Builder().url(builder.build()).build(), api, callback);
    }

    public static <T> void post(Context context, String api, Map<String, Object> params, TCallback<T> callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        execute(new Request.Builder().url(getBaseUrl(context) + api).post(builder.build()).build(), api, callback);
    }

    /**
     * 设置过服务器地址（Constants.CONFIG 里的 Constants.SYSTEM_IP）时用它，否则用 Constants.BASE_URL
     */
    public static String getBaseUrl(Context context) {
        // Example: with no saved address the result is Constants.BASE_URL.
        String ip = context.getSharedPreferences(Constants.CONFIG, Context.MODE_PRIVATE).getString(Constants.SYSTEM_IP, "");
        return TextUtils.isEmpty(ip) ? Constants.BASE_URL : ip;
    }

    private static <T> void execute(Request request, String api, final TCallback<T> callback) {
        // This field is overwritten on every request, so one callback instance should not serve
        // overlapping requests.
        callback.dataKeyDesc = api;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Any status outside 200–299 becomes an error, for example 500 gives
                        // "response code 500".
                        sendError(call, new IOException("response code " + response.code()), callback);
                        return;
                    }
                    // Parsing happens on OkHttp's thread so the main thread does no JSON work; the
                    // id passed is always 0.
                    final T result = callback.parseNetworkResponse(response, 0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // The response is closed in finally, even after a parse exception, so
                    // parseNetworkResponse must finish reading the body before it returns.
                    response.close();
                }
            }
        });
    }

    /**
     * Errors are posted to the main looper as well, so onError runs on the same thread as
     * onResponse.
     */
    private static <T> void sendError(final Call call, final Exception e, final TCallback<T> callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
