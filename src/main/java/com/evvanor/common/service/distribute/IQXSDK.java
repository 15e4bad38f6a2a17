/*
 * Single asynchronous check on an order; the answer arrives through Callback1.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.model.QxOrder;
import com.evvanor.utils.callback.Callback1;

/**
 * 平台支付检查，回调 Boolean
 */
public interface IQXSDK {
    void payCheck(Activity activity, QxOrder order, Callback1 callback1);
}
