/*
 * 替身：支付插件 com.bramelio.plugin 查询交易结果的支付网关（计费服务端）。127.0.0.1 上的 HTTP 服务，数据都在内存里。
 * 启动时生成 RSA-2048 密钥对：公钥交给插件的 KeyConfig，私钥解密 alipayQuery 的请求并给应答签名。
 * query：表单 mhtOrderNo=… → 表单应答 responseCode、transStatus（值经 URL 编码）；
 * alipayQuery：RsaUtils 的 Base64 密文（明文是表单 out_trade_no=…）→ JSON 应答 responseCode、tradeStatus，
 * signature 是按 IPPackDataManager.packToCheckSign 的原文做的 SHA1withRSA 签名；解不开的请求答 A002（同样签名）。
 * 交易一律未支付（A003 处理中），除非测试自己调用 markPaid / markFailed。
 * 测试调用 setCommFailure(true) 后，每个请求都答网关的通讯失败文本。
 */
package com.gamehub.gateway;

import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import javax.crypto.Cipher;

public class PayGatewayServer {

    private final HttpServer server;
    private final KeyPair keys;
    private final Set<String> paid = new HashSet<>();
    /** 交易号 → 失败信息 "错误码#错误信息"（可为 null） */
    private final Map<String, String> failed = new HashMap<>();
    /** 交易号 → 查询次数 */
    private final Map<String, Integer> queries = new HashMap<>();
    private volatile boolean commFailure;

    public PayGatewayServer() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** 写进插件 UrlConfig.setBaseUrl 的地址 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** 写进插件 KeyConfig.setPublicKey 的公钥（Base64 X.509） */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    public synchronized void markPaid(String tradeNo) {
        paid.add(tradeNo);
    }

    /** 交易失败，error 为 "错误码#错误信息"，null 时应答不带 responseMsg */
    public synchronized void markFailed(String tradeNo, String error) {
        failed.put(tradeNo, error);
    }

    /** 为 true 时每个请求都答 "中小开发者HTTPS服务通讯失败" */
    public void setCommFailure(boolean commFailure) {
        this.commFailure = commFailure;
    }

    public synchronized int queries(String tradeNo) {
        return queries.getOrDefault(tradeNo, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = commFailure ? "中小开发者HTTPS服务通讯失败"
                    : "/query".equals(exchange.getRequestURI().getPath()) ? query(body) : alipayQuery(body);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String query(String body) {
        StringJoiner form = new StringJoiner("&");
        for (Map.Entry<String, String> e : status(form(body).get("mhtOrderNo"), "transStatus").entrySet()) {
            form.add(e.getKey() + "=" + URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private String alipayQuery(String body) throws GeneralSecurityException {
        Map<String, String> answer;
        try {
            answer = status(form(decrypt(body)).get("out_trade_no"), "tradeStatus");
        } catch (GeneralSecurityException e) {
            answer = new LinkedHashMap<>();
            answer.put("responseCode", "A002");
            answer.put("responseMsg", "PE003#请求报文解密失败");
        }
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(IPPackDataManager.packToCheckSign(new HashMap<>(answer)).getBytes(StandardCharsets.UTF_8));
        answer.put("signature", Base64.getEncoder().encodeToString(signer.sign()));
        return new Gson().toJson(answer);
    }

    /** 交易的应答字段：失败为 A002 和失败信息，否则 A001 和交易状态（已支付 A001，未支付 A003） */
    private synchronized Map<String, String> status(String tradeNo, String statusKey) {
        queries.merge(tradeNo, 1, Integer::sum);
        Map<String, String> answer = new LinkedHashMap<>();
        if (failed.containsKey(tradeNo)) {
            answer.put("responseCode", "A002");
            if (failed.get(tradeNo) != null) {
                answer.put("responseMsg", failed.get(tradeNo));
            }
        } else {
            answer.put("responseCode", "A001");
            answer.put(statusKey, paid.contains(tradeNo) ? "A001" : "A003");
        }
        return answer;
    }

    /** RsaUtils 的密文按 256 字节分块解密 */
    private String decrypt(String body) throws GeneralSecurityException {
        byte[] data = Base64.getMimeDecoder().decode(body);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += 256) {
            out.writeBytes(cipher.doFinal(data, i, Math.min(256, data.length - i)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** 请求的表单与插件的表单应答同一格式 */
    private static Map<String, String> form(String text) {
        return IPPackDataManager.getInstance().unpackBramelioResp(text);
    }
}
