/*
 * Collects a name and an ID card number, checks that neither is empty after trimming, and submits
 * them with mode 1 through ApiClient.realNameApply. RealNameRequest stores the caller's callback
 * in a static field and starts the Activity. The server reply is wrapped as a JSON object with
 * code and msg. On success it goes to onSuccess and the screen closes; on failure a toast shows,
 * it goes to onFailed, and the screen stays open for another try.
 */
package com.evvanor.common.service.realname.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvanor.common.QxExtend;
import com.evvanor.common.api.ApiClient;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.ui.FindResHelper;
import com.evvanor.utils.ui.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：填写姓名与身份证号提交到融合服务器，结果回调给 RealNameRequest 的调用方
 */
public class GowanRealNameActivity extends Activity {

    /**
     * Static so the newly started Activity instance can reach the callback; each RealNameRequest
     * call overwrites the previous one.
     */
    private static QxExtend.ExtendCallBack mCallBack;

    public static void RealNameRequest(Activity activity, QxExtend.ExtendCallBack callback) {
        mCallBack = callback;
        activity.startActivity(new Intent(activity, GowanRealNameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(FindResHelper.RLayout("gowan_realname"));
        final EditText nameEdit = findViewById(FindResHelper.RId("gowan_realname_name"));
        final EditText idCardEdit = findViewById(FindResHelper.RId("gowan_realname_id_card"));
        findViewById(FindResHelper.RId("gowan_realname_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                // The checks stop at the first empty field, so only one toast shows; a
                // whitespace-only entry counts as empty because of trim.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.getToastUtil().showToast("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.getToastUtil().showToast("请输入身份证号码");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("id_card", idCard);
                params.put("mode", "1");
                ApiClient.getInstance(GowanRealNameActivity.this).realNameApply(params, new HttpsRequest.ResultInfoCallBack() {
                    @Override
                    public void onFinish(ResultInfo result) {
                        FLoggerUtil.d("realNameApply " + result);
                        // Built before the branch so both callbacks receive the same code and msg
                        // payload.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", result.code);
                            object.put("msg", result.msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (result.code == 0) {
                            mCallBack.onSuccess(object);
                            finish();
                        } else {
                            ToastUtil.getToastUtil().showToast(result.msg);
                            mCallBack.onFailed(object);
                        }
                    }
                });
            }
        });
    }
}
