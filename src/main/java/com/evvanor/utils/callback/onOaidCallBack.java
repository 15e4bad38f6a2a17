/*
 * Receives the OAID text; OaidUtil always delivers an empty string.
 */
package com.evvanor.utils.callback;

/**
 * OAID获取结果回调
 */
public interface onOaidCallBack {
    void OnResult(String oaid);
}
