/*
 * Shows a ProgressWebView with JavaScript and DOM storage enabled inside the layout's container,
 * and loads the URL from the webview_url extra. Each finished page's title is copied into the
 * header, and the back button just finishes the Activity.
 */
package com.evvanor.common.service.secret.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.ui.FindResHelper;

/**
 * 打开 webview_url 指定的网页（协议、隐私政策、公告详情）
 */
public class WebviewPageActivity extends Activity {

    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FindResHelper.RLayout("qxyx_webview_page"));
        final TextView titleView = findViewById(FindResHelper.RId("qxyx_webview_title"));
        findViewById(FindResHelper.RId("qxyx_webview_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created in code rather than declared in the layout, then added to the container below.
        webView = new ProgressWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps the previous header text when the page has no title.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        ((FrameLayout) findViewById(FindResHelper.RId("qxyx_webview_container"))).addView(webView);

        String url = getIntent().getStringExtra("webview_url");
        LoggerUtil.d("webview_url:" + url);
        // SecretActivity 对未知的 method 不带 url 打开本页
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the Activity goes away so its resources are released.
        webView.destroy();
        super.onDestroy();
    }
}
