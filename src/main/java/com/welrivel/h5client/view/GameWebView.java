/*
 * WebView subclass that turns on JavaScript and DOM storage in its constructor, so loaded pages
 * can run scripts and use localStorage.
 */
package com.welrivel.h5client.view;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面的X5 WebView，开启JS与DOM存储
 */
public class GameWebView extends WebView {

    public GameWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
