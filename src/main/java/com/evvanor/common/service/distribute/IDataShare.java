/*
 * Asynchronous data fetch: getDataJson answers through Callback1 rather than returning a value.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.utils.callback.Callback1;

public interface IDataShare {
    void getDataJson(Activity activity, Callback1 callback1);
}
