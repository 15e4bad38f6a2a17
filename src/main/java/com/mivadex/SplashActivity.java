/*
 * Entry screen that shows an optional channel splash image, then waits for SDK extension call 3 to
 * succeed before opening MainActivity. showSplash looks up a drawable named channel_splash. If
 * there is none, the callback fires at once. Otherwise the image is shown in its own full-screen
 * window that mHandler removes two seconds later, and only then does the callback fire. onDestroy
 * cancels a pending timeout and detaches the window if it is still attached.
 */
package com.mivadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvanor.common.QxExtend;
import com.evvanor.utils.callback.Callback1;

public class SplashActivity extends Activity {

    /**
     * Set on the UI thread by showSplash and read by the handler and onDestroy; all three stay
     * null when no splash drawable exists, except mHandler.
     */
    WindowManager windowManager;
    RelativeLayout splashView;
    Handler mHandler;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. 初始化渠道闪屏, 如果渠道有闪屏, 就先做闪屏, 闪屏后进入init

        SplashActivity.this.showSplash(SplashActivity.this, new Callback1() {
            @Override
            public void onCallBack(Object data) {
                // 2. 闪屏结束后, 调用QX SDK扩展接口(3), 成功后进入游戏
                QxExtend.getInstance().callFunctionWithParamsCallBack(SplashActivity.this, 3, new QxExtend.ExtendCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
                        // Only success moves on; onFailed does nothing, so the splash screen stays
                        // with nothing further scheduled.
                        goGameActivity();
                        SplashActivity.this.finish();
                    }

                    @Override
                    public void onFailed(Object... objects) {
                    }
                });
            }
        });
    }
    /**
     * callback1 runs at most once: at once when no splash drawable exists, otherwise from
     * handleMessage after the delay, and not at all if onDestroy removes the pending message
     * first.
     */
    public void showSplash(final Activity activity, final Callback1 callback1) {
        // drawable 的id
        int splashResId = activity.getResources().getIdentifier("channel_splash", "drawable", activity.getPackageName());
        // getIdentifier returns 0 when the package has no drawable with that name.
        if (splashResId == 0) {
            callback1.onCallBack(null);
            return;
        }

        // 闪屏定时结束后移除闪屏
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashView != null && windowManager != null) {
                            splashView.setVisibility(View.GONE);
                            splashView.removeAllViews();
                            try {
                                // removeView throws if the window is already gone; that case is
                                // ignored.
                                windowManager.removeView(splashView);
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                // 闪屏结束后, 回调
                callback1.onCallBack(null);
            }
        };
        // A splash window that already exists is reused on a later call, but a new 2000 ms timeout
        // message (what 1) is queued on every call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 创建一个闪屏对象
                if (null == splashView) {
                    // 填充闪屏的布局
                    splashView = new RelativeLayout(activity);

                    splashView.setBackgroundColor(Color.WHITE);
                    splashView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundResource(splashResId);

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    splashView.addView(imageView, layoutParams);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // 不可聚焦
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    // A full-screen application window anchored top-left above the activity's
                    // content; FLAG_NOT_FOCUSABLE leaves key input to the windows behind it.
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.x = 0;
                    params.y = 0;
                    params.gravity = Gravity.LEFT | Gravity.TOP;
                    // 通过window将闪屏对象展现出来
                    windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(splashView, params);
                }

                // 延时闪屏
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }

    /**
     * 界面销毁时移除闪屏和未到的定时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops a pending timeout from running the callback, and so from
        // opening the game, after this activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(1);
        }
        if (splashView != null && windowManager != null) {
            // Throws if the timeout already removed the window; that case is ignored.
            try {
                windowManager.removeView(splashView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Finishing here keeps the splash out of the back stack once the game opens.
     */
    public void goGameActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Returns the "QX_MAIN" meta-data value, or "" when the package lookup fails or the manifest
     * has no meta-data.
     */
    public String getMainActivityName(final Context mActivity) {
        ApplicationInfo mAppInfo;
        PackageManager mPackageManager = mActivity.getPackageManager();
        String result = "";

        try {
            mAppInfo = mPackageManager.getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (mAppInfo.metaData != null) {
                // Bundle.getString returns null for a missing key, so the result can be null even
                // though it starts as "".
                result = mAppInfo.metaData.getString("QX_MAIN");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }
}
