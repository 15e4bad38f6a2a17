// Stand-in for the outside H5 resource cache: caches nothing, keeps the web view it is attached to.
package com.game.cache;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class GameCache {

    public static WebView webView;

    public static void init(Context context, WebView view) {
        webView = view;
    }
}
