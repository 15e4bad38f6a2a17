/*
 * Creates, shows and returns a title-less loading dialog with the given message, so the caller can
 * dismiss it later. The cancelable flag decides whether the back key closes it.
 */
package com.welrivel.h5client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvanor.utils.ui.FindResHelper;

/**
 * 加载中对话框
 */
public class GameDialog {

    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, FindResHelper.RLayout("qxyx_loading"), null);
        ((TextView) view.findViewById(FindResHelper.RId("loading_message"))).setText(message);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
