/*
 * Dialog fragment that shows the current environment from CommonSdkClientConfigInfo and lets a
 * tester choose test or production. The choice is written to shared preferences under
 * TEST_ENVIRONMENT_KEY as the string "true" or "false", and a toast confirms it.
 */
package com.evvanor.common.service.demo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.utils.storage.SpUtils;
import com.evvanor.utils.ui.ToastUtil;

/**
 * 切换测试/正式环境，保存后下次启动生效（Constants 只在加载时读取一次）
 */
public class MySwitchEnvironmentDialog extends DialogFragment {

    private Activity mActivity;

    /**
     * Must be called before the dialog is shown, because onCreateDialog builds the AlertDialog
     * from this Activity rather than from getActivity().
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isTest = CommonSdkClientConfigInfo.getInstance().isTestEnvironment();
        return new AlertDialog.Builder(mActivity)
                .setTitle("切换环境")
                .setMessage("当前：" + (isTest ? "测试环境" : "正式环境"))
                .setPositiveButton("测试环境", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(true);
                    }
                })
                .setNegativeButton("正式环境", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(false);
                    }
                })
                .create();
    }

    private void save(boolean isTest) {
        // Stored as text, not as a boolean; AlertDialog's default button handling also dismisses
        // the dialog after either choice.
        SpUtils.setStringValue(mActivity, CommonSdkClientConfigInfo.TEST_ENVIRONMENT_KEY, String.valueOf(isTest));
        ToastUtil.getToastUtil().showToast("已切换到" + (isTest ? "测试环境" : "正式环境") + "，重新启动游戏后生效");
    }
}
