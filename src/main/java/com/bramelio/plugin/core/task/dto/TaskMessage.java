/*
 * Result of one task: its status, the server's reply code, error code and message, and the whole
 * parsed reply map.
 */
package com.bramelio.plugin.core.task.dto;

import com.bramelio.plugin.conf.flags.BASIC_STATUS_CODE;

import java.util.HashMap;

/**
 * 任务结果，mask 为解析出的整个应答
 *
 */
public class TaskMessage {

    public BASIC_STATUS_CODE status;
    public String respCode;
    public String errorCode;
    public String respMsg;
    public HashMap mask;
}
