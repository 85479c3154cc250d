/*
 * 替身：SDK 后端（游戏的服务器）。127.0.0.1 上的 HTTP 服务（com.sun.net.httpserver），数据都在内存里。
 * 按 ServiceInterface 的常量路由，参数来自地址或表单，应答是 TCallback 解析的格式：
 * {"data":…,"public_response":{"code":…},"sign":""}，code 20000 为成功；不签名（sdkVersion 低于 440）。
 */
package com.gamehub.backend;

import com.game.sdk.util.okhttputils.ServiceInterface;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BackendServer {

    /** 接口出错时的应答：code 和给用户看的 sub_msg */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        Object handle(Map<String, String> params) throws ApiError;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Api> routes = new HashMap<>();

    /** 游戏的SDK配置（GameKefu），测试可以改 */
    public final Map<String, Object> gameConfig = new LinkedHashMap<>();

    public BackendServer() throws IOException {
        gameConfig.put("group", "");
        gameConfig.put("hide_zxzx", 0);
        gameConfig.put("onereg", "0");
        gameConfig.put("tel", "");
        gameConfig.put("qq", "");
        gameConfig.put("ttbrate", 10);
        gameConfig.put("notice", "");
        gameConfig.put("libaoshow", 0);
        gameConfig.put("is_role_report", 0);
        gameConfig.put("is_bt", 1);
        gameConfig.put("fast_reg", 1);
        routes.put(ServiceInterface.getGameMsg, this::gameMsg);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v4/", this::dispatch);
        server.start();
    }

    /** 写进 SDK 服务器地址设置（Constants.SYSTEM_IP）的地址 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v4/";
    }

    public void stop() {
        server.stop(0);
    }

    private Object gameMsg(Map<String, String> p) throws ApiError {
        game(p, "gameid");
        return gameConfig;
    }

    /** 游戏id 必须是数字 */
    private static String game(Map<String, String> p, String key) throws ApiError {
        String id = p.getOrDefault(key, "");
        if (!id.matches("\\d+")) {
            throw new ApiError(40001, "游戏不存在");
        }
        return id;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/v4/".length());
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        String data;
        int code = 20000;
        try {
            Api handler = routes.get(api);
            if (handler == null) {
                throw new ApiError(40400, "接口不存在");
            }
            data = gson.toJson(handler.handle(params));
        } catch (ApiError e) {
            code = e.code;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("code", code);
            error.put("sub_msg", e.getMessage());
            data = gson.toJson(error);
        }
        String body = "{\"data\":" + data + ",\"public_response\":{\"code\":" + code + ",\"msg\":\""
                + (code == 20000 ? "success" : "fail") + "\"},\"sign\":\"\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
