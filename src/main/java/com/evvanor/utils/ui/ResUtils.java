/*
 * Resolves a resource id from its type and name; getIdentifier gives 0 for an unknown name.
 */
package com.evvanor.utils.ui;

import android.content.Context;

public class ResUtils {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
