/*
 * Static holder for a context that channel-side code reads globally.
 */
package com.evvanor.channel.api;

import android.content.Context;

/**
 * 渠道层持有的应用上下文（attachBaseContext 时设置）
 */
public class ActivityAdapter {
    public static Context mContext;
}
