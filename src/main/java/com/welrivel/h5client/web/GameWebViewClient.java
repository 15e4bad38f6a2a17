/*
 * Keeps http and https navigations inside the same WebView by loading them there and reporting
 * them as handled. Any other scheme gets the default client behavior.
 */
package com.welrivel.h5client.web;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 页面跳转留在游戏WebView内
 */
public class GameWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            webView.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
