/*
 * Public facade for the game in which every method forwards its arguments unchanged to the
 * SDKManager singleton, so QxSDK holds no state beyond its own lazy instance. The two application
 * methods take the game's Application. init is the only method here that hands a QxSDKListener to
 * the manager, and that listener is what later receives the init, login, logout, pay and exit
 * results. The Activity lifecycle, intent, configuration, activity-result and permission methods
 * relay the matching Activity callbacks one to one.
 */
package com.evvanor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;

/**
 * 融合SDK对游戏开放的接口，全部交给 SDKManager
 */
public class QxSDK {

    /**
     * Implemented by the game; every failure variant carries an int code and a message string,
     * while success variants carry the user or order object where relevant.
     */
    public interface QxSDKListener {
        void onInitSuccess();

        void onInitFailed(int code, String msg);

        void onLoginSuccess(QxUser user);

        void onLoginFailed(int code, String msg);

        void onLogout();

        void onPaySuccess(QxOrder order);

        void onPayFailed(int code, String msg);

        void onExitSuccess();
    }

    private static QxSDK instance;

    /**
     * Lazy singleton: the first call creates the instance and every later call returns that same
     * object.
     */
    public static QxSDK getInstance() {
        if (instance == null) {
            instance = new QxSDK();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        SDKManager.getInstance().attachBaseContext(app, base);
    }

    public void applicationOnCreate(Application app) {
        SDKManager.getInstance().applicationOnCreate(app);
    }

    public void init(Activity activity, QxInitParams params, QxSDKListener listener) {
        // This facade always passes null as the fourth argument of SDKManager.init.
        SDKManager.getInstance().init(activity, params, listener, null);
    }

    public void login(Activity activity) {
        SDKManager.getInstance().login(activity);
    }

    public void logout(Activity activity) {
        SDKManager.getInstance().logout(activity);
    }

    public void pay(Activity activity, QxOrder order) {
        SDKManager.getInstance().pay(activity, order);
    }

    public void roleLogin(Activity activity, QxRoleData data) {
        // Role login is reported through submitGameData rather than a method named after role
        // login, so changes to role-login reporting belong in that manager method.
        SDKManager.getInstance().submitGameData(activity, data);
    }

    public void roleCreate(Activity activity, QxRoleData data) {
        SDKManager.getInstance().roleCreate(activity, data);
    }

    public void roleLevelUp(Activity activity, QxRoleData data) {
        SDKManager.getInstance().roleLevelUp(activity, data);
    }

    public boolean hasExitView() {
        return SDKManager.getInstance().hasExitView();
    }

    /**
     * Returns the manager's boolean unchanged; hasExitView above does the same for its query.
     */
    public boolean showExitView(Activity activity) {
        return SDKManager.getInstance().showExitView(activity);
    }

    public void onStart(Activity activity) {
        SDKManager.getInstance().onStart(activity);
    }

    public void onRestart(Activity activity) {
        SDKManager.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        SDKManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SDKManager.getInstance().onPause(activity);
    }

    public void onStop(Activity activity) {
        SDKManager.getInstance().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        SDKManager.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        SDKManager.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        SDKManager.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
