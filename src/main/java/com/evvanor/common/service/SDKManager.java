/*
 * Connects a game to one channel implementation, loaded by reflection, and to an advert observer.
 * It forwards game calls and activity lifecycle events to both. applicationOnCreate prepares the
 * shared utilities and registers the advert channels. init then wraps the game's listener, loads
 * the channel and requests the server config. A code-0 reply shows notices, reads the heartbeat
 * flag and queues channel init on EventHandler; a failed reply retries every 2000 ms. The static
 * mActivity, the isInitOK flag and the static isban value are shared by login, pay and the
 * handler. Payment runs pay, then commonMakeOrder, then deChargeInfoResult, then the server order
 * notify.
 */
package com.evvanor.common.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanor.channel.api.ActivityAdapter;
import com.evvanor.common.QxExtend;
import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.ConfigManager;
import com.evvanor.common.model.GoodCommentInfo;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.advert.AdvertSdkObserverImpl;
import com.evvanor.common.service.advert.config.AdvertConfig;
import com.evvanor.common.service.advert.impl.AdvertOrderManager;
import com.evvanor.common.service.advert.impl.AdvertStatusEnum;
import com.evvanor.common.service.advert.impl.BaiduAdvertApi;
import com.evvanor.common.service.advert.impl.GDTAdvertApi;
import com.evvanor.common.service.advert.impl.KuaishouAdverApi;
import com.evvanor.common.service.advert.impl.ReYunAdvertApi;
import com.evvanor.common.service.advert.impl.TalkingDataAdvertApi;
import com.evvanor.common.service.advert.impl.TouTiaoAdvertApi;
import com.evvanor.common.service.advert.impl.UCAdverApi;
import com.evvanor.common.service.autotest.AutoTestCenter;
import com.evvanor.common.service.demo.ui.MySwitchEnvironmentDialog;
import com.evvanor.common.service.distribute.IActivityCycle;
import com.evvanor.common.service.distribute.IApplication;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPermission;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.distribute.IQXSDK;
import com.evvanor.common.service.distribute.IRoleDataAnaly;
import com.evvanor.common.service.distribute.ISecret;
import com.evvanor.common.service.distribute.impl.Distributor;
import com.evvanor.common.service.distribute.impl.PlatformCallbackImpl;
import com.evvanor.common.service.heartbeat.HeartbeatApi;
import com.evvanor.common.service.initactive.impl.InitActiveSdkManager;
import com.evvanor.common.service.installreceiver.api.InstallAppReceiver;
import com.evvanor.common.service.realname.impl.GowanRealNameActivity;
import com.evvanor.common.service.secret.SecretActivity;
import com.evvanor.common.service.update.UpdaterManager;
import com.evvanor.common.util.CommonUtil;
import com.evvanor.common.view.NoticeAdDialog;
import com.evvanor.common.view.NoticeDialog;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.callback.onOaidCallBack;
import com.evvanor.utils.device.OaidUtil;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.storage.SpUtils;
import com.evvanor.utils.ui.FindResHelper;
import com.evvanor.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single object serves as the channel facade; most IChannel getters call mImpl directly, so they
 * need a channel class to have been found first.
 */
public class SDKManager implements IChannel, IActivityCycle, IRoleDataAnaly, IApplication, IPermission {

    /**
     * Created by the first getInstance call and reused for the rest of the process.
     */
    private static SDKManager instance;
    /**
     * The channel created once by getCommonInterfaceImpl; it stays null when the reflected class
     * is missing, and componentInit then reports an init failure.
     */
    private IChannel mImpl;

    /**
     * Holds "0.0" until componentInit replaces it with the channel's version.
     */
    public static String VersionName = "0.0";// 平台版本号

    private QxInitParams sdkInitInfo;
    /**
     * The wrapper built by setPlatformSdkCallBackCenter, not the game's own listener, so advert
     * reports and app-game caching run before the game is told.
     */
    private QxSDK.QxSDKListener mQxsdkListener;
    /**
     * Set in applicationOnCreate before any activity exists.
     */
    public static Application mApplication;
    /**
     * The latest activity given to init, login, pay or showExitView; handler messages and network
     * callbacks act on it instead of a passed activity, and onDestroy clears it.
     */
    public static Activity mActivity;
    /**
     * Last role accepted by submitGameData; openCustomerServiceMiniProgram refuses to run while it
     * is null.
     */
    private QxRoleData mQxRoleData;

    /**
     * Set by submitGameData after its field check and by roleCreate; pay only shows a reminder
     * when it is false and still continues.
     */
    private boolean isSubmitData = false;

    /**
     * True from the moment message 1 starts channel init until onDestroy; pay, hasExitView and
     * login branch on it.
     */
    private boolean isInitOK = false;

    private boolean cacheFirstNetwork = false;

    //融合SDK服务器获取的公告内容
    private Dialog noticeDialog;

    //防休眠
    PowerManager.WakeLock mwakeLock;

    //广告SDK
    public AdvertSdkObserverImpl mAdvertImpl;

    /**
     * Empty until a config notice sets it from its "isban" field; the value "true" stops apiInit
     * before channel init and makes login re-request the config instead of logging in.
     */
    private static String isban = "";
    /**
     * At most one ban dialog is shown; showAlertDialog returns early while this one is visible.
     */
    AlertDialog banDialog = null;

    /**
     * Set when the manifest client type is "appGame"; a login success then caches the user's guid
     * for the next start.
     */
    private boolean isAppGame = false;

    /**
     * Holds the manager weakly, so queued messages do not keep it alive. It is created with no
     * looper argument, so it runs on the thread that called init. Message 0 repeats the config
     * request, message 1 starts channel init and message 3 repeats login.
     */
    static class EventHandler extends Handler {
        //弱引用
        private WeakReference<SDKManager> mWeakReference;

        public EventHandler(SDKManager sdk) {
            mWeakReference = new WeakReference<SDKManager>(sdk);
        }

