/*
 * Shows a white full-screen overlay with a centred image, added straight through the window
 * manager rather than as the activity's content view. It keeps the overlay for 2000 ms, then
 * removes it and calls the shared extension object with function code 3. On success it starts the
 * activity named in the manifest meta-data and closes itself. Delayed message 1 on mHandler links
 * the display step to the dismissal step, and showHealthySplash and onDestroy both remove the
 * overlay, since the window manager keeps it otherwise.
 */
package com.evvanor.channel;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvanor.common.QxExtend;
import com.evvanor.utils.callback.Callback1;

public class SplashActivity extends Activity {
    /**
     * Overlay root, null until first shown; a repeat call to showHealthySplash then reuses it
     * instead of adding a second overlay.
     */
    RelativeLayout splashView;
    /**
     * Set only when the overlay is added; both removal paths check it, so they do nothing if the
     * overlay never went up.
     */
    WindowManager windowManager;
    /**
     * Bound to the main looper; its message 1, posted 2000 ms after the overlay is set up,
     * triggers removal and the callback.
     */
    Handler mHandler;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This callback runs after the two-second delay and removal, not when the overlay first
        // appears.
        showHealthySplash(this, new Callback1() {
            @Override
            public void onCallBack(Object data) {
                // Only the success path moves on; onFailed leaves this activity open with the
                // overlay already removed.
                QxExtend.getInstance().callFunctionWithParamsCallBack(SplashActivity.this, 3, new QxExtend.ExtendCallBack() {
                    @Override
                    public void onSuccess(Object... objects) {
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

    public void showHealthySplash(final Activity activity, final Callback1 callback1) {
        // Each call builds a new handler, so onDestroy can cancel only the message sent by the
        // latest call.
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // handleMessage already runs on the main thread, so this removal runs at once,
                // before the callback below.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashView != null && windowManager != null) {
                            splashView.setVisibility(View.GONE);
                            splashView.removeAllViews();
                            // removeView throws when the view is no longer attached, for example
                            // after onDestroy removed it; swallowing it lets the callback still
                            // fire.
                            try {
                                windowManager.removeView(splashView);
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                callback1.onCallBack(null);
            }
        };
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (splashView == null) {
                    splashView = new RelativeLayout(activity);
                    splashView.setBackgroundColor(Color.WHITE);
                    splashView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    ImageView imageView = new ImageView(activity);
                    imageView.setBackgroundResource(
                            activity.getResources().getIdentifier("gowan_htc_splash", "drawable", activity.getPackageName()));
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    splashView.addView(imageView, layoutParams);
                    // Added through the activity's own window manager, so the application window
                    // type attaches to this activity; not focusable, so key input goes to the
                    // window behind.
                    WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
                    mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                    mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                    mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    mParams.x = 0;
                    mParams.y = 0;
                    mParams.gravity = Gravity.LEFT | Gravity.TOP;
                    windowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
                    windowManager.addView(splashView, mParams);
                }
                // Runs even when the overlay already exists, so every call schedules one more
                // removal and callback 2000 ms later.
                mHandler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }


    /**
     * A splash that ends with its screen takes its overlay and its pending dismissal with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Without this the delayed message would still fire after the activity is gone and try
            // to start the next activity from it.
            mHandler.removeMessages(1);
        }
        if (splashView != null && windowManager != null) {
            try {
                windowManager.removeView(splashView);
            } catch (Exception e) {

            }
        }
    }

    public void goGameActivity() {
        Intent intent = new Intent();
        // The target is resolved by class name from the QX_MAIN meta-data entry, not from a
        // compile-time class reference.
        intent.setClassName(this, getMainActivityName(this));
        startActivity(intent);
        finish();
    }

    public String getMainActivityName(Context mActivity) {
        // Stays empty only when the package lookup throws; a bundle without the key makes
        // getString return null instead.
        String activityName = "";
        PackageManager packageManager = mActivity.getPackageManager();
        ApplicationInfo appInfo;
        try {

            appInfo = packageManager.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            activityName = bundle.getString("QX_MAIN");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return activityName;
    }
}
