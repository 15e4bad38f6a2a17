/*
 * Receives ad display outcomes, each as an int code with a message.
 */
package com.evvanor.common.qxad.impl;

/**
 * 广告展示结果回调
 */
public interface AdShowCallBack {
    void adShowSuccess(int code, String msg);

    void adShowFailed(int code, String msg);

    void adShowMsg(int code, String msg);
}
