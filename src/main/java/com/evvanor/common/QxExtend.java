/*
 * Singleton that dispatches extension calls by a numeric function id. Id 3 runs the SDK manager's
 * user-agreement flow and reports the user's Boolean choice through onSuccess. Any other id
 * reports onFailed at once.
 */
package com.evvanor.common;

import android.app.Activity;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.callback.Callback1;

/**
 * 融合SDK扩展接口，按功能号调用
 */
public class QxExtend {

    /** 功能号3：用户协议 */
    public static final int FUNCTION_USER_AGREEMENT = 3;

    public interface ExtendCallBack {
        void onSuccess(Object... objects);

        void onFailed(Object... objects);
    }

    private static QxExtend instance;

    public static QxExtend getInstance() {
        if (instance == null) {
            instance = new QxExtend();
        }
        return instance;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionId, final ExtendCallBack callBack) {
        if (functionId == FUNCTION_USER_AGREEMENT) {
            SDKManager.getInstance().userAgreement(activity, new Callback1<Boolean>() {
                @Override
                public void onCallBack(Boolean agree) {
                    callBack.onSuccess(agree);
                }
            });
        } else {
            // For example, id 7 yields onFailed(-1, "不支持的功能号:7") synchronously; callBack must be
            // non-null in both branches.
            callBack.onFailed(-1, "不支持的功能号:" + functionId);
        }
    }
}
