/*
 * Two asynchronous hooks, each taking an Activity and reporting back through Callback1 instead of
 * returning a value.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.utils.callback.Callback1;

/**
 * 用户协议与隐私协议
 */
public interface ISecret {
    void onUserAgreement(Activity activity, Callback1 callback1);

    void showPrivacy(Activity activity, Callback1 callback1);
}
