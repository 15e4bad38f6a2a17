/*
 * Adapts the channel SDK's login, payment and exit flows to the common SDK interfaces. init reads
 * the app id from manifest meta-data and starts the SDK; login and logout delegate to it, and
 * login results arriving in onActivityResult under code 102 store userId and session. getOrderId
 * sends order fields through the platform callback and keeps the sign from the reply's ext object
 * in key_Pkcs8; pay builds an Order from the same fields and passes that sign on, so it relies on
 * login and getOrderId having run first. A Handler reopens login one second after a failed login,
 * and showExitView keeps a single confirm dialog on screen.
 */
package com.evvanor.channel.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jolo.sdk.JoloSDK;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.distribute.IActivityCycle;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.distribute.ISecret;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.ui.ToastUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道sdk接入API
 */
public class ChannelApi implements IChannel, IActivityCycle, ISecret {

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public void onNewIntent(Intent newintent) {

    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        JoloSDK.releaseJoloSDK();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    /**
     * Receives init results and logout; set only by init, so the logout result path needs init to
     * have run.
     */
    private QxSDK.QxSDKListener mBack;
    /**
     * Receives login success and order requests; also set only by init.
     */
    IPlatformCallback implCallback;
    /**
     * Latest activity passed to init, login, pay or showExitView; logout, the login retry and the
     * exit dialog all act on it.
     */
    private Activity mActivity;

    /**
     * Manifest app id with its prefix removed; an empty value stops init before the SDK is
     * started.
     */
    private String appId;

    /**
     * Both filled from the login result under code 102 and sent with each order request and
     * payment; null until such a result arrives.
     */
    private String userId;
    private String session;

    @Override
    public void init(Activity activity, QxInitParams info, QxSDK.QxSDKListener back, IPlatformCallback platformCallback) {
        this.mActivity = activity;
        this.mBack = back;
        this.implCallback = platformCallback;
        // getMetaMsg gives an empty string rather than null for a missing entry, which the isEmpty
        // check below catches.
        appId = getMetaMsg(mActivity, "QXG_HTC_APPID");
        LoggerUtil.d("HTC-APPID:" + appId);
        if (TextUtils.isEmpty(appId)) {
            back.onInitFailed(-1, "客户端appid为空");
            return;
        }
        checkPermission(activity, appId);
        // Success is reported as soon as the SDK start call returns, without waiting for any
        // channel result.
        back.onInitSuccess();
    }

    private void checkPermission(Context activity, String appId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                JoloSDK.initJoloSDK(activity, this.appId);
                Message message = new Message();
                message.what = 1000;
                handler.sendMessageDelayed(message, 1000);
            } else {
                JoloSDK.initJoloSDK(activity, this.appId);
                Message message = new Message();
                message.what = 1000;
                handler.sendMessageDelayed(message, 1000);
            }
        } catch (Exception e) {
            // The start is tried once more here; if it throws again, the exception leaves init and
            // onInitSuccess is not reached.
            JoloSDK.initJoloSDK(activity, this.appId);
        }
    }

    int startTime = 0;
    /**
     * The no-argument Handler uses the looper of the thread that builds ChannelApi; only message 0
     * is acted on, and it reopens the channel login.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                // 重置渠道登录页的创建标记，使登录页可以再次拉起
                try {
                    Class loginActivityClass = Class.forName("com.jolo.account.activity.LoginActivity");
                    Field field = loginActivityClass.getDeclaredField("isCreated");
                    field.setAccessible(true);
                    field.setBoolean("isCreated", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the reflective reset succeeded; a failure there is only
                // logged.
                JoloSDK.login(mActivity);
            }
        }

    };

    int lastTime;

    @Override
    public void login(Activity activity) {
        this.mActivity = activity;
        JoloSDK.login(activity);
    }

    @Override
    public void logout(Activity activity) {
        // Logs off with the stored activity, not the one passed in.
        JoloSDK.logoff(mActivity);
    }

    @Override
    public void pay(final Activity activity, QxOrder info) {
        this.mActivity = activity;
        // Carries the same fields getOrderId sends, so the two field sets must stay in step.
        Order order = new Order();
        order.setGameCode(appId);// 渠道
        order.setGameName(ManifestUtil.getGameName(activity));
        order.setGameOrderid(info.getOrderId());// 游戏订单号
        // getOrderId builds the identical address from the common game id, so a change here needs
        // the same change there.
        String notifyUrl = "https://api.sdkhost.example/index.php/notify/index/channel/jolo/game_id/" + CommonSdkClientConfigInfo.getInstance().getGameId();
        order.setNotifyUrl(notifyUrl);
        order.setAmount(info.getAmount() + "");
        order.setProductDes(info.getProductName());
        order.setProductName(info.getProductName());
        // Same product id form as in getOrderId, so the signed order and this payment describe the
        // same product.
        order.setProductID("No" + Float.valueOf(info.getAmount() + ""));
        order.setSession(session);
        order.setUsercode(userId);
        String data = order.toJsonOrder();
        LoggerUtil.d("key_Pkcs8..****");
        LoggerUtil.d("data=" + order.toJsonOrder());
        // key_Pkcs8 is the sign kept from the last order reply; if no reply carried one it is
        // still null here.
        JoloSDK.startPay(activity, data, key_Pkcs8);
    }

    @Override
    public void submitGameData(Activity activity, QxRoleData data) {

    }

    /**
     * Sign from the latest order reply; a reply with ext.sign overwrites it, and a reply without
     * it leaves the previous value.
     */
    private String key_Pkcs8;

    @Override
    public void getOrderId(final QxOrder info, Activity context, final HttpsRequest.ResultInfoCallBack resultInfoCallBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("game_name", ManifestUtil.getGameName(context));
            params.put("game_code", this.appId);
            // "No" plus the amount parsed as a float, so an amount of 6 gives "No6.0".
            params.put("product_id", "No" + Float.valueOf(info.getAmount() + ""));// 商品id
            params.put("product_name", info.getProductName());// 商品名称
            params.put("product_des", info.getProductName());// 商品描述
            params.put("amount", String.valueOf(info.getAmount()));// 商品价格
            String notifyUrl = "https://api.sdkhost.example/index.php/notify/index/channel/jolo/game_id/" + CommonSdkClientConfigInfo.getInstance().getGameId();
            params.put("notify_url", notifyUrl);// 支付结果异步通知地址
            params.put("user_code", this.userId);// 支付用户帐号标识，通过登录回调获得
            params.put("session_id", this.session);
            // The wrapper inspects the reply before passing it on, so the caller's callback sees
            // the order state already set.
            implCallback.getOrderId(params, info, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo result) {
                    try {
                        // A reply whose data is not JSON leaves the order state untouched and is
                        // still passed on below.
                        JSONObject jsonObject = new JSONObject(result.data);
                        // The presence of ext alone marks the order valid; the sign inside it is
                        // optional.
                        if (jsonObject.has("ext")) {
                            info.setState(true);
                            JSONObject ext = jsonObject.getJSONObject("ext");
                            if (ext.has("sign")) {
                                key_Pkcs8 = ext.optString("sign");
                            }
                        } else {
                            info.setState(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    resultInfoCallBack.onFinish(result);
                }
            });

        } catch (JSONException e) {
            // If building params fails, the platform is never called and resultInfoCallBack never
            // fires.
            e.printStackTrace();
        }
    }

    @Override
    public boolean showExitView(Activity context) {
        this.mActivity = context;
        // A non-null dialog means one is showing; only "continue" clears it, so repeated exit
        // requests do not stack dialogs.
        if (exitDialog != null) {
            LoggerUtil.d("fq", "已弹出");
            return true;
        }
        AlertDialog.Builder builder = null;
        // Material light alert theme from API 21 on, Holo light before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mActivity,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mActivity,
                    AlertDialog.THEME_HOLO_LIGHT);
        }

        builder.setMessage("确定退出游戏?");
        // Not cancelable, so the dialog closes only through its buttons, which keeps exitDialog in
        // step with the screen.
        builder.setCancelable(false);
        builder.setPositiveButton("继续游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerUtil.d("fq", "点击了继续游戏");
                        exitDialog = null;
                    }
                });
        builder.setNeutralButton("退出游戏",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes the activity and then ends the whole process, so nothing after
                        // this runs.
                        ChannelApi.this.mActivity.finish();
                        System.exit(0);
                    }
                });
        exitDialog = builder.create();
        exitDialog.show();
        return true;
    }


    @Override
    public boolean isNeedChargeSign() {
        return true;
    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoggerUtil.d("test---onActivityResult:requestCode" + requestCode + ",resultCode：=" + resultCode + ",data:" + data);
        // Any result but RESULT_OK, or missing data, falls through to the retry path below.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Code 102 carries a login result, 109 a logout and 1000 a step that posts message
            // 2000.
            switch (requestCode) {
                case 102:
                    String userName = data
                            .getStringExtra("user_name");
                    userId = data.getStringExtra("user_id");
                    session = data.getStringExtra("user_session");
                    String gameSignature = data
                            .getStringExtra("game_signature");
                    String signStr = data.getStringExtra("signature_string");
                    LoggerUtil.d("JoloSDK.USER_NAME=" + userName);
                    LoggerUtil.d("JoloSDK.USER_ID=" + userId);
                    LoggerUtil.d("JoloSDK.USER_SESSION=****");
                    LoggerUtil.d("JoloSDK.ACCOUNT_SIGN=****");
                    LoggerUtil.d("JoloSDK.ACCOUNT=" + signStr);
                    // A login reply without the signed account string counts as failure: the user
                    // is logged off and login reopens after one second through message 0.
                    if (TextUtils.isEmpty(signStr)) {
                        ToastUtil.getToastUtil().showToast("登录失败！");
                        JoloSDK.logoff(mActivity);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // The account string and its signature are bundled as JSON and passed
                        // along with the login success.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("account", signStr);
                            jo.put("account_sign", gameSignature);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Success is reported only when a user id came back; otherwise nothing is
                        // reported and no retry is scheduled.
                        if (!TextUtils.isEmpty(userId)) {
                            implCallback.onLoginSuccess(userId, userName, jo, null, null);
                        }
                    }
                    break;
                case 109:
                    if (resultCode == Activity.RESULT_OK) {
                        LoggerUtil.d("账号登出的回调 LOGOUT_REQUESTCODE");
                        mBack.onLogout();
                    }
                    break;
                case 1000:
                    Message message = new Message();
                    message.what = 2000;
                    handler.sendMessageDelayed(message, 1000);
                    break;
            }
            return;
        }
        // 登录未成功返回时，稍后重新拉起登录
        if (requestCode == 102) {
            // Other request codes that fail are dropped without any action.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }
    }

    @Override
    public void onUserAgreement(Activity activity, Callback1 callback1) {
        // The wrapper only forwards the agreement view's result unchanged to the caller.
        SDKManager.getInstance().showCommonSecretAgreeView(activity, new Callback1() {
            @Override
            public void onCallBack(Object data) {
                callback1.onCallBack(data);
            }
        });
    }

    @Override
    public String getPlatformVersion() {
        return "6.30.0008";
    }

    @Override
    public String getPlatformName() {
        return "jolo";
    }

    @Override
    public void showPrivacy(Activity activity, Callback1 callback1) {
        SDKManager.getInstance().showCommonSecretAgreeView(activity);
        // Reports true at once, without waiting for the user to act on the agreement view.
        callback1.onCallBack(true);
    }

    @Override
    public String getUserId() {
        // Reads the shared user object, not the userId field set from the login result.
        return QxUser.getInstance().userId;
    }

    /**
     * Reads a manifest metadata string and removes a leading "gowan", so "gowan12345" becomes
     * "12345". Returns "" when the entry, the meta-data or the package is missing.
     */
    public static String getMetaMsg(Context c, String key) {
        PackageManager packageManager = c.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            String appid;
            if (key.equals("QXG_HTC_APPID")) {
                // getString with a default yields "" for a missing key, so appid is not null at
                // the prefix check below.
                appid = bundle == null ? "" : bundle.getString(key, "");
            } else {
                appid = bundle == null ? "" : bundle.getString(key, "");
            }
            if (appid.startsWith("gowan")) {
                appid = appid.substring(5);
            }
            return appid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Non-null while the exit dialog is showing; cleared by the continue button.
     */
    AlertDialog exitDialog;
}