        @Override
        public void handleMessage(final Message msg) {
            // If the manager has been collected, the message is dropped.
            final SDKManager gowanSdkChannelManager = mWeakReference.get();
            if (gowanSdkChannelManager != null) {
                /**
                 * 延时获取配置
                 */
                if (msg.what == 0) {
                    // Message 0 is only posted 2000 ms after a failed config reply, so the
                    // requests repeat every two seconds until one returns code 0.
                    gowanSdkChannelManager.apiInit();
                }

                /**
                 * 初始化渠道SDK
                 */
                if (msg.what == 1 && !gowanSdkChannelManager.isInitOK) {
                    LoggerUtil.d("qx channel init sdk");
                    // The flag is set before the channel init call, so a second message 1, queued
                    // by another config reply before this one ran, or a later apiInit reply cannot
                    // start channel init twice. pay, login and hasExitView read this flag.
                    gowanSdkChannelManager.isInitOK = true;
                    // msg.obj is whatever the sender attached; apiInit uses sendEmptyMessage,
                    // which leaves it null on that path. The platform callback gets the same
                    // listener, channel and advert observer.
                    gowanSdkChannelManager.mImpl.init(mActivity,
                            (QxInitParams) msg.obj,
                            gowanSdkChannelManager.mQxsdkListener,
                            new PlatformCallbackImpl(mActivity, gowanSdkChannelManager.mQxsdkListener, gowanSdkChannelManager.mImpl, gowanSdkChannelManager.mAdvertImpl));
                }

                /**
                 * login
                 */
                if (msg.what == 3) {
                    // Message 3 comes from login 250 ms after it restarted the config request;
                    // login then either forwards to the channel or schedules itself again.
                    gowanSdkChannelManager.login(mActivity);
                }
            }

        }
    }

    EventHandler eventHandler;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static SDKManager getInstance() {
        // Lazy creation on first use; every later call returns the same object.
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * 初始化接口
     * 参数：
     * activity     上下文参数
     * initInfo     初始化参数信息
     * qxsdkListener  sdk初始化成功失败回调
     */
    @Override
    public void init(Activity activity, QxInitParams initInfo, QxSDK.QxSDKListener qxsdkListener, IPlatformCallback iPlatformCallback) {
        // Stored in the static field that later handler messages and callbacks use.
        mActivity = activity;
        this.sdkInitInfo = initInfo;

        PowerManager pManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on while held; it is acquired again on every
        // onResume and released only in onDestroy, so it is not reference counted: one release
        // ends it.
        mwakeLock = pManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName());
        mwakeLock.setReferenceCounted(false);
        mwakeLock.acquire();
        // The game's listener is wrapped before the channel sees it, so every init and login event
        // passes through this class first.
        mQxsdkListener = setPlatformSdkCallBackCenter(qxsdkListener);

        //获取对应平台的接口实现
        mImpl = getCommonInterfaceImpl(activity);
        // A missing channel only shows a toast here; componentInit then sends onInitFailed and
        // stops.
        if (mImpl == null) {
            ToastUtil.getToastUtil().showToast("找不到渠道融合文件，请检查类名是否匹配");
        }

        // Must exist before componentInit, because the config reply posts messages 0 and 1 and
        // notice dialogs to this handler.
        eventHandler = new EventHandler(SDKManager.this);

        //不需要延迟调用，直接SDK初始化
        componentInit(activity);

    }

    /**
     * 初始化参数同步
     *
     * @param activity
     */
    public void componentInit(Activity activity) {

        //初始化sp工具类
        SpUtils.setContext(activity);

        //初始Oaid
        OaidUtil.getInstance().MdidSdkInit(activity, new onOaidCallBack() {
            @Override
            public void OnResult(String oaid) {
                // An empty OAID is ignored, so an earlier stored value under "gowan_oaid" is not
                // overwritten.
                if (!TextUtils.isEmpty(oaid)) {
                    LoggerUtil.d("初始化获取的oaid:" + oaid);
                    SpUtils.setStringValue(mActivity, "gowan_oaid", oaid);
                }
            }
        });

        //激活
        InitActiveSdkManager.getInstance(activity).sdkActive();

        //通知广告SDK初始化
        if (mAdvertImpl != null) {
            // The SDK_INIT report is sent before the channel check, so it goes out even when no
            // channel class was found.
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.SDK_INIT, null);
        }

        //自动测试
        AutoTestCenter.setActivity(activity);

        //判断平台ID
        if (mImpl == null) {
            // Without a channel the method returns before the config request, so VersionName stays
            // "0.0" and no handler message is ever queued.
            mQxsdkListener.onInitFailed(-1, "初始化失败");
            ToastUtil.getToastUtil().showToast("平台id参数错误，请检查配置清单");
            return;
        }

        //初始化平台版本号
        VersionName = mImpl.getPlatformVersion();
        // Logs the channel name and version joined by "|", for example "name|1.2".
        FLoggerUtil.d(SDKManager.getInstance().getPlatformName() + "|" + VersionName);

