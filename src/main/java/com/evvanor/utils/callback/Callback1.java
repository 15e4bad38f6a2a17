/*
 * Generic one-argument callback; DialogUtil passes it the user's choice.
 */
package com.evvanor.utils.callback;

/**
 * 单参数回调
 */
public interface Callback1<T> {
    void onCallBack(T data);
}
