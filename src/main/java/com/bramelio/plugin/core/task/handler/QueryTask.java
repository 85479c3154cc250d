/*
 * Posts already prepared ciphertext to the transaction query URL and builds its own TaskMessage
 * without the BaseTask helpers. A null reply or the status A003/A004 triggers a recursive re-run
 * with the same ciphertext. One retry counter covers both cases and allows two re-runs. Exceptions
 * are not caught here and reach the caller.
 */
package com.bramelio.plugin.core.task.handler;

import com.bramelio.plugin.conf.UrlConfig;
import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.core.task.handler.api.TaskHandler;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.util.HashMap;

/**
 * 交易结果查询任务
 *
 */
public final class QueryTask implements TaskHandler {

    /**
     * Never reset, so a reused instance starts with the count left by earlier queries.
     */
    private int retryCount;

    private com.bramelio.plugin.core.task.TaskRunner context;

    private TaskMessage message = null;
    private IPPackDataManager packManager = null;

    public QueryTask(com.bramelio.plugin.core.task.TaskRunner context) {
        this.context = context;
        this.message = new TaskMessage();
        packManager = IPPackDataManager.getInstance();
    }

    @Override
    public final TaskMessage execute(final String... data) {
        context.updateLoadingText("查询交易结果...");

        String ciphertext = data[0];
        String api = UrlConfig.getQueryUrl();
        String response = postWithRetry(api, ciphertext);
        // Network retries wait 1000 ms, then 2000 ms; the third failure fills the timeout fields
        // directly.
        if (response == null) {
            if (retryCount >= 2) {
                message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
                message.respCode = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT.getCode();
                message.errorCode = BRAMELIO_ERROR_CODE.PE002.name();
                message.respMsg = BRAMELIO_ERROR_CODE.PE002.getErrorMsg();
                return message;
            }
            ++retryCount;
            delay(retryCount * 1000);
            return execute(ciphertext);
        }

        HashMap resMap = packManager
                .unpackBramelioResp(response);
        // Only A002 is handled as an error; any other responseCode goes on to the status check and
        // ends in buildSuccess.
        if (((String) resMap.get("responseCode")).equals("A002")) {
            String resCode = "";
            String[] errInfo = null;
            resCode = (String) resMap.get("responseCode");
            if (resMap.containsKey("responseMsg")) {
                // Unlike the BaseTask parsing, the message is not URL-decoded and extra parts are
                // ignored. 'E05#bad#x' gives code E05 and message bad. 'bad' alone gives resCode
                // and bad, and so does 'E05#' give resCode and E05.
                errInfo = ((String) resMap.get("responseMsg")).split("#");
                if (errInfo.length < 2) {
                    errInfo = new String[]{resCode, errInfo[0]};
                }
            } else {
                errInfo = new String[]{"A002", "未知错误"};
            }

            message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
            message.respCode = resCode;
            message.errorCode = errInfo[0];
            message.respMsg = errInfo[1];
            message.mask = resMap;
            return message;
        }

        // The copy means the map stored in mask is a separate map from resMap.
        HashMap resultMap = new HashMap();
        resultMap.putAll(resMap);
        String transStatus = (String) resMap.get("transStatus");
        // A missing transStatus throws NullPointerException. After the retries run out, a reply
        // still at A003 or A004 is returned as success.
        if (transStatus.equals("A003") || transStatus.equals("A004")) {
            if (retryCount >= 2) {
                return buildSuccess(resultMap);
            }
            delay(200);
            retryCount++;
            return execute(ciphertext);
        }
        return buildSuccess(resultMap);
    }

    private TaskMessage buildSuccess(final HashMap map) {
        String resCode = (String) map.get("responseCode");
        message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        message.respCode = resCode;
        message.mask = map;
        return message;
    }

    private static String postWithRetry(final String api,
                                        final String ciphertext) {
        String response = null;
        // The body runs once; a failed reply sleeps one second before the loop ends, and the
        // failure marker becomes null.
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

    /**
     * An interrupt ends the wait early and is reported to the merchant route manager.
     */
    private static void delay(final int delayMillis) {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            LogUtils.w("延迟时间方法异常");
            MerchantRouteManager.getInstance().callMerchantThrowable(e);
        }
    }

}
