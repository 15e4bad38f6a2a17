/*
 * Singleton that shows short toasts from any thread by posting them to the main looper. init must
 * be called first. It keeps only the application context, so no activity is held.
 */
package com.evvanor.utils.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * SDK提示，任何线程调用都在主线程弹出
 */
public class ToastUtil {

    private static ToastUtil toastUtil;
    private Context mContext;

    public static ToastUtil getToastUtil() {
        if (toastUtil == null) {
            toastUtil = new ToastUtil();
        }
        return toastUtil;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
