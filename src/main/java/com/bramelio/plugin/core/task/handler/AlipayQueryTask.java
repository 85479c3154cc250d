/*
 * Queries a trade result by encrypting the request once with the configured RSA public key,
 * posting it, and unpacking and signature-checking the reply. The reply is then mapped to a
 * TaskMessage through the BaseTask builders. A network failure or the trade statuses A003/A004
 * re-run execute recursively. Both causes share one retry counter, so together they allow at most
 * two extra attempts.
 */
package com.bramelio.plugin.core.task.handler;

import com.bramelio.plugin.conf.ExceptionHandler;
import com.bramelio.plugin.conf.UrlConfig;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_STATUS_CODE;
import com.bramelio.plugin.core.crypto.RsaUtils;
import com.bramelio.plugin.core.crypto.SignatureVerifier;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.util.HashMap;

public final class AlipayQueryTask extends BaseTask {

    /**
     * Counts re-executions for both causes and is never reset, so a reused instance starts with
     * the count left by earlier queries.
     */
    private int retryCount;
    /**
     * Stops the recursive calls, which pass the already encrypted text, from encrypting it a
     * second time.
     */
    private boolean requestEncrypted;

    public AlipayQueryTask(com.bramelio.plugin.core.task.TaskRunner context) {
        super(context);
    }

    @Override
    public final TaskMessage execute(String... data) {
        try {
            context.updateLoadingText("查询交易结果...");
            String reqCipherText = data[0];
            if (!requestEncrypted) {
                reqCipherText = RsaUtils.encryptByPublicKey(com.bramelio.plugin.conf.KeyConfig.getPublicKey(),
                        reqCipherText.getBytes());
                requestEncrypted = true;
            }

            LogUtils.i("请求的原始报文 = " + reqCipherText);

            String resCipherText = postWithRetry(
                    UrlConfig.getAlipayQueryUrl(), reqCipherText);
            // Null means no usable reply: retries wait 100 ms, then 200 ms, and a third failure
            // returns the timeout result.
            if (resCipherText == null) {
                if (retryCount >= 2) {
                    return timeoutResult();
                }
                ++retryCount;
                delay(retryCount * 100);
                return execute(reqCipherText);
            }

            HashMap resMap = IPPackDataManager
                    .unpackAlipayisvResp(resCipherText);

            String verifyText = IPPackDataManager.packToCheckSign(resMap);
            LogUtils.i("验签的报文 = " + verifyText);

            // The signature is checked over text rebuilt from the unpacked fields, using the same
            // public key that encrypted the request.
            boolean verifyRes = SignatureVerifier.verify(verifyText,
                    (String) resMap.get("signature"),
                    com.bramelio.plugin.conf.KeyConfig.getPublicKey());
            if (!verifyRes) {
                return errorResult(BRAMELIO_ERROR_CODE.PE011.name(),
                        BRAMELIO_ERROR_CODE.PE011.getErrorMsg());
            }

            String resCode = (String) resMap.get("responseCode");
            if (!BRAMELIO_STATUS_CODE.SUCCESS.getCode().equals(resCode)) {
                return buildResult(resMap);
            }

            String transStatus = (String) resMap.get("tradeStatus");
            // A003 and A004 are queried again after 200 ms. Once the retries are used up, the last
            // reply is returned as success even though its status is still one of these two.
            if ("A003".equals(transStatus) || "A004".equals(transStatus)) {
                if (retryCount >= 2) {
                    return buildSuccess(resMap);
                }
                delay(200);
                retryCount++;
                return execute(reqCipherText);
            }
            return buildSuccess(resMap);
        } catch (Exception e) {
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
            e.printStackTrace();
            ExceptionHandler.handle(e);
            return timeoutResult();
        }
    }

    @Override
    protected final boolean isFailed(HashMap map) {
        return !((String) map.get("responseCode"))
                .equals(BRAMELIO_STATUS_CODE.SUCCESS.getCode());
    }

    @Override
    protected final String postWithRetry(final String api,
                                         final String ciphertext) {
        String response = null;
        // The loop body runs exactly once. On a null or failure-marker reply it logs, sleeps one
        // second and exits, and the marker is then mapped to null so the caller sees a single
        // failure value.
        for (int i = 0; i <= 0; i++) {
            response = com.bramelio.plugin.utils.HttpsUtils.post(api,
                    ciphertext);
            if (response == null
                    || response
                    .equals("中小开发者HTTPS服务通讯失败")) {
                LogUtils.i("重发消息次数:" + (i + 1));
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    MerchantRouteManager.getInstance().callMerchantThrowable(e);

                }
                continue;
            }

            LogUtils.i("接收到原报文: " + response);
            return response;
        }
        if ("中小开发者HTTPS服务通讯失败"
                .equals(response)) {
            return null;
        }
        return response;
    }

    @Override
    protected final String buildRequest(final String... data) {
        return null;
    }

    private static void delay(final int delayMillis) {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            LogUtils.w("延迟时间方法异常");
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
        }
    }

}
