/*
 * WebView that adds a thin horizontal progress bar at its top-left and drives it from
 * WebChromeClient progress updates.
 */
package com.evvanor.common.service.secret.view;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的WebView（设置了自己的 WebChromeClient 后进度条不再跟随）
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private boolean progressBarVisible = true;

    public ProgressWebView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // AbsoluteLayout params because WebView extends AbsoluteLayout; the bar is full width and
        // 8 px tall at position (0, 0).
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
        addView(progressBar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden once progress reaches 100 or when display is disabled; for example, 40
                // shows the bar and 100 hides it.
                progressBar.setVisibility(progressBarVisible && newProgress < 100 ? VISIBLE : GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public void setProgressBarVisible(boolean visible) {
        progressBarVisible = visible;
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
