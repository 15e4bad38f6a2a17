/*
 * Builds a title-less notice dialog from a layout looked up by name and returns it without showing
 * it, so the caller must call show(). The align value "top" or "left" moves the window; any other
 * value keeps the window's default gravity. The link view is removed when the url is empty. The
 * confirm button runs the caller's listener, or only dismisses the dialog when no listener is
 * given; with a listener, nothing here dismisses the dialog.
 */
package com.evvanor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvanor.common.service.secret.view.WebviewPageActivity;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.ui.FindResHelper;

/**
 * 文字公告（初始化公告、维护公告）
 */
public class NoticeDialog {

    /**
     * @param url     公告详情页，非空时显示"查看详情"
     * @param align   center：居中 top：顶部 left：左侧
     * @param onClick 确定按钮的点击，为null时只关闭公告
     */
    public static Dialog newNoticeDialog(final Activity activity, final String url, String title, String content, String align, final View.OnClickListener onClick, String urlType) {
        FLoggerUtil.d("notice title=" + title + " align=" + align + " url=" + url + " urlType=" + urlType);
        final Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or Android throws when the
        // window is built.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(FindResHelper.RLayout("gowan_commonsdk_notice"));
        if ("top".equals(align)) {
            dialog.getWindow().setGravity(Gravity.TOP);
        } else if ("left".equals(align)) {
            dialog.getWindow().setGravity(Gravity.LEFT);
        }
        ((TextView) dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_title"))).setText(title);
        ((TextView) dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_content"))).setText(content);

        View link = dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_link"));
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        } else {
            // The listener captures url and activity. Each tap starts a new WebviewPageActivity
            // with the url under "webview_url", and the dialog stays open.
            link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, WebviewPageActivity.class);
                    intent.putExtra("webview_url", url);
                    activity.startActivity(intent);
                }
            });
        }

        dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_confirm")).setOnClickListener(onClick != null ? onClick : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
