/*
 * Registers, once per process, a receiver for package-added broadcasts on the application context,
 * and logs each installed package name.
 */
package com.evvanor.common.service.installreceiver.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvanor.utils.futils.FLoggerUtil;

/**
 * 监听应用安装，记录安装的包名
 */
public class InstallAppReceiver extends BroadcastReceiver {

    private static InstallAppReceiver receiver;

    public static void registerInstallAppBroadcastReceiver(Activity activity) {
        // 只注册一次
        if (receiver != null) {
            return;
        }
        receiver = new InstallAppReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: URI, so the filter needs this scheme to
        // match; getSchemeSpecificPart then yields the package name.
        filter.addDataScheme("package");
        activity.getApplicationContext().registerReceiver(receiver, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FLoggerUtil.d("installed app:" + intent.getData().getSchemeSpecificPart());
    }
}
