/*
 * Builds a notice dialog and returns it without showing it. The layout follows the current
 * orientation, and the image is loaded from imageUrl on a background thread. Tapping the image
 * opens url in WebviewPageActivity, and the close button dismisses the dialog. The Dialog is
 * returned at once, and the image is set whenever the download finishes, whether or not the dialog
 * is showing by then.
 */
package com.evvanor.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.evvanor.common.service.secret.view.WebviewPageActivity;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.ui.FindResHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片公告：竖屏/横屏布局，点击图片打开公告详情
 */
public class NoticeAdDialog {

    public static Dialog newNoticeAdDialog(final Activity activity, final String imageUrl, final String url, String title, String urlType) {
        FLoggerUtil.d("notice ad title=" + title + " image=" + imageUrl + " url=" + url + " urlType=" + urlType);
        // Only landscape picks the _land layout; portrait and undefined orientations use the
        // default one.
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(FindResHelper.RLayout(isLand ? "gowan_commonsdk_notice_ad_land" : "gowan_commonsdk_notice_ad"));

        final ImageView img = dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_ad_img"));
        // The title is used only as the image's accessibility description.
        img.setContentDescription(title);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null url makes the tap do nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(activity, WebviewPageActivity.class);
                    intent.putExtra("webview_url", url);
                    activity.startActivity(intent);
                }
            }
        });
        dialog.findViewById(FindResHelper.RId("gowan_commonsdk_notice_ad_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 子线程下载图片，失败时保留占位
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // Ten-second limits on connect and read, so a stalled server ends in the catch
                    // block instead of hanging the thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // decodeStream returns null for data it cannot decode; the placeholder then
                    // stays, just as it does after any exception.
                    if (bitmap != null) {
                        // The ImageView may only be changed on the UI thread, so the bitmap is
                        // posted back through the Activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                img.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    FLoggerUtil.e("公告图片加载失败:" + e);
                }
            }
        }).start();
        return dialog;
    }
}
