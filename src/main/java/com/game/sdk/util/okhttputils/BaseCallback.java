/*
 * Request callback base: parseNetworkResponse runs on the network thread, then one of onResponse
 * or onError runs on the main thread. dataKeyDesc is overwritten with the API name before each
 * request.
 */
package com.game.sdk.util.okhttputils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调基类：parseNetworkResponse 在网络线程解析，onResponse/onError 在主线程回调
 */
public abstract class BaseCallback<T> {

    //返回JSON中数据的key，以及日志标记
    protected String dataKey = "data";
    protected String dataKeyDesc = "";

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onResponse(T response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
