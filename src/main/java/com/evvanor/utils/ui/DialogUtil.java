/*
 * Shows non-cancelable AlertDialogs, so back presses and outside touches do not close them, and
 * reports the pressed button through a Callback1. The exit prompt answers true or false and must
 * be called on the UI thread. The general prompt answers with the pressed button's label and moves
 * itself to the UI thread.
 */
package com.evvanor.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evvanor.utils.callback.Callback1;

/**
 * 通用对话框
 */
public class DialogUtil {

    /**
     * 退出确认框，回调用户的选择
     */
    public static void showExitView(Activity activity, final Callback1<Boolean> callback1) {
        // AlertDialog closes itself when either button is pressed, so the callbacks below do not
        // need to dismiss it.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏?")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback1.onCallBack(true);
                    }
                })
                .setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback1.onCallBack(false);
                    }
                })
                .show();
    }

    /**
     * 提示框，回调按下按钮的文字；按钮文字为空则不显示该按钮。可在任意线程调用（如JS桥）
     */
    public static void showDialogView(final Activity activity, final String msg, final String positive, final String negative, final Callback1<String> callback1) {
        // runOnUiThread runs the work at once on the UI thread and otherwise queues it, so a
        // caller on a worker thread returns before the dialog appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialogViewOnUi(activity, msg, positive, negative, callback1);
            }
        });
    }

    private static void showDialogViewOnUi(Activity activity, String msg, final String positive, final String negative, final Callback1<String> callback1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false);
        // A null label leaves that button out. With both labels null the dialog has no button and,
        // being non-cancelable, cannot be closed by the user.
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback1.onCallBack(positive);
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback1.onCallBack(negative);
                }
            });
        }
        builder.show();
    }
}
