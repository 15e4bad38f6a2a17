/*
 * Reads a classpath properties file on every call and reports whether the given channel name
 * appears in gowan_advert_type. A missing file, a missing key or an IOException all yield false.
 */
package com.evvanor.common.service.advert.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * 广告渠道开关：/META-INF/gowanConfig.properties 中的 gowan_advert_type（逗号分隔）
 */
public class AdvertConfig {
    public static boolean getAdvertChannel(Context context, String name) {
        InputStream in = context.getClass().getResourceAsStream("/META-INF/gowanConfig.properties");
        if (in == null) {
            return false;
        }
        try {
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            String types = properties.getProperty("gowan_advert_type");
            // Entries must match exactly after splitting on commas: "a,b" matches "b", but "a, b"
            // yields " b", so "b" does not match.
            return types != null && Arrays.asList(types.split(",")).contains(name);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
