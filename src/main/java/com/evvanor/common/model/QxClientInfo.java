/*
 * Stores the privacy agreement as the string "true" or "false" through SpUtils; a missing value,
 * or any other stored value, reads as not agreed.
 */
package com.evvanor.common.model;

import android.content.Context;

import com.evvanor.utils.storage.SpUtils;

/**
 * 客户端本地状态：是否已同意隐私协议
 */
public class QxClientInfo {

    private static final String AGREE_SECRET_KEY = "gowan_agree_secret";

    public static boolean isAgreeSecret(Context context) {
        return "true".equals(SpUtils.getStringValue(context, AGREE_SECRET_KEY));
    }

    public static void setAgreeSecret(Context context, boolean agree) {
        SpUtils.setStringValue(context, AGREE_SECRET_KEY, String.valueOf(agree));
    }
}
