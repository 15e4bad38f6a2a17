/*
 * Shows the SDK privacy page in a WebView inside a dialog layout and, depending on the requestCode
 * extra, either asks the user to agree or only lets them close it. Agreeing stores the choice
 * through QxClientInfo and sends a broadcast named after the package. Declining sets isCloseAPP,
 * and onDestroy then ends the process. When a load fails, the WebView retries once after a delay
 * and refuses pages with certificate errors. A JavaScriptImp object, exposed to the page as
 * "QXYXSDK", opens WebviewPageActivity with a URL the page supplies. onResume and onPause use the
 * WebView built in onCreate.
 */
package com.evvanor.common.service.secret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.service.secret.view.ProgressWebView;
import com.evvanor.common.service.secret.view.WebviewPageActivity;
import com.evvanor.utils.device.NetWorkUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.ui.FindResHelper;
import com.evvanor.utils.ui.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecretActivity extends Activity {

    /**
     * Read once from the launching intent; 2080 selects the agree/decline layout.
     */
    int requestCode;
    private ProgressWebView progressWebView;
    /**
     * Filled from the page title in onReceivedTitle.
     */
    TextView titleView;
    /**
     * Set only by the decline button and read in onDestroy.
     */
    boolean isCloseAPP;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FindResHelper.RLayout("qxyx_dialog_secret"));
        url = Constants.getSdkPrivacyUrl();
        // A missing extra gives 0, which like any value other than 2080 shows only the single
        // close button.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        LoggerUtil.d("requestCode" + requestCode);
        titleView = findViewById(FindResHelper.RId("qxyx_dialog_title"));

        TextView action = findViewById(FindResHelper.RId("qxyx_dialog_action"));
        TextView cancel = findViewById(FindResHelper.RId("qxyx_dialog_cancel"));
        TextView read = findViewById(FindResHelper.RId("qxyx_dialog_read"));

        if (requestCode == 2080) {
            action.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            read.setVisibility(View.GONE);

            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agreement is stored before the broadcast goes out, so anything reacting
                    // to it can already read the stored value.
                    QxClientInfo.setAgreeSecret(SecretActivity.this, true);
                    sendBroadcast(new Intent("secretAgreeCallBack" + getPackageName()));
                    finish();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a mark: finish() leads to onDestroy, which ends the process after
                    // releasing the WebView.
                    isCloseAPP = true;
                    finish();
                }
            });
        } else {
            action.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            read.setVisibility(View.VISIBLE);
            read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


        // The WebView is built after the buttons are wired and is placed into the layout's
        // qxyx_dialog_content frame.
        initProgressWebView(this);
    }

    private void initProgressWebView(Context context) {
        progressWebView = new ProgressWebView(this);
        progressWebView.setProgressBarVisible(false);
        progressWebView.setVerticalScrollBarEnabled(true);
        progressWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Registered before the first load, since an added interface only appears on pages loaded
        // after it.
        progressWebView.addJavascriptInterface(new JavaScriptImp(), "QXYXSDK");

        final FrameLayout qxyx_dialog_content = findViewById(ResUtils.getResId(this, "id", "qxyx_dialog_content"));
        qxyx_dialog_content.addView(progressWebView);
        WebSettings webSettings = progressWebView.getSettings();
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data go to app-private directories that getDir creates
        // when missing.
        webSettings.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        // Replaces the whole user agent with the plain word "Android".
        webSettings.setUserAgentString("Android");
        webSettings.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance must run before getInstance, which throws when no instance exists.
        CookieSyncManager.createInstance(SecretActivity.this);
        CookieSyncManager.getInstance().sync();
        // Bound to the main looper because the WebView may only be touched on the UI thread. The
        // retry threads post here instead of reloading directly; after onDestroy there is no view
        // left to reload.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (progressWebView != null) {
                    progressWebView.reload();
                }
            }
        };
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // isReloadPending makes sure only one delayed reload is pending at a time. Errors
                // during the 180 s wait (180000 ms) are ignored, and the flag clears after the
                // reload is posted.
                if (!isReloadPending) {
                    isReloadPending = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the thread is interrupted, the flag stays set and no later
                                // error schedules a reload.
                                Thread.sleep(180000);
                                handler.sendEmptyMessage(1000);
                                isReloadPending = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // Uses the same flag as onReceivedError, so a network error and an HTTP error
                // close together still schedule one reload.
                super.onReceivedHttpError(view, request, errorResponse);
                if (!isReloadPending) {
                    isReloadPending = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(180000);
                                // WebView must be reloaded on the main thread
                                handler.sendEmptyMessage(1000);
                                isReloadPending = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; there is no path that proceeds.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoggerUtil.d("onPageStarted: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoggerUtil.d("onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                LoggerUtil.d("hitTestResult = " + hitTestResult);
                LoggerUtil.d("url = " + url);
                // tel: links go to the system dialer. Like every other scheme that is neither http
                // nor https, they end at return true, so the WebView itself never loads them.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    // For http(s), the WebView loads the page itself (false) when there is no back
                    // history or hit test, when the hit type is UNKNOWN_TYPE, or when the tapped
                    // link contains a fixed host string. Otherwise the URL is loaded explicitly
                    // and true is returned.
                    if (!view.canGoBack() || hitTestResult == null) {
                        LoggerUtil.d("!view.canGoBack()");
                        return false;
                    }
                    if (hitTestResult != null) {
                        if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                            return false;
                        }
                        String hitUrl = hitTestResult.getExtra();
                        if (hitUrl != null && hitUrl.contains("gm.veltro.example")) {
                            return false;
                        }
                    }
                    view.loadUrl(url);
                }
                return true;
            }
        });
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LoggerUtil.d("webview onProgressChanged:" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LoggerUtil.d("webview title:" + view.getTitle());


                // When offline, the title shows the network error text whatever the page title is.
                if (!NetWorkUtil.isNetworkConnected(view.getContext())) {
                    titleView.setText("网络异常");
                    return;
                }
                if (titleView != null && !TextUtils.isEmpty(view.getTitle())) {
                    String text = view.getTitle();
                    // Long titles are cut: a 14-character title becomes its first 10 characters
                    // plus "...", 13 in all.
                    if (text.length() > 10) {
                        text = text.substring(0, 10) + "...";
                    }
                    titleView.setText(text);
                }
            }
        });
        // Connectivity is checked only once here. When offline, an inline HTML message is shown
        // instead of the privacy URL.
        if (NetWorkUtil.isNetworkConnected(this)) {
            Log.d("veltro", "134:   "+url);
            progressWebView.loadUrl(url);
        } else {
            progressWebView.loadData("网络异常,请检查重试",
                    "text/html; charset=UTF-8", null);
        }


    }

    private void doFinish() {
        // Steps back through the WebView history first and finishes only when there is nothing to
        // go back to or the WebView is gone.
        if (progressWebView != null) {
            if (progressWebView.canGoBack()) {
                progressWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Shared by both error callbacks; true while a delayed reload is waiting.
     */
    boolean isReloadPending;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressWebView != null) {
            // The field is nulled after destroy, so a reload message still arriving from a retry
            // thread finds nothing to reload.
            progressWebView.removeJavascriptInterface("QXYXSDK");
            progressWebView.destroy();
            progressWebView = null;
        }

        // Only the decline button sets this, so only that path ends the process, and only after
        // the WebView has been released.
        if (isCloseAPP) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onResume() {
        // Forwards the lifecycle to the WebView; this relies on onCreate having created it.
        progressWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        progressWebView.onPause();
        super.onPause();
    }


    public class JavaScriptImp {

        public void copy() {

        }

        /**
         * Called by page script with a JSON string; the WebView runs such calls on one of its own
         * threads, not the UI thread.
         */
        @JavascriptInterface
        public void jsCallback(String content) {
            Log.d("veltro", content);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(content);
                Intent intent = new Intent(SecretActivity.this, WebviewPageActivity.class);

                // For method "agreementUrl" or "privacyUrl", the page's "url" becomes the
                // webview_url extra. Any other or missing method still opens the page activity,
                // with only flag 1 set.
                if (jsonObject.has("method")) {
                    if (jsonObject.optString("method").equals("agreementUrl")) {
                        intent.putExtra("webview_url", jsonObject.optString("url"));
                    } else if (jsonObject.optString("method").equals("privacyUrl")) {
                        intent.putExtra("webview_url", jsonObject.optString("url"));
                    }
                }
                intent.putExtra("flag", 1);
                startActivity(intent);
            } catch (JSONException e) {
                // Text that is not valid JSON is only logged, and no activity is started.
                e.printStackTrace();
            }
        }
    }


}
