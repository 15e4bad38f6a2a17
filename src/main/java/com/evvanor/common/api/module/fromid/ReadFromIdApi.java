/*
 * Returns a package id that is never null: localPId when it is non-empty, otherwise the manifest
 * value or an empty string.
 */
package com.evvanor.common.api.module.fromid;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.utils.ManifestUtil;

/**
 * 包id(from_id)：广告渠道给的包id优先，否则读清单文件 GOWAN_FROMID
 */
public class ReadFromIdApi {

    /**
     * Public, static and read on every call, so setting it changes from_id in every later request
     * that ApiClient builds.
     */
    public static String localPId;

    public static String getRealFromId(Context context) {
        if (!TextUtils.isEmpty(localPId)) {
            return localPId;
        }
        String fromId = ManifestUtil.getMetaMsg(context, "GOWAN_FROMID");
        return fromId == null ? "" : fromId;
    }
}
