/*
 * Reads meta-data of this app's own package through the package manager. getMetaMsg does the
 * lookup, and the other methods apply it to fixed keys or turn its text into a boolean.
 */
package com.evvanor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单文件中的meta-data
 */
public class ManifestUtil {

    /**
     * Any meta-data value as text (numbers included); null when the key or the package is missing.
     */
    public static String getMetaMsg(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing bundle and a missing key both give null, rather than the text "null" that
            // String.valueOf would give.
            if (bundle == null || bundle.get(key) == null) {
                return null;
            }
            return String.valueOf(bundle.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMetaString(Context context, String key) {
        return getMetaMsg(context, key);
    }

    public static boolean getMetaBoolean(Context context, String key) {
        // Only the exact text "true" counts, so a missing key, "TRUE" or "1" gives false. A
        // boolean true meta-data value also passes, because String.valueOf turns it into "true".
        return "true".equals(getMetaMsg(context, key));
    }

    public static String getGameName(Context context) {
        return getMetaMsg(context, "GOWAN_GAMENAME");
    }

    public static String getGameId(Context context) {
        return getMetaMsg(context, "GOWAN_GAMEID");
    }

    public static String getClientType(Context context) {
        return getMetaMsg(context, "GOWAN_CLIENTTYPE");
    }

    public static String getLocalSubject(Context context) {
        return getMetaMsg(context, "GOWAN_SUBJECT");
    }
}
