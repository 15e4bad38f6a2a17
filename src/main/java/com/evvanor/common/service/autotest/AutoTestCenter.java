/*
 * Surfaces test events as a log line plus a long toast when Constants.AUTO_TEST is on; setActivity
 * supplies the Activity whose UI thread shows the toast.
 */
package com.evvanor.common.service.autotest;

import android.app.Activity;
import android.widget.Toast;

import com.evvanor.common.api.config.Constants;
import com.evvanor.utils.futils.FLoggerUtil;

/**
 * 自动化测试：Constants.AUTO_TEST 打开时把事件提示出来
 */
public class AutoTestCenter {

    private static Activity mActivity;

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static void AutoTestEvent(final String event) {
        if (!Constants.AUTO_TEST) {
            return;
        }
        FLoggerUtil.d("AutoTestEvent:" + event);
        // Without an Activity the event is only logged; the toast is posted to the UI thread, so
        // callers may be on any thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, event, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
