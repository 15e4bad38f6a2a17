/*
 * Connects app lifecycle, login, register and purchase events to the AppLog library and reports
 * register and purchase events to the game server. SDK_INIT resolves appid and channel from a
 * properties resource and HumeSDK.getChannel, or from fixed values when LocalConfig.testAd is set.
 * It initializes AppLog only when both are non-empty, then sets sdkInit, which gates the ON_RESUME
 * and ON_PAUSE forwarding. Login and register set the user unique ID from QxUser. Purchases go to
 * GameReportHelper at once and to the server through mPurchaseFinish on a worker thread.
 */
package com.evvanor.common.service.advert.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IEventObserver;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.evvanor.common.LocalConfig;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.module.fromid.ReadFromIdApi;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.advert.AdvertSdkObserver;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TouTiaoAdvertApi implements AdvertSdkObserver {
    /**
     * Lazily created single instance; the private constructor leaves getInstance as the only way
     * to get one.
     */
    private static TouTiaoAdvertApi advertImpl;

    private TouTiaoAdvertApi() {
    }

    public static TouTiaoAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new TouTiaoAdvertApi();
        }
        return advertImpl;
    }

    /**
     * Overwritten on every reportAdvertEvent call and read later by mPurchaseFinish for ApiClient.
     */
    private Context mContext;
    /**
     * Becomes true at the end of every SDK_INIT, including one that skipped AppLog.init because
     * appid or channel was empty.
     */
    private boolean sdkInit = false;

    @Override
    public void reportAdvertEvent(final Context context, AdvertStatusEnum advertStatusEnum, Object object) {
        mContext = context;
        switch (advertStatusEnum) {
            case SDK_INIT:
                // Checking first means a missing resource skips the whole block. appid and channel
                // then keep their earlier values, null and "" before any init.
                if (context.getClass().getResource("/META-INF/gowanConfig.properties") != null) {
                    try (InputStream in = context.getClass().getResourceAsStream("/META-INF/gowanConfig.properties")) {
                        Properties properties = new Properties();
                        properties.load(in);
                        String gowanProper = properties.getProperty("gowan_advert_params");
                        // With "a,b" the second field, b, becomes appid; a value without a comma
                        // is used whole, and a missing one leaves appid null.
                        if (gowanProper != null && gowanProper.contains(",")) {
                            String[] strings = gowanProper.split(",");
                            appid = strings[1];
                        } else {
                            appid = gowanProper;
                        }
                        // A non-empty HumeSDK channel takes precedence over
                        // ReadFromIdApi.getRealFromId and is also written to the shared
                        // ReadFromIdApi.localPId.
                        String hume_mktchannel = HumeSDK.getChannel(context);
                        LoggerUtil.d("头条提供的包id：" + hume_mktchannel);
                        if (TextUtils.isEmpty(hume_mktchannel)) {
                            channel = ReadFromIdApi.getRealFromId(context);
                        } else {
                            ReadFromIdApi.localPId = hume_mktchannel;
                            channel = hume_mktchannel;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Applied after the resource is parsed, so test mode overrides both appid and
                // channel from it.
                if (LocalConfig.testAd) {
                    appid = "YOUR_TOUTIAO_APP_ID";
                    channel = "205201";
                    FLoggerUtil.d("开启头条测试模式，目前appid为" + appid + " 包id为" + channel);
                }
                // Both values are required. Without the resource and without test mode, appid
                // stays null and AppLog is not initialized.
                if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(channel)) {
                    Log.d("TeaLog", "Gowan 头条参数： channel:" + channel + " appid:" + appid);
                    InitConfig config = new InitConfig(appid, channel);
                    config.setUriConfig(0);//设置请求的域名类型为国内
                    config.setAutoStart(true);//初始化后自动启动
                    config.setEnablePlay(true);
                    config.setLogger(new ILogger() {
                        @Override
                        public void log(String msg, Throwable throwable) {
                            Log.d("TeaLog", "msg:" + msg + "| throwable: " + throwable);
                        }
                    });
                    config.setImeiEnable(false);//不采集IMEI
                    config.setAutoTrackEnabled(true);//自动捕捉页面跳转
                    config.setLogEnable(true);//开启LOG
                    AppLog.setEncryptAndCompress(false);//关闭数据压缩和加密
                    AppLog.init(context, config);

                    // Both observers only write to the log; nothing here depends on their
                    // callbacks.
                    AppLog.setOaidObserver(new IOaidObserver() {
                        @Override
                        public void onOaidLoaded(Oaid oaid) {
                            FLoggerUtil.d("getoaid:" + oaid.id);
                            FLoggerUtil.d("getDid:" + AppLog.getDid());
                        }
                    });
                    AppLog.addEventObserver(new IEventObserver() {
                        @Override
                        public void onEvent(String category, String tag, String label, long value, long ext_value, String ext_json) {
                            FLoggerUtil.d("onEvent:" + category + "," + tag + "," + label + "," + value + "," + ext_value + "," + ext_json);

                        }

                        @Override
                        public void onEventV3(String event, JSONObject params) {
                            FLoggerUtil.d("onEventV3:" + event + "," + params.toString());
                        }
                    });
                }
                sdkInit = true;
                break;
            case ON_RESUME:
                // Forwards only after SDK_INIT has run; an earlier resume is dropped, not queued.
                if (sdkInit)
                    AppLog.onResume(context);
                break;
            case ON_PAUSE:
                if (sdkInit)
                    AppLog.onPause(context);
                break;
            case SDK_LOGIN:
                // The ID joins game id and user id with an underscore; for example game_id "12"
                // and userId "345" give "12_345". SDK_REGISTER sets the same value.
                AppLog.setUserUniqueID(QxUser.getInstance().game_id + "_" + QxUser.getInstance().userId);
                break;
            case SDK_REGISTER:
                AppLog.setUserUniqueID(QxUser.getInstance().game_id + "_" + QxUser.getInstance().userId);
                // Reported to the library before the server report is queued, whatever that report
                // returns.
                GameReportHelper.onEventRegister("sdk", true);
                Log.d("TeaLog", "sdk上报头条注册");
                // Same pattern as in GDT: Looper.loop keeps each worker thread alive until its
                // report is answered.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "register");
                        params.put("platform_type", "toutiao");
                        params.put("empower", "1");
                        ApiClient.getInstance(context).advertData(params, new HttpsRequest.ResultInfoCallBack() {
                            @Override
                            public void onFinish(ResultInfo resultInfo) {
                                if (resultInfo.code == 0) {
                                    Log.d("qxyx", "广告注册上报");
                                }
                                // Quitting ends Looper.loop below, so run() returns and the thread
                                // can end.
                                Looper.myLooper().quit();
                            }
                        });
                        Looper.loop();
                    }
                });
                break;
            case SDK_PAY_FINISH:
                // object must be a JSONObject, or the cast throws.
                JSONObject jsonObject = (JSONObject) object;
                // The amount goes through integer division: 1999 becomes 19, and a missing
                // "amount" reads as 0 (not 100 as in GDT), which gives 0.
                GameReportHelper.onEventPurchase(
                        jsonObject.optString("content_type", ""),
                        jsonObject.optString("body", "元宝"),
                        jsonObject.optString("content_id", ""),
                        jsonObject.optInt("content_num", 1),
                        jsonObject.optString("pay_type", "sdk"),
                        jsonObject.optString("currency", "CNY"),
                        jsonObject.optBoolean("is_success", true),
                        jsonObject.optInt("amount") / 100
                );
                // Runs before the server report, which is sent asynchronously through
                // mPurchaseFinish.
                AdvertOrderManager.getInstance(context).cancelOrder();
                Message message = new Message();
                message.obj = jsonObject;
                mPurchaseFinish.sendMessage(message);
                break;
            default:
                break;
        }
    }

    private IOaidObserver.Oaid moaid;
    /**
     * Filled by SDK_INIT and null before it.
     */
    String appid;
    /**
     * Starts empty, so AppLog.init is skipped unless SDK_INIT finds a channel or test mode sets
     * one.
     */
    String channel = "";

    /** A thread for each task, as in GDT: a thread whose Looper has quit can't prepare another. */
    ExecutorService executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /**
     * Bound through the no-argument constructor to the Looper of the thread that builds this
     * object; that thread must have a Looper or construction throws.
     */
    Handler mPurchaseFinish = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final JSONObject jsonObject = (JSONObject) msg.obj;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "purchase");
                    params.put("platform_type", "toutiao");
                    // Same integer division as the library report: an amount of 1999 is sent as
                    // "19".
                    params.put("order_amount", "" + jsonObject.optInt("amount") / 100);
                    // optString gives "" for a missing "order_id", where GDTAdvertApi sends
                    // "null".
                    params.put("order_id", "" + jsonObject.optString("order_id"));
                    params.put("empower", "1");
                    // Uses the context from the latest reportAdvertEvent call, which may differ
                    // from the one that queued this message.
                    ApiClient.getInstance(mContext).advertData(params, new HttpsRequest.ResultInfoCallBack() {
                        @Override
                        public void onFinish(ResultInfo resultInfo) {
                            if (resultInfo.code == 0) {
                                Log.d("qxyx", "充值广告上报");
                            }
                            // Ends Looper.loop below so the worker thread can finish, whatever the
                            // result code.
                            Looper.myLooper().quit();
                        }
                    });
                    Looper.loop();
                }
            });
        }
    };
}
