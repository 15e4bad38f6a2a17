/*
 * Gives a per-install id that stays the same across calls. On the first call it is a random UUID
 * with its dashes removed, which is 32 hex characters. It is stored in the SDK preferences and
 * reused while that stored value is non-empty.
 */
package com.evvanor.utils.device;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.utils.storage.SpUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 设备标识：首次生成后保存，代替IMEI
     */
    public static String getUtma(Context context) {
        String utma = SpUtils.getStringValue(context, "gowan_utma");
        if (TextUtils.isEmpty(utma)) {
            utma = UUID.randomUUID().toString().replace("-", "");
            SpUtils.setStringValue(context, "gowan_utma", utma);
        }
        return utma;
    }
}
