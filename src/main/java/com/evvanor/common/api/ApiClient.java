/*
 * Builds requests for the aggregation server. Each POST merges shared fields (game id, SDK
 * version, channel platform name, current user id, package from_id and device utma) with per-call
 * parameters and hands the result to HttpsRequest together with the caller's callback. Role
 * reports share one parameter builder, order creation flattens a QxOrder, and downTime uses a
 * plain GET. orderNotify sends nothing: it stores an order-id mapping through SpUtils and
 * completes the callback at once. The context used for the shared fields is the application
 * context from the latest getInstance call that had a non-null argument.
 */
package com.evvanor.common.api;

import android.content.Context;
import android.net.Uri;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.api.module.fromid.ReadFromIdApi;
import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.device.DeviceUtils;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.storage.SpUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 融合SDK服务器接口
 */
public class ApiClient {

    private static ApiClient instance;
    private Context mContext;

    /**
     * Each non-null context replaces the stored one with its application context; a null argument
     * keeps the previous value, so a null on the very first call leaves mContext null for every
     * later request.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        if (context != null) {
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 每个请求都带的公共参数
     */
    private HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("game_id", CommonSdkClientConfigInfo.getInstance().getGameId());
        params.put("sdk_version", Constants.SDK_Version);
        // The channel is the platform name only when SDKManager returns a channel implementation
        // for this context; otherwise it is sent as an empty string.
        params.put("channel", SDKManager.getInstance().getCommonInterfaceImpl(mContext) != null ? SDKManager.getInstance().getPlatformName() : "");
        // Read at request time, so any request made before something sets userId sends QxUser's
        // initial empty string.
        params.put("user_id", QxUser.getInstance().userId);
        params.put("from_id", ReadFromIdApi.getRealFromId(mContext));
        params.put("utma", DeviceUtils.getUtma(mContext));
        return params;
    }

    private void post(String url, HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> all = commonParams();
        if (params != null) {
            // putAll runs after the shared map is built, so a caller key with the same name, such
            // as a "user_id" in params, overrides the shared value.
            all.putAll(params);
        }
        // Logs the whole merged map, shared identifiers included, at debug level on every request.
        LoggerUtil.d("request " + url + " " + all);
        HttpsRequest.post(url, all, callBack);
    }

    /**
     * Turns any value, including int fields, into a string; for example, amount 600 becomes "600",
     * and null becomes "" so no parameter is ever sent as "null".
     */
    private static String orEmpty(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Maps eight role fields to server keys; the getters spelled with Servce feed server_id and
     * server_name, and other QxRoleData fields such as gender or power are not sent.
     */
    private HashMap<String, String> roleParams(QxRoleData role) {
        HashMap<String, String> params = new HashMap<>();
        params.put("role_id", orEmpty(role.getRoleId()));
        params.put("role_name", orEmpty(role.getRoleName()));
        params.put("role_level", orEmpty(role.getRoleLevel()));
        params.put("server_id", orEmpty(role.getServceId()));
        params.put("server_name", orEmpty(role.getServceName()));
        params.put("vip_level", orEmpty(role.getVipLevel()));
        params.put("user_money", orEmpty(role.getUserMoney()));
        params.put("role_ctime", orEmpty(role.getRoleCTime()));
        return params;
    }

    public void sdkInit(HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_INIT_SDK, null, callBack);
    }

    public void sdkInitCheckUpdate(HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_INIT_SDK_CHECK_UPDATE, null, callBack);
    }

    /**
     * 维护公告文件，data 为文件内容
     */
    public void downTime(HttpsRequest.ResultInfoCallBack callBack) {
        // Unlike the other endpoints this bypasses post, so no shared parameters are attached and
        // no debug log is written.
        HttpsRequest.get(Constants.BASIC_URL_DOWNTIME, callBack);
    }

    public void realNameApply(HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_REALNAME_APPLY, params, callBack);
    }

    public void userLoginVerify(HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_USER_LOGIN, params, callBack);
    }

    /**
     * 下单，channelParams 为渠道的下单参数（可为null）
     */
    public void orderCreate(QxOrder order, JSONObject channelParams, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("amount", orEmpty(order.getAmount()));
        params.put("product_id", orEmpty(order.getProductId()));
        params.put("product_name", orEmpty(order.getProductName()));
        params.put("cp_order_id", orEmpty(order.getCpOrderId()));
        params.put("server_id", orEmpty(order.getServerId()));
        params.put("server_name", orEmpty(order.getServerName()));
        params.put("role_id", orEmpty(order.getRoleId()));
        params.put("role_name", orEmpty(order.getRoleName()));
        params.put("role_level", orEmpty(order.getRoleLevel()));
        params.put("callback_url", orEmpty(order.getCallbackURL()));
        params.put("callback_info", orEmpty(order.getCallBackInfo()));
        // The channel's JSON is added as a single string value under data, and only when
        // channelParams is non-null.
        if (channelParams != null) {
            params.put("data", channelParams.toString());
        }
        post(Constants.BASIC_URL_ORDER, params, callBack);
    }

    /**
     * 记下游戏订单号与SDK订单号的对应，完成时回调 null
     */
    public void orderNotify(QxOrder order, String time, HttpsRequest.ResultInfoCallBack callBack) {
        // Mutates the caller's order: its time is overwritten with the given string before
        // anything else happens.
        order.setTime(time);
        // The key is "order_" plus the SDK order id; for example, order id "A1" with cp order "G9"
        // stores "G9" under "order_A1", and a repeated order id overwrites the earlier entry.
        SpUtils.setStringValue(mContext, "order_" + order.getOrderId(), orEmpty(order.getCpOrderId()));
        LoggerUtil.d("order " + order.getOrderId() + " -> cp order " + order.getCpOrderId());
        // The callback finishes synchronously on the calling thread with null, with no network
        // round trip.
        callBack.onFinish(null);
    }

    /**
     * 订单支付状态，data {"order_id":..,"is_pay":0|1}
     */
    public void orderPayState(String orderId, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        post(Constants.BASIC_URL_ORDER_STATE, params, callBack);
    }

    public void roleCreate(QxRoleData role, HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        // Layering order matters: extra params override the role fields here, and post then lays
        // both over the shared fields, so the later layer wins on any duplicate key.
        HashMap<String, String> all = roleParams(role);
        if (params != null) {
            all.putAll(params);
        }
        post(Constants.BASIC_URL_ROLE_ADD, all, callBack);
    }

    public void roleLogin(QxRoleData role, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_ROLE_LOGIN, roleParams(role), callBack);
    }

    public void roleLevelUpdate(QxRoleData role, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_ROLE_LEVEL, roleParams(role), callBack);
    }

    public void advertData(HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_ADVERT, params, callBack);
    }

    public void sdkActive(HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_ACTIVE, null, callBack);
    }

    public void heartbeat(HashMap<String, String> params, HttpsRequest.ResultInfoCallBack callBack) {
        post(Constants.BASIC_URL_ADDICTION_LOGIN_OUT, params, callBack);
    }

    /**
     * 小程序客服地址
     */
    public String getCustomerServiceMiniProgramUrl(String userId, QxRoleData role) {
        // Builds the link locally without a request; appendQueryParameter percent-encodes each
        // value, orEmpty turns nulls into empty strings, and role must be non-null.
        return Uri.parse("https://web.vendor.example/service/mini").buildUpon()
                .appendQueryParameter("game_id", orEmpty(CommonSdkClientConfigInfo.getInstance().getGameId()))
                .appendQueryParameter("user_id", orEmpty(userId))
                .appendQueryParameter("role_id", orEmpty(role.getRoleId()))
                .appendQueryParameter("role_name", orEmpty(role.getRoleName()))
                .appendQueryParameter("server_id", orEmpty(role.getServceId()))
                .appendQueryParameter("server_name", orEmpty(role.getServceName()))
                .build().toString();
    }
}
