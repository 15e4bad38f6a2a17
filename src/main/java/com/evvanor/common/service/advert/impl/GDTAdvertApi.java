/*
 * Forwards app and SDK events to the GDTAction library and mirrors register and purchase events to
 * the game server through ApiClient. reportAdvertEvent branches on the status. APPLICATION_INIT
 * sets a privacy controller and starts GDTAction with parameters read from a properties resource,
 * ON_RESUME logs START_APP, and SDK_REGISTER and SDK_PAY_FINISH log actions and queue server
 * reports. Purchase reports go through the mPurchaseFinish Handler before reaching the worker
 * pool, and that handler uses the context stored by the latest event.
 */
package com.evvanor.common.service.advert.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.module.fromid.ReadFromIdApi;
import com.evvanor.common.service.advert.AdvertSdkObserver;
import com.evvanor.utils.device.DeviceUtils;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTAdvertApi implements AdvertSdkObserver {
    /**
     * Lazily created single instance; the private constructor leaves getInstance as the only way
     * to get one.
     */
    private static GDTAdvertApi advertImpl;

    private String TAG = "GDTAction";

    private GDTAdvertApi() {
    }

    public static GDTAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new GDTAdvertApi();
        }
        return advertImpl;
    }

    /**
     * Overwritten on every reportAdvertEvent call. mPurchaseFinish passes it to ApiClient, so it
     * holds the context of the most recent event.
     */
    private Context mContext;


    @Override
    public void reportAdvertEvent(final Context context, AdvertStatusEnum advertStatusEnum, Object object) {
        mContext = context;
        switch (advertStatusEnum) {
            case APPLICATION_INIT:
                //设置广点通隐私控制
                GDTAction.setPrivateController(new PrivateController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        // Reports that phone state may not be used, so the library does not read
                        // it itself.
                        return false;
                    }

                    //不读取IMEI，用 DeviceUtils.getUtma() 返回的设备标识代替
                    @Override
                    public String getDevImei() {
                        return DeviceUtils.getUtma(context);
                    }
                });
                // The resource is looked up through the context's class, and try-with-resources
                // closes the stream.
                try (InputStream in = context.getClass().getResourceAsStream("/META-INF/gowanConfig.properties")) {
                    Properties properties = new Properties();
                    // A missing resource is not caught here: load throws on null input, and only
                    // IOException is handled.
                    properties.load(in);
                    String gowanProper = properties.getProperty("gowan_advert_params");
                    // A missing key, an empty value or the literal "null" skips init.
                    if (!TextUtils.isEmpty(gowanProper) && !gowanProper.equals("null")) {
                        // For "111,abc" there are two fields, so channelid comes from
                        // ReadFromIdApi.getRealFromId. "111,abc,9" uses "9", and any fourth field
                        // is ignored. A value without a comma makes strings[1] throw
                        // ArrayIndexOutOfBoundsException, which the IOException handler does not
                        // catch.
                        String[] strings = gowanProper.split(",");
                        String useractionsetid = strings[0];
                        String appsecretkey = strings[1];
                        String channelid;
                        if (strings.length < 3) {
                            channelid = ReadFromIdApi.getRealFromId(context);
                        } else {
                            channelid = strings[2];
                        }
                        Log.d("TeaLog", "Gowan 广点通参数： Useractionsetid:" + useractionsetid + " Channelid:" + channelid);
                        GDTAction.init(context, useractionsetid, appsecretkey, ChannelType.CHANNEL_TENCENT, channelid);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case ON_RESUME:
                reportAppStart(context);
                break;

            case SDK_REGISTER:
                // Logged with the library first, so the action is recorded whatever the server
                // report below returns.
                GDTAction.logAction("REGISTER");
                LoggerUtil.d(TAG, "广点通设置SDk注册");
                // Runs on a pooled thread; Looper.prepare lets the callback-based request answer
                // there, and Looper.loop runs until that answer quits it.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "register");
                        params.put("platform_type", "gdt");
                        params.put("empower", "1");
                        ApiClient.getInstance(context).advertData(params, new HttpsRequest.ResultInfoCallBack() {
                            @Override
                            public void onFinish(ResultInfo resultInfo) {
                                // A code of 0 only decides whether the success line is logged; the
                                // Looper is quit on every answer.
                                if (resultInfo.code == 0) {
                                    Log.d("gowan", "注册广告上报");
                                }
                                // Quitting ends Looper.loop below, so run() returns and the pool
                                // thread can end.
                                Looper.myLooper().quit();
                            }
                        });
                        Looper.loop();
                    }
                });
                break;
            case SDK_PAY_FINISH:
                // object must be a JSONObject, or the cast throws. A missing "amount" gives "100",
                // and a missing "order_id" gives "null" because opt returns null and "" + null is
                // "null".
                JSONObject jsonObject = (JSONObject) object;
                JSONObject purchase = new JSONObject();
                try {
                    purchase.put("value", "" + jsonObject.optInt("amount", 100));
                    purchase.put("name", jsonObject.optString("body", "元宝"));
                    purchase.put("order_id", "" + jsonObject.opt("order_id"));
                    GDTAction.logAction("PURCHASE", purchase);
                    // Runs only if every put above succeeded. A JSONException skips both the
                    // logAction and this call, but the server report below is still sent.
                    AdvertOrderManager.getInstance(context).cancelOrder();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Hands jsonObject to mPurchaseFinish; its handleMessage runs later on the Looper
                // the handler is bound to, not inside this call.
                Message message = new Message();
                message.obj = jsonObject;
                mPurchaseFinish.sendMessage(message);
                LoggerUtil.d(TAG, "广点通设置充值数据" + purchase.toString());
                break;
            default:
                break;
        }
    }

    /**
     * A thread for each task, none kept alive for reuse: each looped task holds its thread until
     * its report is answered, and a thread whose Looper has quit can't prepare another.
     */
    ExecutorService executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, which is the first getInstance caller. It throws if that thread has no Looper.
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
                    // A missing "user_id" is sent as "null".
                    params.put("user_id", "" + jsonObject.opt("user_id"));
                    params.put("type", "purchase");
                    params.put("platform_type", "gdt");
                    // The amount is sent unchanged, with 100 when absent; TouTiaoAdvertApi divides
                    // it by 100 instead.
                    params.put("order_amount", "" + jsonObject.optInt("amount", 100));
                    params.put("order_id", "" + jsonObject.opt("order_id"));
                    params.put("empower", "1");
                    ApiClient.getInstance(mContext).advertData(params, new HttpsRequest.ResultInfoCallBack() {
                        @Override
                        public void onFinish(ResultInfo resultInfo) {
                            if (resultInfo.code == 0) {
                                Log.d("gowan", "充值广告上报");
                            }
                            Looper.myLooper().quit();
                        }
                    });
                    Looper.loop();
                }
            });
        }

    };


    /**
     * 上报 START_APP 事件：Android 6.0 及以上仅在已授予 READ_PHONE_STATE 权限时上报。
     */
    private void reportAppStart(Context mContext) {

        // Runtime permissions exist from API 23, so only there can READ_PHONE_STATE be missing at
        // run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 收集尚未授予的权限
            List<String> needRequestPermissionList = new ArrayList<>();
            if (mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            // The list holds at most one entry, so an empty list means the permission is granted.
            // When it is not, START_APP is skipped and no permission is requested here.
            if (needRequestPermissionList.size() == 0) {
                GDTAction.logAction("START_APP");
            }
        } else {
            // Below API 23 permissions are granted at install, so START_APP is logged
            // unconditionally.
            GDTAction.logAction("START_APP");
        }
    }


}
