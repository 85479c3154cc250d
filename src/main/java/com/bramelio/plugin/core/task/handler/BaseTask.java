/*
 * Base for task handlers that turn a server reply into a TaskMessage. execute works as a template:
 * the subclass's buildRequest produces the text that is unpacked, and isFailed decides between the
 * error and success builders. A null from buildRequest becomes a timeout. Every builder writes
 * into one TaskMessage owned by the task and returns that same object.
 */
package com.bramelio.plugin.core.task.handler;

import android.text.TextUtils;

import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_ERROR_CODE;
import com.bramelio.plugin.conf.flags.BRAMELIO_STATUS_CODE;
import com.bramelio.plugin.core.task.handler.api.TaskHandler;
import com.bramelio.plugin.core.task.dto.TaskMessage;
import com.bramelio.plugin.log.LogUtils;
import com.bramelio.plugin.manager.pack.IPPackDataManager;
import com.bramelio.plugin.manager.route.MerchantRouteManager;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 任务基类
 *
 */
public abstract class BaseTask implements TaskHandler {

    protected com.bramelio.plugin.core.task.TaskRunner context;

    /**
     * Shared by all builders. Each builder sets only its own fields, so values from an earlier
     * result on the same task, such as mask or errorCode, stay in place.
     */
    private TaskMessage message = null;
    protected IPPackDataManager packManager = null;

    public BaseTask(com.bramelio.plugin.core.task.TaskRunner context) {
        this.context = context;
        message = new TaskMessage();
        packManager = IPPackDataManager.getInstance();
    }

    @Override
    public TaskMessage execute(final String... data) {
        context.updateLoadingText("订单处理中...");
        // The returned string goes straight to unpackBramelioResp, so it must be text that method
        // can parse.
        String reqCipherText = buildRequest(data);
        if (reqCipherText == null) {
            return timeoutResult();
        }

        HashMap resMap = packManager
                .unpackBramelioResp(reqCipherText);
        if (this.isFailed(resMap)) {
            return buildResult(resMap);
        }
        return buildSuccess(resMap);
    }

    protected abstract String buildRequest(final String... data);

    protected final TaskMessage timeoutResult() {
        message.status = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT;
        message.respCode = BASIC_STATUS_CODE.HANDLE_NET_TIME_OUT.getCode();
        message.errorCode = BRAMELIO_ERROR_CODE.PE002.name();
        message.respMsg = BRAMELIO_ERROR_CODE.PE002.getErrorMsg();
        return message;
    }

    /**
     * Sets HANDLE_ERROR and splits the URL-decoded responseMsg into an error code and a message.
     * Without responseMsg, the pair is PE011 with a fixed unknown-error text. A null responseCode
     * throws NullPointerException.
     */
    protected final TaskMessage buildResult(final HashMap map) {
        String resCode = "";
        String[] errInfo = null;
        resCode = (String) map.get("responseCode");
        boolean flag = resCode.equals("A002");
        if (flag ? map.containsKey("responseMsg") : map
                .containsKey("responseMsg")) {
            errInfo = parseErrorInfo(resCode, URLDecoder
                    .decode((String) map.get("responseMsg")));
        } else {
            errInfo = new String[]{BRAMELIO_ERROR_CODE.PE011.name(),
                    "未知错误"};
        }

        message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
        message.respCode = resCode;
        message.errorCode = errInfo[0];
        message.respMsg = errInfo[1];
        message.mask = map;
        return message;

    }

    protected final TaskMessage errorResult(final String errCode,
                                            final String errMsg) {
        message.status = BASIC_STATUS_CODE.HANDLE_ERROR;
        message.respCode = BASIC_STATUS_CODE.HANDLE_ERROR.getCode();
        message.errorCode = errCode;
        message.respMsg = errMsg;
        return message;
    }

    /**
     * errorCode and respMsg keep whatever values they held before.
     */
    protected final TaskMessage buildSuccess(final HashMap map) {
        String resCode = (String) map.get("responseCode");
        message.status = BASIC_STATUS_CODE.HANDLE_SUCCESS;
        message.respCode = resCode;
        message.mask = map;
        return message;
    }

    protected boolean isFailed(final HashMap map) {
        return !((String) map.get("responseCode"))
                .equals(BRAMELIO_STATUS_CODE.SUCCESS.getCode());
    }

    /**
     * Same single-attempt post as in the subclasses: the loop runs once, a failed reply waits one
     * second, and the failure marker is returned as null.
     */
    protected String postWithRetry(final String api, final String ciphertext) {
        String response = null;
        for (int i = 0; i <= 0; i++) {
            LogUtils.i("url = " + api + "     data = " + ciphertext);
            response = com.bramelio.plugin.utils.HttpsUtils.post(api, ciphertext);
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
     * Prefixes resCode when respMsg has no '#', then requires exactly two parts. With resCode
     * A002: 'E01#bad' gives [E01, bad], and 'bad' becomes 'A002#bad' and gives [A002, bad].
     * 'a#b#c' gives [PE011, a#b#c]. 'E01#' splits into one part because split drops the trailing
     * empty string, so it gives [PE011, E01#].
     */
    private static String[] parseErrorInfo(String resCode, String respMsg) {
        if (!respMsg.contains("#") && !TextUtils.isEmpty(resCode)) {
            respMsg = resCode + "#" + respMsg;
        }
        String[] errArray = respMsg.split("#");
        if (errArray.length == 2) {
            return errArray;
        } else {
            return new String[]{BRAMELIO_ERROR_CODE.PE011.name(),
                    respMsg};
        }
    }

}
