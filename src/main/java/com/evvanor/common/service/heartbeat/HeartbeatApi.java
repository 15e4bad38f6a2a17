/*
 * Periodic heartbeat reporting: AddictionHeartBeat sends server_id and real_pi from the static
 * fields at once and then every INTERVAL on the main looper, and onDestroy removes pending posts.
 * The static fields are read at each tick, so changes take effect on the next report. Clearing
 * openHeartbeat stops the loop at its next tick.
 */
package com.evvanor.common.service.heartbeat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvanor.common.api.ApiClient;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import java.util.HashMap;

/**
 * 防沉迷心跳：服务器开启(open_heartbeat)时，角色登录后立即上报一次，之后每60秒上报
 */
public class HeartbeatApi {

    public static boolean openHeartbeat = false;
    public static String serverId = "";
    public static String realPi = "";

    /**
     * 60 * 1000 ms gives 60 seconds between reports.
     */
    private static final long INTERVAL = 60 * 1000;
    private static Handler handler;

    public static void AddictionHeartBeat(Context context) {
        if (!openHeartbeat) {
            return;
        }
        // 重新登录角色时只保留一个定时器
        onDestroy();
        final Context appContext = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        // The first run executes synchronously on the caller's thread; only later runs are posted
        // to the main looper.
        new Runnable() {
            @Override
            public void run() {
                if (!openHeartbeat) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("server_id", serverId);
                params.put("real_pi", realPi);
                ApiClient.getInstance(appContext).heartbeat(params, new HttpsRequest.ResultInfoCallBack() {
                    @Override
                    public void onFinish(ResultInfo result) {
                        if (result.code != 0) {
                            FLoggerUtil.w("防沉迷心跳上报失败:" + result.msg);
                        }
                    }
                });
                // Rescheduled as soon as the request is started, not when it finishes, so a slow
                // or failed request does not delay the next tick.
                handler.postDelayed(this, INTERVAL);
            }
        }.run();
    }

    public static void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
