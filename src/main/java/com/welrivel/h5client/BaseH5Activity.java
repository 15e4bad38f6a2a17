/*
 * Hosts an HTML5 game in a full-screen web view and relays calls between the page's JavaScript and
 * the QxSDK native SDK. onCreate builds the view stack and registers the bridge before starting
 * SDK init, and init success asks the presenter to load the game URL. The page calls
 * StandJsBridge.commonNativeMethod with a numeric string ID to log in, log out, pay, report role
 * data, exit or show an ad. Results come back through the sdkCallBack listener and reach the page
 * through clientToJs, which calls the page's global jsBridge function with the token saved for
 * that request. Lifecycle, intent, permission and activity-result events are forwarded to the SDK,
 * and music volume is saved and muted on pause, then restored on resume.
 */
package com.welrivel.h5client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.cache.GameCache;
import com.welrivel.h5client.view.GameDialog;
import com.welrivel.h5client.view.GameWebView;
import com.welrivel.h5client.web.GameWebViewClient;
import com.welrivel.h5client.web.WebContract;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.qxad.QxAdManager;
import com.evvanor.common.qxad.impl.AdShowCallBack;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.device.PhoneInfoManager;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.ui.DialogUtil;
import com.evvanor.utils.ui.FindResHelper;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseH5Activity extends Activity implements WebContract.View {
    /**
     * Created in initView and kept GONE until load progress passes 10, login succeeds or a what-0
     * message arrives; exitGame destroys it and sets it to null, so later users check it first.
     */
    public GameWebView mWebView;

    /**
     * Registered with the page under the name "gowanWebview"; exitGame sets it to null.
     */
    public StandJsBridge jsBridge;
    private QxSDK manager;
    /**
     * Shown while the page loads and dismissed the first time the web view is made visible.
     */
    public Dialog progressDialog;
    private WebContract.Presenter mPresenter;
    private View backgroundView;
    private RelativeLayout rootLayout;
    /**
     * Built in onCreate after the views; receives delayed messages with what codes 0 (login
     * payload), 1 (pay notice), 2 (loading done) and 1000 (re-login).
     */
    EventHandler eventHandler;
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener listener;
    /**
     * -1 means no volume has been saved yet; onPause stores the music stream volume here before
     * muting, and onResume and onDestroy put it back.
     */
    int currentVolume = -1;
    /**
     * Full-screen overlay shown only after a failed login; a tap on it retries the SDK login.
     */
    private View reLoginTouchView;
    private Activity mActivity;
    /**
     * Set by exitGame so that onDestroy ends the whole process rather than just the activity.
     */
    boolean isCloseAPP = false;

    /**
     * Read by the bridge's LOGIN path, which keeps postponing the login while this is false.
     */
    private boolean isInit = false;//标识SDK是否初始化完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mPresenter = new WebContract.Presenter(this, this);
        mPresenter.attachView(this);
        FindResHelper.init(this);
        // requestWindowFeature must run before setContentView, which initView calls; calling it
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        //请求全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //内容布局延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the content draw under the status bar while keeping layout insets stable as
            // system bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // initView must run first because initWeb configures the mWebView it creates.
        initView();
        initWeb();

        // SDK init comes last because its success callback loads the game URL, so the web view and
        // bridge must already exist.
        manager = QxSDK.getInstance();
        eventHandler = new EventHandler(this);

        QxInitParams param = new QxInitParams();
        param.setLandScape(false);
        manager.init(this, param, sdkCallBack);
    }

    /**
     * Loads whatever URL it is given; does nothing once mWebView has been cleared by exitGame.
     */
    @Override
    public void setGameUrlToView(String url) {
        LoggerUtil.d("打开链接" + url);


        if (mWebView != null) {
            GameCache.init(this, mWebView);
            mWebView.loadUrl(url);
        }
    }

    private void initView() {
        // Starts hidden; onLoginFailed shows it, and each tap starts one SDK login and hides it
        // again.
        reLoginTouchView = new View(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        reLoginTouchView.setLayoutParams(params);
        reLoginTouchView.setVisibility(View.GONE);
        reLoginTouchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QxSDK.getInstance().login(BaseH5Activity.this);
                reLoginTouchView.setVisibility(View.GONE);
            }
        });

        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        backgroundView = new View(this);
        // The drawable is looked up by the name stored in the manifest meta-data key
        // "backgroundScreen"; getIdentifier returns 0 when no drawable has that name, and a
        // resource ID of 0 clears the background.
        backgroundView.setBackgroundResource(
                getResources().getIdentifier(
                        ManifestUtil.getMetaMsg(this, "backgroundScreen"),
                        "drawable", this.getPackageName()
                )
        );


        // Shown before the web view exists, so the user sees the loading dialog until the page is
        // revealed.
        progressDialog = GameDialog.showProgress(this, "加载中", false);

        // Z-order is the order of adding: background first, web view above it, and the re-login
        // overlay last so it covers the page when shown.
        rootLayout.addView(backgroundView, lp);
        mWebView = new GameWebView(this);
        rootLayout.addView(mWebView, lp);
        mWebView.setVisibility(View.GONE);
        setContentView(rootLayout);
        rootLayout.addView(reLoginTouchView, lp);
    }


    private void initWeb() {
        // Methods marked with JavascriptInterface on the bridge become callable from the page as
        // gowanWebview.commonNativeMethod and gowanWebview.getPhoneParam.
        jsBridge = new StandJsBridge();
        mWebView.addJavascriptInterface(jsBridge, "gowanWebview");
        //硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // A transparent web view lets backgroundView show through until the page draws its own
        // content.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebViewClient(new GameWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                LoggerUtil.d("进度.." + newProgress);
                // Reveals the page once: a report of 5 keeps it hidden, the first report above 10,
                // say 11, shows it and dismisses the dialog, and later reports skip because it is
                // already visible.
                if (mWebView.getVisibility() != View.VISIBLE && newProgress > 10) {
                    mWebView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                return super.onJsConfirm(webView, url, message, result);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The back key is consumed in both branches; with no SDK exit view, a local confirm dialog
     * runs, and on confirm the page gets a LOGIN-ID callback with data "1" before the game shuts
     * down.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (manager.hasExitView()) {
                manager.showExitView(this);

            } else {
                DialogUtil.showExitView(this, new Callback1<Boolean>() {
                    @Override
                    public void onCallBack(Boolean exit) {
                        if (exit) {
                            jsBridge.clientToJs("1", "1", "1");
                            exitGame();
                        }
                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tears down in order: bridge reference, loading dialog, web view, SDK; the flag is set before
     * finish so the onDestroy that follows kills the process.
     */
    protected void exitGame() {
        jsBridge = null;
        progressDialog.dismiss();
        progressDialog.cancel();
        progressDialog = null;
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        QxSDK.getInstance().onDestroy(this);
        isCloseAPP = true;
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QxSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QxSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QxSDK.getInstance().onRestart(this);
    }

    /**
     * Audio focus is requested on each resume; the saved volume is restored only when focus is
     * granted and a volume was saved, e.g. paused at 7, muted to 0, restored to 7.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QxSDK.getInstance().onResume(this);
        if (mWebView != null) {
            mWebView.onResume();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (currentVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The SDK pause hook is skipped when the activity is finishing.
        if (!this.isFinishing()) {
            QxSDK.getInstance().onPause(this);
        }
        if (mWebView != null) {
            LoggerUtil.d("mWebView onPause");
            mWebView.onPause();
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Order matters: read the volume before muting it, or the value saved would be 0 and
        // resume would restore silence.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        audioManager.abandonAudioFocus(listener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QxSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the saved volume and releases focus only when focus is granted here; when
        // isCloseAPP is set, System.exit ends the process and killProcess follows it.
        if (audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (currentVolume != -1) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
            }
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        QxSDK.getInstance().onDestroy(BaseH5Activity.this);
        if (isCloseAPP) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Passed to QxSDK.init in onCreate; receives init, login, pay, exit and logout results.
     */
    public QxSDK.QxSDKListener sdkCallBack = new QxSDK.QxSDKListener() {

        // Setting isInit lets pending bridge LOGIN retries go through, and the game URL load
        // starts the page.
        @Override
        public void onInitSuccess() {
            isInit = true;
            mPresenter.loadGameUrl();
        }

        @Override
        public void onInitFailed(int code, String msg) {
            isInit = false;
        }

        @Override
        public void onLoginSuccess(QxUser qxUser) {
            // View changes are posted to the UI thread; this reveals the page if loading has not
            // done so yet.
            BaseH5Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                    }
                }
            });
            // Stores the new uid and clears the re-login state held by the presenter.
            mPresenter.setUid(qxUser.userId);
            mPresenter.setReloginState(false);
            // Packs the user fields as JSON with "forum" fixed at "0"; a JSONException leaves the
            // fields added before it.
            JSONObject object = new JSONObject();
            try {
                object.put("userId", qxUser.userId);
                object.put("new_sign", qxUser.new_sign);
                object.put("timestamp", qxUser.timestamp);
                object.put("guid", qxUser.guid);
                object.put("platformChanleId", qxUser.platformChanleId);
                object.put("forum", "0");
                object.put("cp_ext", qxUser.cp_ext);
                object.put("userName", qxUser.userName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Delivered as what 0 after 1000 ms; EventHandler turns it into the page's LOGIN
            // callback through the presenter's convertLoginData.
            Message message = new Message();
            message.obj = object.toString();
            message.what = 0;
            eventHandler.sendMessageDelayed(message, 1000);

        }
        @Override
        public void onLoginFailed(int code, String msg) {

            // The overlay is brought to the front so a tap anywhere on screen starts a new login.
            LoggerUtil.d("正在准备重新登录");
            BaseH5Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reLoginTouchView.setVisibility(View.VISIBLE);
                    reLoginTouchView.bringToFront();
                }
            });

        }

        @Override
        public void onPaySuccess(QxOrder qxOrder) {

        }

        @Override
        public void onPayFailed(int code, String msg) {

        }

        @Override
        public void onExitSuccess() {

            //如果cp 提供了退出游戏,需要在此处关闭界面
            jsBridge.clientToJs(StandJsBridge.LOGIN, StandJsBridge.LOGIN, "1");
            exitGame();
        }

        @Override
        public void onLogout() {
            BaseH5Activity.this.mWebView.setVisibility(View.GONE);
            mPresenter.setReloginState(true);
            mPresenter.loadGameUrl();
        }
    };

    /**
     * Holds the activity only weakly, so a delayed message does not keep a finished activity
     * alive; messages that arrive after it is collected are dropped.
     */
    static class EventHandler extends Handler {
        private WeakReference<BaseH5Activity> mWeakReference;

        public EventHandler(BaseH5Activity activity) {
            mWeakReference = new WeakReference<BaseH5Activity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final BaseH5Activity host = mWeakReference.get();
            if (host != null) {
                switch (msg.what) {
                    case 0:

                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (host.mWebView.getVisibility() != View.VISIBLE) {
                                    host.mWebView.setVisibility(View.VISIBLE);
                                    host.progressDialog.dismiss();
                                }
                                host.jsBridge.clientToJs(StandJsBridge.LOGIN, StandJsBridge.LOGIN, host.mPresenter.convertLoginData((String) msg.obj));

                            }
                        });
                        break;
                    case 1:
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                host.jsBridge.clientToJs(StandJsBridge.PAY, StandJsBridge.PAY, null);
                            }
                        });
                        break;
                    case 2:
                        // Case 2 dismisses the loading dialog and, when the page was never shown,
                        // loads the game URL again.
                        host.progressDialog.dismiss();
                        if (host.mWebView.getVisibility() == View.GONE) {//如果 webview 还没有显示,说明游戏页面还没打开
                            host.mPresenter.loadGameUrl();
                            return;
                        }
                        break;
                    case 1000:
                        // Reached from the BE_REPLACED dialog; reloads the game in re-login mode.
                        host.mPresenter.setReloginState(true);
                        host.mPresenter.loadGameUrl();
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Inner class, so each instance reads and writes the activity's fields such as isInit,
     * mWebView and mPresenter.
     */
    public class StandJsBridge {

        /**
         * String IDs shared with the page: commonNativeMethod takes them as nativeMethodId, and
         * clientToJs sends them back as the callback name.
         */
        public static final String LOGIN = "1";
        public static final String SUBMIT_DATA = "2";
        public static final String PAY = "3";
        public static final String LOGOUT = "4";
        public static final String FORUM = "5";
        public static final String REAL_NAME = "6";
        public static final String EXIT = "7";
        public static final String BE_REPLACED = "8";
        public static final String EXTRA = "10";
        public static final String AD_SERVICE = "11";
        /**
         * Created on the first LOGIN that arrives before init; it replays the arguments captured
         * when it was created, 500 ms after each send.
         */
        Handler mHandler;

        private final String TAG = StandJsBridge.class.getSimpleName();
        /**
         * Set when a LOGIN is dispatched and cleared one second after any clientToJs call with the
         * LOGIN ID; while set, further LOGIN requests return early.
         */
        private boolean isLogining = false;

        /**
         * Each token is saved when its request arrives and returned with the matching callback so
         * the page can pair them.
         */
        private String chargeToken;//充值操作回调token
        private String logoutToken, loginToken;
        private String chargeInfo;

        public StandJsBridge() {
            isLogining = false;
        }

        /**
         * Single entry point for page requests; LOGIN first passes a gate that drops repeats
         * during a login and postpones it until SDK init. E.g. if init succeeds at 1.2 s, retries
         * at 0.5 s and 1.0 s are postponed again, and the one at 1.5 s proceeds.
         */
        @JavascriptInterface
        public void commonNativeMethod(final String nativeMethodId, final String nativeMethodData, final String token) {

            Log.d(TAG, "nativeMethodId:" + nativeMethodId + " nativeMethodData:" + nativeMethodData + " token:" + token);
                if (nativeMethodId.equals(LOGIN)) {
                    if (!isLogining) {
                        //如果 没有 初始化完成
                        if (!isInit) {
                            if (mHandler == null) {
                                mHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        commonNativeMethod(nativeMethodId, nativeMethodData, token);
                                    }
                                };
                            }
                            mHandler.sendEmptyMessageDelayed(0, 500);
                            return;
                        }
                        isLogining = true;
                    } else {
                        //正在登录,后面的不执行
                        return;
                    }
                }


            // Most cases post their work to the UI thread instead of running it on the thread that
            // delivered the JavaScript call.
            switch (nativeMethodId) {
                case SUBMIT_DATA:
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitGameData(nativeMethodData);
                        }
                    });


                    break;
                case LOGIN:
                    // The uid is cleared before the SDK login so the stale one is not kept if the
                    // new login fails.
                    loginToken = token;
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.setUid("");
                            QxSDK.getInstance().login(BaseH5Activity.this);
                        }
                    });

                    break;
                case LOGOUT:
                    logoutToken = token;
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.setUid("");
                            QxSDK.getInstance().logout(BaseH5Activity.this);
                        }
                    });

                    break;
                case PAY:
                    // The raw request data is kept as chargeInfo, and clientToJs sends it back as
                    // the PAY callback's param.
                    chargeToken = token;
                    chargeInfo = nativeMethodData;
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //支付之前保存订单号，上传广告用
                            try {
                                // Looks up an optional order-saving API by reflection; when the
                                // class or method is absent, any exception is printed and the
                                // payment still goes ahead. createPayParam runs twice, building
                                // two separate orders from the same JSON.
                                Class payClass = Class.forName("com.evvanor.common.service.advert.AdvertOrderApi");
                                Method payMethod = payClass.getDeclaredMethod("saveOrderInfo", Context.class, QxOrder.class);
                                payMethod.invoke(null, BaseH5Activity.this, createPayParam(nativeMethodData));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            QxSDK.getInstance().pay(BaseH5Activity.this, createPayParam(nativeMethodData));
                        }
                    });

                    break;
                case BE_REPLACED:
                    // The confirm button is recognised by its label text; pressing it sends what
                    // 1000 after 500 ms, which reloads the game in re-login mode.
                    DialogUtil.showDialogView(BaseH5Activity.this, "该账号已在其他地方登录", "确定", null, new Callback1<String>() {
                        @Override
                        public void onCallBack(String button) {
                            if (button.equals("确定")) {
                                Message m = new Message();
                                m.what = 1000;
                                eventHandler.sendMessageDelayed(m, 500);
                            }
                        }
                    });
                    //异地登录;
                    break;

                case EXIT:
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Uses the SDK's exit view when it has one; otherwise exit() ends the
                            // process directly.
                            if (QxSDK.getInstance().hasExitView()) {
                                QxSDK.getInstance().showExitView(BaseH5Activity.this);
                            } else {
                                exit();
                            }
                        }
                    });

                    break;
                case EXTRA:
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clientToJs(EXTRA, EXTRA, null);
                        }
                    });

                    break;
                case AD_SERVICE:
                    BaseH5Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only adShowMsg reports back; it builds its own callback with this
                            // request's token, skipping clientToJs's token lookup, and sends param
                            // as an object holding statusCode and status.
                            QxAdManager.getInstance().showAd(new AdShowCallBack() {
                                @Override
                                public void adShowSuccess(int code, String msg) {

                                }

                                @Override
                                public void adShowFailed(int code, String msg) {

                                }

                                @Override
                                public void adShowMsg(final int code, final String msg) {
                                    JSONObject callbackObject = new JSONObject();
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        callbackObject.put("callback", nativeMethodId);
                                        callbackObject.put("token", token);
                                        jsonObject.put("statusCode", code);
                                        jsonObject.put("status", msg);
                                        callbackObject.put("param", jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                    String callBackString = callbackObject.toString();
                                    Log.d(TAG, "callBackString:" + callBackString);
                                    // Runs the page's global jsBridge function with the JSON
                                    // literal as its argument; the returned value is ignored.
                                    mWebView.evaluateJavascript("javascript:jsBridge(" + callBackString + ")", new ValueCallback() {

                                        @Override
                                        public void onReceiveValue(Object value) {
                                        }
                                    });

                                }

                            });


                        }
                    });

                    break;

                default:
                    break;

            }
        }

        /**
         * Maps the page's role JSON onto QxRoleData with a default for each missing field; invalid
         * JSON is logged and nothing is reported. E.g. {"dataType":3,"roleId":"42"} calls
         * roleLogin with name "无" and level "1"; dataType 1 or 0 builds the object but sends
         * nothing.
         */
        public void submitGameData(final String nativeMethodData) {
            QxRoleData roleData = new QxRoleData();
            JSONObject object = null;
            try {
                object = new JSONObject(nativeMethodData);
            } catch (Exception e) {
                LoggerUtil.d(TAG,e.toString());

                return;
            }
            int dataType = object.optInt("dataType", 0);//1,普通上传；2.创建角色 3。登陆角色 4.升级

            roleData.setRoleId(object.optString("roleId", "RoleId"));
            roleData.setRoleName(object.optString("roleName", "无"));
            roleData.setRoleLevel(object.optString("roleLevel", "1"));
            roleData.setServceId(object.optString("serverId", "1"));
            roleData.setServceName(object.optString("serverName", "服务器名称"));
            roleData.setVipLevel(object.optString("vipLevel", "0"));
            roleData.setUserMoney(object.optString("userMoney"));
            // Both a missing and an empty roleCTime become the current time in seconds.
            String roleLevelCTime = object.optString("roleCTime", System.currentTimeMillis() / 1000 + "");
            roleData.setRoleCTime(TextUtils.isEmpty(roleLevelCTime) ? System.currentTimeMillis() / 1000 + "" : roleLevelCTime);
            roleData.setGender(object.optString("gender", "男"));
            roleData.setProfessionid(object.optInt("professionId", 0));
            roleData.setProfession(object.optString("profession", "无"));
            roleData.setPower(object.optInt("power", 0));
            roleData.setPartyid(object.optInt("partyid", 0));
            roleData.setPartyname(object.optString("partyname", "无"));
            roleData.setPartyroleid(object.optInt("partyroleid", 0));
            roleData.setPartyrolename(object.optString("partyrolename", "无"));
            roleData.setPay_total(object.optString("payTotal"));
            roleData.setRoleLevelMTime(object.optString("roleLevelUpTime", System.currentTimeMillis() / 1000 + ""));
            roleData.setTask_id(object.optString("task_id"));
            roleData.setTask_name(object.optString("task_name"));
            roleData.setStatus(object.optString("task_status", "1"));//task_status 状态 0 ， 任务开始，1 任务结束
            roleData.setHonor_id(object.optString("honor_id"));
            roleData.setHonor_name(object.optString("honor_name"));
            // Replaces the earlier setUserMoney: "banlance" wins, then "userMoney", then "无"; e.g.
            // {"userMoney":"50"} gives "50" and {} gives "无".
            roleData.setUserMoney(object.optString("banlance", object.optString("userMoney", "无")));//用户余额

            switch (dataType) {
                case 2:
                    QxSDK.getInstance().roleCreate(mActivity, roleData);

                    break;
                case 3:
                    QxSDK.getInstance().roleLogin(mActivity, roleData);
                    break;
                case 4:
                    QxSDK.getInstance().roleLevelUp(mActivity, roleData);
                    break;
            }
        }

        /**
         * finish is called first, then System.exit(0) ends the process right away.
         */
        private void exit() {
            //cp exit
            mActivity.finish();
            System.exit(0);
        }

        /**
         * Sends {statusCode:0, param, token, callback} to the page's jsBridge function. LOGIN,
         * LOGOUT and PAY use their saved token, and PAY swaps in chargeInfo as param; with no
         * token nothing is sent. E.g. PAY with chargeToken "t9" sends param as the saved JSON
         * string, token "t9" and callback "3".
         */
        public void clientToJs(String nativeMethodId, String jsMethodId, final String jsMethodData) {
            Log.d(TAG, " jsMethodId:" + jsMethodId + " jsMethodData:" + jsMethodData);
            // The isLogining reset is scheduled before the web view and token checks, so it
            // happens even when no callback is sent.
            if (nativeMethodId.equals(StandJsBridge.LOGIN)) {
                Handler localHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        isLogining = false;
                    }
                };
                localHandler.sendEmptyMessageDelayed(0, 1000);
            }

            if (mWebView == null) {
                return;
            }
            JSONObject callbackObject = new JSONObject();
            String token = null;
            String callbackdata = jsMethodData;

            if (nativeMethodId == StandJsBridge.LOGIN) {
                token = loginToken;
            } else if (nativeMethodId == StandJsBridge.LOGOUT) {
                token = logoutToken;

            } else if (nativeMethodId == StandJsBridge.PAY) {
                token = chargeToken;
                callbackdata = chargeInfo;
            }

            if (TextUtils.isEmpty(token)) {
                LoggerUtil.d(TAG,"无token,不回调js");
                return;
            }

            try {
                callbackObject.put("statusCode", 0);
                callbackObject.put("param", callbackdata);
                callbackObject.put("token", token);
                callbackObject.put("callback", jsMethodId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String callBackString = callbackObject.toString();
            Log.d(TAG, "callBackString:" + callBackString);
            mWebView.evaluateJavascript("javascript:jsBridge(" + callBackString + ")", new ValueCallback() {

                @Override
                public void onReceiveValue(Object value) {
                }
            });


        }

        /*
         * 获取手机信息
         * */

        @JavascriptInterface
        public String getPhoneParam() {
            // Returns the device details to the page synchronously as a JSON string.
            LoggerUtil.d(TAG,"js调用了收集手机信息");
            String param = prepareParam();
            LoggerUtil.d(TAG,"手机信息为:" + param);
            return param;
        }

        /**
         * os is fixed at "1"; a JSONException is printed and the keys added before it are still
         * returned.
         */
        private String prepareParam() {
            JSONObject object = new JSONObject();

            try {
                object.put("imei", PhoneInfoManager.getImeiFirstCode(mActivity));
                object.put("mac", PhoneInfoManager.getMacAddress(mActivity));
                object.put("deviceId", PhoneInfoManager.getDeviceInfo());
                object.put("utma", PhoneInfoManager.getGenerateUtma());
                object.put("screen", PhoneInfoManager.getResolution(mActivity));
                object.put("brand", PhoneInfoManager.brand);
                object.put("model", PhoneInfoManager.model);
                object.put("os", "1");
                object.put("os_version", PhoneInfoManager.androidVersion);
                object.put("android_id", PhoneInfoManager.getAndroidId(mActivity));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object.toString();
        }

        /**
         * Builds a QxOrder from the page's pay JSON; on invalid JSON the exception is printed and
         * the order keeps only what was set before it. Missing amount or rate become 0 through
         * optInt, buyNum defaults to 1, an empty lastMoney becomes "1", and an empty orderId falls
         * back to order_id.
         */
        private QxOrder createPayParam(String data) {

            QxOrder order = new QxOrder();
            try {
                JSONObject object = new JSONObject(data);
                order.setAmount(object.optInt("amount"));
                order.setProductId(object.optString("cpProductId"));
                order.setProductName(object.optString("productName"));
                order.setCallbackURL(object.optString("callbackURL"));
                order.setCallBackInfo(object.optString("callbackInfo"));
                order.setDes(object.optString("chargeDesc"));
                order.setServerId(object.optString("serverId"));
                order.setServerName(object.optString("serverName"));
                order.setRoleName(object.optString("roleName"));
                order.setRoleId(object.optString("roleId"));
                order.setRate(object.optInt("rate"));
                order.setRoleLevel(object.optString("roleLevel"));
                order.setSociaty(object.optString("sociaty"));
                //lastMoney为空时设为1
                String lastMoney = object.optString("lastMoney");
                order.setLastMoney(TextUtils.isEmpty(lastMoney) ? "1" : object.optString("lastMoney"));
                order.setVipLevel(object.optString("vipLevel"));
                order.setChargeMount(object.optInt("buyNum", 1));
                order.setCpOrderId(object.optString("cpOrderId"));
                order.setOrderId(TextUtils.isEmpty(object.optString("orderId")) ? object.optString("order_id") : object.optString("orderId"));
                order.setTime(object.optString("time"));
            } catch (Exception e) {
                e.printStackTrace();

            }

            return order;
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QxSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QxSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QxSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
