// Stand-in for the jolo channel SDK (sign-in and billing). login asks the host activity for the
// login page (request 102); its result comes back through the host's onActivityResult from whoever
// plays the channel; logoff likewise asks for the account page's logout result (request 109).
// startPay only keeps the order and key: no payment is ever reported (unpaid).
package com.jolo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jolo.account.activity.LoginActivity;

public class JoloSDK {

    public static final int LOGIN_REQUESTCODE = 102;
    public static final int LOGOUT_REQUESTCODE = 109;

    public static String appId;
    public static boolean initialized;
    public static int logoffCount;
    public static String payOrder;
    public static String payKey;

    public static void initJoloSDK(Context context, String appId) {
        JoloSDK.appId = appId;
        initialized = true;
    }

    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), LOGIN_REQUESTCODE);
    }

    public static void logoff(Activity activity) {
        logoffCount++;
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).setAction("logoff"), LOGOUT_REQUESTCODE);
    }

    public static void startPay(Activity activity, String order, String key) {
        payOrder = order;
        payKey = key;
    }

    public static void releaseJoloSDK() {
        initialized = false;
    }
}
