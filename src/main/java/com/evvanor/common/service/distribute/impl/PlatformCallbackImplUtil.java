/*
 * Turns login and payment outcomes into calls on a QxSDK.QxSDKListener and keeps the shared QxUser
 * singleton in step with them. A channel login first goes through putUserLoginInfo, which writes
 * the channel uid and session onto QxUser and fills the request map. userLoginVerify then sends
 * that map to the server and fills the rest of QxUser from the reply. ShowLoginFail and
 * noticeLoginSuccess are the two ends of that path, so the fields left on QxUser are those of the
 * latest attempt. showPayResult is separate and only maps a numeric payment state onto the pay
 * callbacks.
 */
package com.evvanor.common.service.distribute.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.CommonBackChargeInfo;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.autotest.AutoTestCenter;
import com.evvanor.common.service.distribute.IAdvert;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IDataShare;
import com.evvanor.common.service.distribute.IRealNameInterface;
import com.evvanor.common.service.heartbeat.HeartbeatApi;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.ui.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCallbackImplUtil {

    public static void ShowLoginFail(Activity activity, QxSDK.QxSDKListener _callBack, int status) {
        // The identity fields are cleared so a failed login leaves no id, guid or signature from
        // an earlier login on the singleton. Only the status and a fresh millisecond timestamp
        // describe the failure. _callBack is dereferenced without a check, so callers must pass a
        // listener.
        QxUser user = QxUser.getInstance();
        user.userId = "";
        user.timestamp = System.currentTimeMillis() + "";
        user.statusCode = status;
        user.guid = "";
        user.cp_ext = "";
        user.new_sign = "";
        LoggerUtil.d("ShowLoginFail=" + user.toString());
        FLoggerUtil.w("回调登录验证失败:" + user.toString());
        _callBack.onLoginFailed(user.statusCode, user.toString());
    }

    /**
     * Reached only from userLoginVerify, after the server reply has been copied into QxUser.
     */
    private static void noticeLoginSuccess(QxUser info, QxSDK.QxSDKListener _callBack) {
        LoggerUtil.d(info.toString());
        FLoggerUtil.i("回调登录验证成功:" + info.toString());
        _callBack.onLoginSuccess(info);
    }

    public static void showPayResult(int state, QxOrder order, QxSDK.QxSDKListener _callBack) {
        // A null listener makes the call a no-op. Only state 0 counts as success and hands the
        // order to onPaySuccess. Any other value, for example 1 or -1, reports code -2 with a
        // fixed text through onPayFailed.
        if (_callBack == null) return;
        CommonBackChargeInfo chargeInfo = new CommonBackChargeInfo();
        if (state == 0) {
            chargeInfo.statusCode = 0;
            chargeInfo.desc = "充值流程完成";
            _callBack.onPaySuccess(order);
        } else {
            chargeInfo.statusCode = -2;
            chargeInfo.desc = "充值流程未完成";
            _callBack.onPayFailed(chargeInfo.statusCode, chargeInfo.desc);
        }
    }

    /**
     * 保存渠道登录信息
     */
    public static void putUserLoginInfo(Activity activity, String uid, String username, JSONObject jsonObject, HashMap<String, String> datas) {
        // A null or empty username is stored as an empty string rather than null.
        if (TextUtils.isEmpty(username)) {
            username = "";
        }
        QxUser.getInstance().userId = uid;
        QxUser.getInstance().userName = username;
        QxUser.getInstance().statusCode = 0;
        // hasCheck is reset here and set to true again further down only when a session object is
        // given.
        QxUser.getInstance().hasCheck = false;
        FLoggerUtil.d(QxUser.getInstance());
        // The session's "time" value wins. If it is absent, a timestamp already on the singleton
        // from an earlier login is kept, and the current time is used only when none is set.
        if (jsonObject != null && jsonObject.has("time")) {
            QxUser.getInstance().timestamp = jsonObject.opt("time") + "";
        }
        if (TextUtils.isEmpty(QxUser.getInstance().timestamp)) {
            QxUser.getInstance().timestamp = System.currentTimeMillis() + "";
        }
        QxUser.getInstance().platformChanleId = 0;
        // The request map gets either the whole session JSON under "data" or just the uid under
        // "uid", never both. datas must not be null.
        if (jsonObject != null) {
            QxUser.getInstance().setSessionData(jsonObject);
            QxUser.getInstance().hasCheck = true;
            datas.put("data", jsonObject.toString());
        } else {
            datas.put("uid", uid);
        }
    }

    /**
     * 登录验证
     */
    public static void userLoginVerify(final Activity activity, final HashMap<String, String> datas, final Handler handler, final QxSDK.QxSDKListener mBack, final IChannel mImpl) {
        // The request runs asynchronously; everything below happens once, inside onFinish, when
        // the server answers.
        FLoggerUtil.v("登录验证的数据为:" + datas.toString());
        ApiClient.getInstance(activity).userLoginVerify(datas, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo result) {
                // Success needs code 0 and a non-empty body; any other result goes to the failure
                // branch at the end.
                if (result.code == 0 && !TextUtils.isEmpty(result.data)) {
                    String ext = null;
                    try {
                        JSONObject data = new JSONObject(result.data);
                        // from_id and reg_game_id are optional and leave the old values in place
                        // when absent.
                        if (data.has("from_id")) {
                            QxUser.getInstance().from_id = data.optString("from_id");
                        }
                        if (data.has("reg_game_id")) {
                            QxUser.getInstance().game_id = data.optString("reg_game_id");
                        }
                        //通过服务器检测的uid
                        QxUser.getInstance().userId = data.getString("user_id");
                        // getString throws when a key is missing, so user_id, guid, cp_ext,
                        // new_sign and timestamp are all required. A missing one jumps to the
                        // catch block with ext still null.
                        QxUser.getInstance().guid = data.getString("guid");
                        //拓展
                        QxUser.getInstance().cp_ext = data.getString("cp_ext");
                        QxUser.getInstance().new_sign = data.getString("new_sign");
                        QxUser.getInstance().timestamp = data.getString("timestamp");
                        // opt returns null for an absent key, so isRegister then holds the text
                        // "null".
                        QxUser.getInstance().isRegister = data.opt("is_register") + "";

                        QxUser.getInstance().sdkChannel = data.optString("sdk_channel");

                        QxUser.getInstance().ext = data.optString("ext");

                        // A missing or non-numeric is_register defaults to 1, so the channel is
                        // told about a registration unless the server sends another number.
                        if (data.optInt("is_register", 1) == 1 && mImpl instanceof IAdvert) {
                            ((IAdvert) mImpl).setRegister();
                        }

                        final String EXT = "ext";
                        // An "ext" value that is the literal empty array "[]" is skipped. ext is
                        // assigned before it is parsed, so an ext that is not a JSON object still
                        // counts as a successful login.
                        if (data.has(EXT) && !data.getString(EXT).equals("[]")) {
                            ext = data.optString(EXT);
                            JSONObject extJson = new JSONObject(ext);
                            if (extJson.has("access_token")) {
                                QxUser.getInstance().channelToken = extJson.optString("access_token");
                            }
                            // Real-name checks start only when the value is exactly 1; absent
                            // means 0.
                            int is_realname = extJson.optInt("is_realname", 0);
                            if (is_realname == 1) {
                                //开启实名
                                if (mImpl instanceof IRealNameInterface) {
                                    ((IRealNameInterface) mImpl).openRealName();
                                }
                            }
                            String real_pi = extJson.optString("real_pi");
                            if (!TextUtils.isEmpty(real_pi)) {
                                // A static field shared with the heartbeat code; only a non-empty
                                // value overwrites it.
                                HeartbeatApi.realPi = real_pi;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // ext is set only once the required fields are read: before that, the
                        // reply can't log the user in.
                        if (ext == null) {
                            ShowLoginFail(activity, mBack, -1);
                            return;
                        }
                    }

                    noticeLoginSuccess(QxUser.getInstance(), mBack);

                    // The handler always gets what 200 once the login succeeds, carrying ext in
                    // the bundle under "data" when there is one.
                    if (handler != null) {
                        // 发送渠道登录数据ext
                        if (ext != null) {
                            FLoggerUtil.d("发送渠道登录数据ext:" + ext);
                            Message msg = new Message();
                            msg.what = 200;
                            Bundle bundle = new Bundle();
                            bundle.putString("data", ext);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(200);
                        }
                    }

                    // Runs after the success callback and the handler message, with a null second
                    // argument.
                    if (mImpl instanceof IDataShare) {
                        ((IDataShare) mImpl).getDataJson(activity, null);
                    }

                } else {
                    // The failure callback always uses -1, whatever result.code was. The server
                    // message is shown only when non-empty, and with AUTO_TEST on the code and
                    // message are also reported.
                    Log.e("commonsdk", "login err " + result.msg);
                    ShowLoginFail(activity, mBack, -1);
                    if (!TextUtils.isEmpty(result.msg)) {
                        ToastUtil.getToastUtil().showToast(result.msg);
                    }
                    if (Constants.AUTO_TEST) { //自动化测试
                        AutoTestCenter.AutoTestEvent("Veltro融合登录验证失败" + "-code:" + result.code + "-msg:" + result.msg);
                    }
                }
            }
        });
    }

}
