// Stand-in for the ByteDance AppLog (ad attribution) SDK: sends nothing and registers no device.
// It keeps what it was told (init config, user unique id, resume/pause counts) and tells its event
// observers of each event it logs.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static boolean encryptAndCompress = true;
    public static Context context;
    public static InitConfig config;
    public static IOaidObserver oaidObserver;
    public static String userUniqueId;
    public static int resumeCount;
    public static int pauseCount;
    private static final List<IEventObserver> eventObservers = new ArrayList<>();

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        AppLog.context = context;
        AppLog.config = config;
    }

    /** No OAID provider exists here, so the observer is kept but never told of one. */
    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    /** No device registration happens here, so there is no device id. */
    public static String getDid() {
        return "";
    }

    public static void addEventObserver(IEventObserver observer) {
        synchronized (eventObservers) {
            eventObservers.add(observer);
        }
    }

    public static void onResume(Context context) {
        resumeCount++;
    }

    public static void onPause(Context context) {
        pauseCount++;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event, JSONObject params) {
        List<IEventObserver> observers;
        synchronized (eventObservers) {
            observers = new ArrayList<>(eventObservers);
        }
        for (IEventObserver observer : observers) {
            observer.onEventV3(event, params);
        }
    }
}