        //发出网络请求，获取融合SDK配置
        apiInit();
    }

    /**
     * 融合sdk配置接口
     */
    private void apiInit() {
        // The reply's code decides the path: code 0 with data parses the config and may start
        // channel init; any other code schedules message 0 for a retry in 2000 ms. Code 0 with
        // empty data does neither.
        ApiClient.getInstance(mActivity).sdkInit(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo initResult) {
                //初始化成功
                if (initResult.code == 0) {
                    if (!TextUtils.isEmpty(initResult.data)) {
                        try {
                            // Config parsing and its UI steps are skipped while the activity is
                            // finishing. A JSONException is logged and the flow still reaches the
                            // isban check and channel init below.
                            JSONObject jsonObject = new JSONObject(initResult.data.trim());
                            if (mActivity != null && !mActivity.isFinishing()) {

                                //公告解析
                                getNotice(jsonObject);
                                //微端信息
                                noticeWeiDuan(jsonObject);
                                //是否维护
                                downTime();

                                //是否开启了心跳上次时间
                                int open_heartbeat = jsonObject.optInt("open_heartbeat", 0);/// 防沉迷相关
                                // A value of 1 turns the static heartbeat switch on; any other
                                // value, including a missing key read as 0, turns it off.
                                if (open_heartbeat == 1) {
                                    HeartbeatApi.openHeartbeat = true;
                                } else {
                                    HeartbeatApi.openHeartbeat = false;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("commonsdk", "融合初始化解析出现异常");
                        }

                        // getNotice ran synchronously above, so a ban notice in this same reply
                        // stops channel init here; login later re-requests the config while the
                        // flag stays "true".
                        if ("true".equals(isban)) {
                            FLoggerUtil.e("isban is true,不再继续");
                            return;
                        }

                        //初始化打点以及支付监听回调
                        if (!isInitOK) {
                            // Checked here and again in the handler, so a reply that arrives after
                            // init does not queue another init.
                            eventHandler.sendEmptyMessage(1);
                        }
                    }
                } else {
                    //初始化失败，一定时间后重新再来一次
                    eventHandler.sendEmptyMessageDelayed(0, 2000);
                }

            }
        });
    }


    /**
     * Description:用户协议
     *
     * @param activity
     * @param callback1 注意返回类型是Boolean
     */
    public void userAgreement(Activity activity, final Callback1<Boolean> callback1) {
        // For an ISecret channel, the game's callback always receives true once the channel
        // answers, whatever data the channel passes; other channels answer true at once.
        if (mImpl instanceof ISecret) {
            ((ISecret) mImpl).onUserAgreement(activity, new Callback1() {
                @Override
                public void onCallBack(Object data) {
                    callback1.onCallBack(true);
                }
            });
        } else {
            callback1.onCallBack(true);
        }

    }

    /**
     * Description: 清除正式激活状态
     *
     * @param
     */
    public void clearActivate(Activity activity) {

        // Writes the string "false" under the "activate" key in SpUtils storage.
        SpUtils.setStringValue(activity, "activate", "false");
    }

    /**
     * Description:显示隐私协议
     *
     * @param activity
     */
    public void showPrivacy(Activity activity, final Callback1 callback1) {
        // Channels without their own privacy screen answer true at once, as in userAgreement.
        if (mImpl instanceof ISecret) {
            ((ISecret) mImpl).showPrivacy(activity, new Callback1() {
                @Override
                public void onCallBack(Object data) {
                    // Unlike userAgreement, the channel's own data is passed on unchanged.
                    callback1.onCallBack(data);
                }
            });
        } else {
            callback1.onCallBack(true);
        }
    }

    /**
     * Description:通用隐私协议权限
     *
     * @param activity
     */
    public void showCommonSecretAgreeView(Activity activity) {
        // Opens the agreement screen with no request code and no receiver, so nothing reports the
        // user's choice back.
        Intent intent = new Intent(activity, SecretActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Description:取决是否通用隐私协议
     *
     * @param activity
     */
    Callback1 secretCallback;
    /**
     * Receiver registered on the application context for the agreement broadcast; null when none
     * is waiting.
     */
    BroadcastReceiver secretReceiver;

    public void showCommonSecretAgreeView(final Activity activity, Callback1 callback1) {
        // Overwritten on every call, so only the most recent caller is notified.
        this.secretCallback = callback1;
        // If the user already agreed, the callback gets true synchronously and no screen opens.
        if (!QxClientInfo.isAgreeSecret(activity)) {//如果没同意隐私协议才需要注册回调，已同意了不需要
            // One receiver at a time, on the application so that it outlives the asking activity:
            // a repeated call replaces the earlier one.
            if (secretReceiver != null) {
                activity.getApplicationContext().unregisterReceiver(secretReceiver);
            }
            //注意,此处采用全局广播
            secretReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action includes the package name, so the receiver matches only this
                    // app's agreement broadcast. It unregisters itself and clears the field before
                    // calling back, so each registration notifies once.
                    if (intent.getAction().equals("secretAgreeCallBack" + activity.getPackageName())) {
                        activity.getApplicationContext().unregisterReceiver(secretReceiver);
                        secretReceiver = null;
                        secretCallback.onCallBack(true);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("secretAgreeCallBack" + activity.getPackageName());
            // Registered before the screen starts, so an answer sent right away is not missed.
            activity.getApplicationContext().registerReceiver(secretReceiver, filter);

            //开启隐私界面
            Intent intent = new Intent(activity, SecretActivity.class);
            intent.putExtra("requestCode", 2080);
            activity.startActivity(intent);
        } else {
            secretCallback.onCallBack(true);
        }
    }

    /**
     * Description: 系统权限回调接口
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The channel sees the permission result first, then the advert observer is notified even
        // when the channel does not handle permissions.
        if (mImpl instanceof IPermission) {
            ((IPermission) mImpl).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mAdvertImpl != null) {
            //系统权限获取
            mAdvertImpl.notifyAdvertReport(mActivity, AdvertStatusEnum.ON_REQUEST_PERMISSIONS, null);
        }

    }


    /**
     * Description:显示实名认证弹窗
     *
     * @param activity
     */
    public void showRealNameActivity(final Activity activity, final QxExtend.ExtendCallBack realNameCallBack) {
        //请求融合
        HashMap<String, String> initparams = new HashMap<>();
        //融合参数
        initparams.put("mode", "2");
        // The server reply code decides the path: 0 means the user is already verified and the
        // callback gets a JSON with code 0; any other code opens the real-name form. Both run on
        // the UI thread, because the reply may come on another thread.
        ApiClient.getInstance(activity).realNameApply(initparams, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                final int isrealname = resultInfo.code;//是否已经进行过实名认证code
                FLoggerUtil.d(resultInfo.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isrealname == 0) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("code", 0);
                                object.put("msg", "已经进行过实名认证，无需多次认证");
                                realNameCallBack.onSuccess(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            GowanRealNameActivity.RealNameRequest(activity, realNameCallBack);
                        }

                    }
                });
            }
        });

    }

    /**
     * Shows the ban notice with a custom layout; it returns early while a ban dialog is visible,
     * so repeated config replies do not stack dialogs.
     */
    private void showAlertDialog(Activity context, String title, String msg) {
        if (banDialog != null) {
            if (banDialog.isShowing()) {
                FLoggerUtil.d("有dialog展示..");
                return;
            }
        }

        AlertDialog.Builder builder;
        // Material light alert theme on API 21 and above, holo light below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        }
        // Layout and view ids are looked up by name through FindResHelper, which
        // applicationOnCreate initialises, so that must have run first.
        View view = View.inflate(context, FindResHelper.RLayout("gowan_commonsdk_ban_dialog"), null);
        TextView tv_title = view.findViewById(FindResHelper.RId("tv_title"));
        tv_title.getPaint().setFakeBoldText(true);
        tv_title.setText(title);
        TextView tv_msg = view.findViewById(FindResHelper.RId("tv_msg"));
        // Two tab characters indent the first line of the message.
        tv_msg.setText("\t\t" + msg);
        TextView confi = view.findViewById(FindResHelper.RId("confi"));
        confi.getPaint().setFakeBoldText(true);
        confi.setText("确定");
        RelativeLayout rl_confrim = view.findViewById(FindResHelper.RId("rl_confrim"));
        // The confirm area only dismisses the dialog; the game keeps running, and login stays
        // blocked while isban is "true".
        banDialog = builder.setView(view).create();
        banDialog.show();
        rl_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    banDialog.dismiss();
                } catch (Exception e) {
                    FLoggerUtil.Ex(e);
                }
            }
        });

    }

    /**
     * Description:获取游戏维护公告
     */
    private void downTime() {
        // Asks the server for a maintenance window and, inside it, shows a blocking notice and
        // reports init failure.
        ApiClient.getInstance(mActivity).downTime(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                boolean isServiceDown = false;
                String downTime = result.data;
                FLoggerUtil.d("downTime=" + downTime);
                try {
                    // Empty data is only logged and counts as not in maintenance.
                    if (!TextUtils.isEmpty(downTime)) {
                        JSONObject jsonNotice = new JSONObject(downTime);
                        // getString throws when a key is missing, and the catch then treats the
                        // reply as not in maintenance.
                        String start_time = jsonNotice.getString("start_time");
                        String end_time = jsonNotice.getString("end_time");
                        // Only when checkDownTime accepts the start and end strings is the window
                        // treated as active.
                        if (CommonUtil.checkDownTime(start_time, end_time)) {
                            String content = jsonNotice.getString("content");
                            FLoggerUtil.d("服务器维护中 content=" + content);
                            isServiceDown = true;
                            // The dialog needs a live activity, but the failure report below is
                            // sent either way once the window matched.
                            if (mActivity != null && !mActivity.isFinishing()) {
                                // Confirming closes the dialog, finishes the activity and ends the
                                // process with exit code 0.
                                noticeDialog = NoticeDialog.newNoticeDialog(mActivity, null, "公告", content, "center", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        noticeDialog.dismiss();
                                        mActivity.finish();
                                        System.exit(0);
                                    }
                                }, null);
                                noticeDialog.show();
                            }
                        }
                    } else {
                        LoggerUtil.d("commonsdk", "宕机公告出现异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoggerUtil.d("commonsdk", "宕机公告出现异常");
                }
                if (isServiceDown) {
                    // The game is told init failed with code -1 only when the maintenance window
                    // matched.
                    mQxsdkListener.onInitFailed(-1, "服务器维护");
                    Looper.loop();
                }
            }
        });
    }

    /**
     * Description:检查更新
     */
    @Deprecated
    private void checkUpdate() {
        ApiClient.getInstance(mActivity).sdkInitCheckUpdate(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo initResult) {
                if (!TextUtils.isEmpty(initResult.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(initResult.data.trim());
                        String appVersion = jsonObject.optString("app_version");//最新的SDK版本
                        int updateLevel = jsonObject.optInt("update_level");//sdk更新等级
                        String updateMsg = jsonObject.optString("update_msg");//sdk更新内容
                        String updateUrl = jsonObject.optString("update_url");//更新地址

                        UpdaterManager.getInstance(mActivity).update(updateLevel, appVersion, updateUrl, updateMsg);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoggerUtil.d("融合强更解析出现异常");
                    }
                }
            }
        });
    }

    /**
     * Description:微端信息获取
     *
     * @param jsonData 服务端返回的原生data
     */
    private void noticeWeiDuan(JSONObject jsonData) {
        //解析微端信息
        if (jsonData.has("weiduan")) {
            // Present only when the config has a "weiduan" key; the Distributor is initialised and
            // handed app_game_url, an empty string when absent, for its H5 module.
            JSONObject jsonNotice = jsonData.optJSONObject("weiduan");

            Distributor.init();

            String app_game_url = jsonNotice.optString("app_game_url");
            Distributor.sendMsg2Module(mActivity, Distributor.MODULE_H5, app_game_url);

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are only logged and are not forwarded to the channel.
        FLoggerUtil.e("onConfigurationChanged");
    }

    /**
     * Description:公告获取
     */
    private void getNotice(JSONObject jsonData) {

        // Every field read with getString is required; one missing key throws, and the catch drops
        // the whole notice. If that key comes before "isban", isban keeps its previous value.
        try {
            //解析公告
            if (!jsonData.has("init_notice")) {
                return;
            }
            JSONObject jsonNotice = jsonData.getJSONObject("init_notice");
            if (jsonNotice == null) {
                FLoggerUtil.e("非公告 jsonNotice is null");
                return;
            }
            final String title = jsonNotice.getString("title");
            final String content = jsonNotice.getString("content");
            final String url_type = jsonNotice.getString("url_type");
            final String url = jsonNotice.getString("url");//公告界面的微端戳戳地址
            final String image_land = jsonNotice.getString("image_land");//横屏的公告主图URL
            final String image = jsonNotice.getString("image");//竖屏的公告主图URL
            // The value is not kept; the read only makes a notice without "id" throw and be
            // dropped.
            jsonNotice.getString("id");
            final String align = jsonNotice.getString("align");//公告的弹窗样式 center：居中公告样式 top：顶部公告样式 left：左侧公告样式
            // Read by apiInit right after this method returns, and later by login.
            isban = jsonNotice.getString("isban");//isban true:通知封号 false:一般的公告
            if (isban.equals("true")) {
                // Dialogs are posted to the handler, so they are shown on the init thread's looper
                // rather than on the network callback thread.
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(mActivity, title, content);
                    }
                });

            } else {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No portrait image means a text notice laid out by align; otherwise an
                        // image notice is built, using the portrait image in portrait and the
                        // landscape image for any other orientation.
                        if (TextUtils.isEmpty(image)) {//没有图片则展示非图片版
                            FLoggerUtil.d("newNoticeDialog");
                            noticeDialog = NoticeDialog.newNoticeDialog(mActivity, url, title, content, align, null, url_type);
                            noticeDialog.show();
                        } else {
                            FLoggerUtil.d("newNoticeAdDialog");
                            int orientation = mActivity.getResources().getConfiguration().orientation;
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                noticeDialog = NoticeAdDialog.newNoticeAdDialog(mActivity, image, url, title, url_type);
                            } else {
                                noticeDialog = NoticeAdDialog.newNoticeAdDialog(mActivity, image_land, url, title, url_type);
                            }
                            noticeDialog.show();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FLoggerUtil.e("解析公告异常");
        }
    }

    /**
     * Description:广告渠道
     */
    public AdvertSdkObserverImpl registerAdvertChannels(Context context) {
        // Uses the observer singleton and registers each of the seven advert integrations whose
        // key AdvertConfig enables for this context, always in the same order; returns null if no
        // observer is available.
        mAdvertImpl = AdvertSdkObserverImpl.getInstance(context);

        if (mAdvertImpl == null) {
            return null;
        }

        if (AdvertConfig.getAdvertChannel(context, "toutiao")) {
            mAdvertImpl.registerAdvert(TouTiaoAdvertApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "talkingdata")) {
            mAdvertImpl.registerAdvert(TalkingDataAdvertApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "reyun")) {
            mAdvertImpl.registerAdvert(ReYunAdvertApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "gdt")) {
            mAdvertImpl.registerAdvert(GDTAdvertApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "baidu")) {
            mAdvertImpl.registerAdvert(BaiduAdvertApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "kuaishou")) {
            mAdvertImpl.registerAdvert(KuaishouAdverApi.getInstance());
        }

        if (AdvertConfig.getAdvertChannel(context, "uc")) {
            mAdvertImpl.registerAdvert(UCAdverApi.getInstance());
        }

        return mAdvertImpl;
    }

    /**
     * Description:获取渠道接口实现类
     *
     * @param context 上下文对象
     * @return 实现了IChannel接口的实现类
     */
    public IChannel getCommonInterfaceImpl(Context context) {
        // The class is created with its public no-argument constructor. On any of the three caught
        // exceptions the stack trace is printed and mImpl stays null. Once created, the instance
        // is cached, so later calls skip reflection.
        try {
            if (mImpl == null) {
                Class<?> channelClass = Class.forName("com.evvanor.channel.api.ChannelApi");
                mImpl = (IChannel) channelClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mImpl;
    }

    /**
     * Description:SDK公用库在Application的attachBaseContext中回调,在这里去初始化渠道SDK平台的方法
     * 委托渠道来接管
     *
     * @param app
     * @param ctx
     */
    @Override
    public void attachBaseContext(Application app, Context ctx) {
        // The adapter gets the base context before the channel's own hook runs.
        ActivityAdapter.mContext = ctx;

        // The second call returns the cached instance and does not reflect again.
        if (getCommonInterfaceImpl(ctx) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(ctx)).attachBaseContext(app, ctx);
        }
    }

    /**
     * Description:SDK公用库在Application的onCreate中回调,在这里去初始化渠道SDK平台的方法
     * 委托渠道来接管
     *
     * @param app
     */
    @Override
    public void applicationOnCreate(Application app) {
        // Resource lookup, toasts and file logging are set up first, because later steps and the
        // channel may use them; the debug flag comes from the QXG_DEBUG_LOG manifest entry.
        mApplication = app;
        FindResHelper.init(app);
        ToastUtil.getToastUtil().init(app);
        FLoggerUtil.init(ManifestUtil.getMetaBoolean(app, "QXG_DEBUG_LOG"));
        // An OAID setup exception is printed and does not stop application start.
        try {
            OaidUtil.getInstance().MdidSdkApplicationInit(app);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The channel's application hook runs only after the shared utilities are ready.
        if (getCommonInterfaceImpl(app) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(app)).applicationOnCreate(app);
        }

        //获取渠道参数
        mAdvertImpl = registerAdvertChannels(app);

        // APPLICATION_INIT passes the Application itself as the report data.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(app, AdvertStatusEnum.APPLICATION_INIT, app);
        }

    }

    /**
     * Description: provide login API and should to be be deal with the asynchronous problem
     */
    @Override
    public void login(Activity activity) {

        // A ban flag re-requests the config and returns before mActivity or the user is touched.
        if (!TextUtils.isEmpty(isban)) {
            if (isban.equals("true")) {
                apiInit();//重新请求
                FLoggerUtil.w("isban is true stop login");
                return;
            }
        }
        mActivity = activity;
        // from_id is cleared on every login attempt.
        QxUser.getInstance().from_id = "";

        // The install receiver is registered on each call to login.
        InstallAppReceiver.registerInstallAppBroadcastReceiver(activity);
        //延迟250毫秒 去重新执行登陆
        if (!isInitOK) {
            apiInit();
            eventHandler.sendEmptyMessageDelayed(3, 250);
        } else {
            if (mImpl != null) {
                mImpl.login(activity);
            }
        }
    }

    /**
     * Description:充值入口
     *
     * @param chargeInfo
     */
    @Override
    public void pay(final Activity activity, final QxOrder chargeInfo) {
        // Without finished init, payment stops with a toast and the game gets no callback.
        if (!isInitOK) {
            ToastUtil.getToastUtil().showToast("初始化未成功，请重新打开游戏");
            Log.e("commonsdk", "初始化失败，停止充值");
            return;
        }
        mActivity = activity;
        // By the message, the amount is in hundredths of a yuan: 99 is rejected and 100, one yuan,
        // passes.
        if (chargeInfo.getAmount() < 100) {
            ToastUtil.getToastUtil().showToast("最小充值金额为1元！~");
            return;
        }
        // Only a reminder; payment continues without role data.
        if (!isSubmitData) {
            ToastUtil.getToastUtil().showToast("角色登录、切换后请发送运营统计数据！~");
        }
        final String userId = QxUser.getInstance().userId;
        // An empty user id marks the order failed and returns without any callback.
        if (TextUtils.isEmpty(userId)) {
            chargeInfo.setState(false);
            chargeInfo.setMsg("用户信息过期，请重新登录");
            FLoggerUtil.d("用户信息过期，请重新登录");
            return;
        }

        chargeInfo.setUid(userId);
        // Failed state and a default message are preset; deChargeInfoResult falls back to this
        // message when the order reply is null.
        chargeInfo.setState(false);
        chargeInfo.setMsg("获取充值信息失败，请稍后再试");
        // A channel with its own pay check decides first; only a Boolean true continues to order
        // creation, and any other answer stops silently.
        if (mImpl instanceof IQXSDK) {
            //平台支付检查接口
            ((IQXSDK) mImpl).payCheck(mActivity, chargeInfo, new Callback1() {
                @Override
                public void onCallBack(Object data) {
                    if (data instanceof Boolean) {
                        if ((Boolean) data) {
                            commonMakeOrder(activity, chargeInfo);
                        }
                    }
                }
            });
        } else {
            commonMakeOrder(activity, chargeInfo);
        }


    }

    /**
     * 不同的充值处理
     *
     * @param activity
     * @param chargeInfo
     */
    private void commonMakeOrder(final Activity activity, final QxOrder chargeInfo) {
        // Channels that sign charges create the order themselves; others use the server order API.
        // Both replies end in deChargeInfoResult.
        if (mImpl.isNeedChargeSign()) {
            mImpl.getOrderId(chargeInfo, activity, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo resultInfo) {
                    FLoggerUtil.d("特殊渠道获取订单信息");
                    deChargeInfoResult(activity, chargeInfo, resultInfo);
                }
            });
        } else {
            getOrderId(chargeInfo, activity, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo result) {
                    FLoggerUtil.d("普通获取订单信息");
                    deChargeInfoResult(activity, chargeInfo, result);
                }
            });
        }
    }

    /**
     * 处理下单接口返回的结果、并以此结果来回调充值
     *
     * @param activity
     * @param chargeInfo
     * @param resultInfo
     */
    public void deChargeInfoResult(final Activity activity, final QxOrder chargeInfo, ResultInfo resultInfo) {
        // A null resultInfo keeps the order's default failure message.
        if (resultInfo == null || resultInfo.code != 0) {
            // Shown as a toast on the UI thread, because the order reply may arrive on another
            // thread.
            final String msg = resultInfo == null ? chargeInfo.getMsg() : resultInfo.msg;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getToastUtil().showToast(msg);
                }
            });
            chargeInfo.setState(false);
            chargeInfo.setMsg(msg);
        } else {
            // Code 0 with empty data leaves the state false that pay preset, so the method returns
            // below.
            String data = resultInfo.data;
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    // order_id is required and its absence sends the catch branch to failure; the
                    // other fields default to empty strings.
                    chargeInfo.setOrderId(jsonData.getString("order_id"));
                    chargeInfo.setOrderSign(jsonData.optString("order_sign"));//特殊渠道订单签名
                    chargeInfo.setCut_pay(jsonData.optString("cut_pay"));//分包SDK开关
                    chargeInfo.setExt(jsonData.optString("ext"));//自定义信息
                    chargeInfo.setState(true);
                    // The advert report and saved order happen only after a successful order.
                    advertCreateOrderReport(activity, chargeInfo);
                } catch (JSONException e) {
                    chargeInfo.setState(false);
                    e.printStackTrace();
                }
            }
        }

        // Every failed branch ends here, before the order notify.
        if (!chargeInfo.isState()) {
            return;
        }

        // In auto-test mode the flow stops once the order is created, so the channel payment never
        // starts.
        if (Constants.AUTO_TEST) {
            FLoggerUtil.d("融合下单正常");
            return;
        }

        //映射充值ID到下单的ID上
        ApiClient.getInstance(mActivity).orderNotify(chargeInfo, resultInfo.time, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                if (result == null) {
                    mImpl.pay(mActivity, chargeInfo);
                }

            }
        });
    }


    /**
     * 订单信息获取
     *
     * @param info
     * @param activity
     * @param resultInfoCallBack
     */
    @Override
    public void getOrderId(QxOrder info, Activity activity, HttpsRequest.ResultInfoCallBack resultInfoCallBack) {
        // Uses the stored mActivity for the client and passes null as the second argument to
        // orderCreate.
        ApiClient.getInstance(mActivity).orderCreate(info, null, resultInfoCallBack);
    }


    /**
     * Description:下单信息上报给广告sdk
     *
     * @param context
     * @param chargeInfo
     */
    private void advertCreateOrderReport(Context context, QxOrder chargeInfo) {
        // The order is reported and saved with the channel name only when an advert observer
        // exists; onResume later calls backToGame on the same manager.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(context, AdvertStatusEnum.SDK_CREATE_ORDER, chargeInfo);
            AdvertOrderManager.getInstance(context).saveOrderInfo(chargeInfo, SDKManager.getInstance().getPlatformName());
        }
    }


    /**
     * Description:退出视图展示
     *
     * @return
     */
    @Override
    public boolean showExitView(Activity activity) {
        mActivity = activity;
        // False when no channel was found.
        return mImpl != null && mImpl.showExitView(activity);
    }

    /**
     * Description: debug开关
     *
     * @param isDebug
     */
    @Override
    public void setDebug(boolean isDebug) {
        if (isDebug) {
            // The shared log flag follows the setting before the channel is told.
            LoggerUtil.DEBUG = true;
        } else {
            LoggerUtil.DEBUG = false;
        }
        if (mImpl != null) {
            mImpl.setDebug(isDebug);
        }
    }

    /**
     * Description:上报游戏运营数据
     *
     * @param activity
     * @param data
     */
    @Override
    public void submitGameData(Activity activity, QxRoleData data) {
        // A missing balance or VIP level shows a toast and returns before isSubmitData is set.
        if (TextUtils.isEmpty(data.getUserMoney()) || TextUtils.isEmpty(data.getVipLevel())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getToastUtil().showToast("缺少用户余额或者，vip等级的数据上报");
                }
            });
            return;
        }
        // Set before the user check, so pay stops its reminder even if the channel has no user
        // yet.
        isSubmitData = true;
        // Without a channel user the data is dropped: the role is not stored and nothing is
        // reported.
        if (TextUtils.isEmpty(mImpl.getUserId())) {
            return;
        }
        mQxRoleData = data;

        String servceId = data.getServceId();
        // An empty server id falls back to the GOWAN_GAMENAME manifest value, which also feeds the
        // heartbeat.
        if (TextUtils.isEmpty(servceId)) {
            servceId = ManifestUtil.getMetaString(activity, "GOWAN_GAMENAME");
        }

        HeartbeatApi.serverId = servceId;
        // 开启防沉迷心跳上传时间
        HeartbeatApi.AddictionHeartBeat(activity);

        // The server gets the role login first, then the channel, which receives mActivity rather
        // than the passed activity.
        ApiClient.getInstance(activity).roleLogin(data, null);
        mImpl.submitGameData(mActivity, data);
    }

    /**
     * Description: 用户登出回调
     *
     * @param activity
     */
    @Override
    public void logout(Activity activity) {

        if (mImpl != null) {
            mImpl.logout(activity);
        }

        // On logout, a running good-comment timer is closed.
        if (GoodCommentInfo.getInstance().getGoodComment() != null) {
            LoggerUtil.d("---退出账号登陆---清除好评定时器");
            GoodCommentInfo.getInstance().getGoodComment().closeGoodComment();
        }
    }

    /**
     * Description: 打开小程序客服
     */
    public void openCustomerServiceMiniProgram(Activity activity) {
        if (mQxRoleData == null) {
            ToastUtil.getToastUtil().showToast("请先上报角色登录信息");
            return;
        }

        // The URL is built from the channel user id and the last reported role, then opened with a
        // view intent.
        final String customerServiceMiniProgramUrl
                = ApiClient.getInstance(activity).getCustomerServiceMiniProgramUrl(getUserId(), mQxRoleData);
        FLoggerUtil.d("拼接客服url：" + customerServiceMiniProgramUrl);
        Uri uri = Uri.parse(customerServiceMiniProgramUrl);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }


    /**
     * Description:角色创建上传给广告sdk、渠道统计、融合统计接口
     *
     * @param activity
     * @param data
     */
    @Override
    public void roleCreate(final Activity activity, final QxRoleData data) {
        // Marks data as submitted before validation; an empty creation time only shows a toast and
        // reporting continues.
        isSubmitData = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data.getRoleCTime())) {
                    ToastUtil.getToastUtil().showToast("角色创建时间不能为空！");
                }
            }
        });
        // The order is advert observer, then channel statistics, then the server.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.GAME_CREATE_ROLE, data);
        }
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleCreate(activity, data);
        }
        ApiClient.getInstance(activity).roleCreate(data, null, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                // A role login is reported only after the server accepts the creation with code 0.
                if (result.code == 0) {
                    ApiClient.getInstance(activity).roleLogin(data, null);
                }
            }
        });
    }

    /**
     * Description: 角色升级
     *
     * @param mainActivity
     * @param data
     */
    public void roleLevelUp(final Activity mainActivity, final QxRoleData data) {
        // Advert and channel level reports run synchronously on the caller's thread before the
        // server report starts.
        roleLevelUpdate(mainActivity, data);

        // The level report runs on a new thread with its own Looper so the request can post to it;
        // Looper.loop() keeps this thread alive until the answer quits it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    ApiClient.getInstance(mainActivity).roleLevelUpdate(data, new HttpsRequest.ResultInfoCallBack() {
                        @Override
                        public void onFinish(ResultInfo result) {
                            Looper.myLooper().quit();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        }).start();
    }


    /**
     * Description:系统用户id
     *
     * @param userId
     */
    public void sysUserId(String userId) {
        // Sets the user id that pay copies into each order.
        QxUser.getInstance().userId = userId;
    }


    /*****
     * 以下的方法为Activity的生命周期方法
     */
    @Override
    public void onStart(Activity activity) {
        // Lifecycle calls reach the channel only when it implements IActivityCycle.
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Resume tells the advert observer and lets the order manager report the return to the
        // game.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.ON_RESUME, null);
            //回到游戏时上报
            AdvertOrderManager.getInstance(activity).backToGame();
        }
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onResume(activity);
            Log.i("commonsdk", "sdk.onResume");
        }
        // Acquired again on each resume; since it is not reference counted, the single release in
        // onDestroy ends it.
        if (mwakeLock != null) mwakeLock.acquire();//防休眠
    }

    @Override
    public void onPause(Activity activity) {
        // The advert observer hears about the pause before the channel.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.ON_PAUSE, null);
        }
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onPause(activity);
            Log.i("commonsdk", "sdk.onPause");
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // For "appGame" type games the whole teardown is skipped, including the process kill.
        if (ConfigManager.getInstance().getGameTypeStr(activity).equals("appGame")) {
            return;
        }
        // Cleared first, so pay and hasExitView report not initialised during and after teardown.
        isInitOK = false;
        UpdaterManager.getInstance(activity).onDestroy();
        HeartbeatApi.onDestroy();
        mImpl.onDestroy(activity);
        if (mAdvertImpl != null) {
            //结束
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.ON_DESTROY, null);
        }

        // Released only while held.
        if (mwakeLock != null && mwakeLock.isHeld()) mwakeLock.release();

        // Finishes the last known activity and drops the static reference.
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
        }

        //非平台调用，在游戏走onDestroy的时候直接杀掉进程
        if (!ConfigManager.getInstance().isPlatformApp()) {
            // When not running as the platform app, the process is killed and, if still alive,
            // exits with code 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and new intents go to the channel only when it implements
        // IActivityCycle.
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent data) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onNewIntent(data);
        }
    }


    /*****************************************************
     * 以下方法为平台提供的开放方法
     *****************************************************/

    /**
     * Description: 角色升级回调给广告sdk和渠道统计
     *
     * @param activity
     * @param data
     */
    @Override
    public void roleLevelUpdate(Activity activity, QxRoleData data) {
        // Sends the level-up to the advert observer and to channel statistics; roleLevelUp adds
        // the server report.
        if (mAdvertImpl != null) {
            mAdvertImpl.notifyAdvertReport(activity, AdvertStatusEnum.GAME_UPDATE_LEVEL, data);
        }
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLevelUpdate(activity, data);
        }
    }

    /************************提供部分平台的特定接口************************************/
    @Override
    public String getUserId() {
        // Delegates directly; needs a channel to have been loaded.
        return mImpl.getUserId();
    }

    /**
     * Description:获取当前接入的平台的版本号
     *
     * @return
     */
    @Override
    public String getPlatformVersion() {
        return mImpl.getPlatformVersion();
    }

    /**
     * Description:获取渠道的名称
     *
     * @return
     */
    @Override
    public String getPlatformName() {
        return mImpl.getPlatformName();
    }

    /**
     * Description: 是否存在退出界面
     *
     * @return
     */
    @Override
    public boolean hasExitView() {
        // Before init finishes it always answers false, so the game shows its own exit handling.
        if (!isInitOK) {
            Log.d("commonsdk", "初始化失败，hasExitView return false");
            return false;
        }
        return mImpl.hasExitView();
    }

    @Override
    public boolean isNeedChargeSign() {
        return mImpl.isNeedChargeSign();
    }


    /**
     * Shows the environment switch dialog on the given activity's fragment manager.
     */
    public void go2SwitchEnvironment(Activity activity) {
        MySwitchEnvironmentDialog mySwitchEnvironmentDialog = new MySwitchEnvironmentDialog();
        mySwitchEnvironmentDialog.setActivity(activity);
        mySwitchEnvironmentDialog.show(activity.getFragmentManager(), "switchEnvironment");
    }


    /**
     * description:专门处理特殊游戏 跨进程启动的方法 主要处理 初始化后和 登录返回后
     *
     * @param activity
     * @param i        0 初始化，1 登录
     */
    private void appGameExecute(final Activity activity, int i, QxUser qxUser) {
        // Case 0 runs on init success: for an "appGame" client it sets isAppGame and, if a guid is
        // cached, logs in at once. Case 1 runs on login success and caches the guid only for app
        // games. Any other value does nothing.
        switch (i) {
            case 0:
                String clientType = ManifestUtil.getMetaMsg(activity, "GOWAN_CLIENTTYPE");
                if (clientType.equals("appGame")) {
                    isAppGame = true;
                    String stringValue = SpUtils.getStringValue(activity, appGameUserIdCacheKey);
                    if (!TextUtils.isEmpty(stringValue)) {
                        login(activity);
                    }
                }
                return;
            case 1:
                if (!isAppGame) {
                    return;
                }
                String guid = qxUser.guid;
                if (!TextUtils.isEmpty(guid)) {
                    SpUtils.setStringValue(activity, appGameUserIdCacheKey, guid);
                }
                break;
        }
    }

    /**
     * Storage key for the cached app-game guid.
     */
    private String appGameUserIdCacheKey = "qxyx_guid";

    /**
     * Description:平台sdk的资源使用统一中心在这里
     *
     * @param commonSdkCallBack
     * @return
     */
    private QxSDK.QxSDKListener setPlatformSdkCallBackCenter(final QxSDK.QxSDKListener commonSdkCallBack) {
        // Forwards every event to the game's listener unchanged, except init and login success,
        // which run extra steps first.
        return new QxSDK.QxSDKListener() {
            @Override
            public void onInitFailed(int code, String msg) {
                commonSdkCallBack.onInitFailed(code, msg);
            }

            @Override
            public void onInitSuccess() {
                // The app-game check may start an automatic login before the game hears about
                // init.
                appGameExecute(mActivity, 0, null);
                commonSdkCallBack.onInitSuccess();
            }

            @Override
            public void onLogout() {
                commonSdkCallBack.onLogout();
            }

            @Override
            public void onLoginSuccess(QxUser user) {
                // A new account gets three advert reports, register, login and user id; for
                // example, isRegister "1" gives three, and any other value gives two. The game is
                // told last.
                appGameExecute(mActivity, 1, user);

                String register = user.isRegister;
                String userId = user.userId;
                if (register.equals("1")) {
                    if (mAdvertImpl != null) {
                        mAdvertImpl.notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_REGISTER, userId);
                    }
                }

                if (mAdvertImpl != null) {
                    //登录
                    mAdvertImpl.notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_LOGIN, userId);
                }

                //用户ID
                if (mAdvertImpl != null) {
                    mAdvertImpl.notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_USER_ID, userId);
                }

                commonSdkCallBack.onLoginSuccess(user);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                commonSdkCallBack.onLoginFailed(code, msg);
            }

            @Override
            public void onPaySuccess(QxOrder order) {
                commonSdkCallBack.onPaySuccess(order);
            }

            @Override
            public void onPayFailed(int code, String msg) {
                commonSdkCallBack.onPayFailed(code, msg);
            }

            @Override
            public void onExitSuccess() {
                commonSdkCallBack.onExitSuccess();
            }
        };
    }

}
