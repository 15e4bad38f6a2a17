/*
 * Shows an update dialog on the main thread for any level above 0. The update button opens the
 * given URL in an external viewer, and the later button dismisses the dialog unless the update is
 * forced. Each update call first dismisses any dialog already showing, so mDialog holds at most
 * one.
 */
package com.evvanor.common.service.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.ui.FindResHelper;

/**
 * 更新弹窗。update_level：0 不更新，1 可选更新，2 强制更新（没有"以后再说"，不可取消）
 */
public class UpdaterManager {

    private static final int LEVEL_FORCE = 2;
    private static UpdaterManager instance;
    private Context mContext;
    private Dialog mDialog;

    /**
     * Lazily created singleton; each call replaces the stored context, so the dialog uses
     * whichever context was passed last.
     */
    public static UpdaterManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdaterManager();
        }
        instance.mContext = context;
        return instance;
    }

    public void update(final int level, final String version, final String url, final String msg) {
        FLoggerUtil.d("update level=" + level + " version=" + version + " url=" + url);
        // A level of 0 or below does nothing, not even the main-thread post.
        if (level <= 0) {
            return;
        }
        // Posted to the main looper so update may be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDestroy();
                mDialog = new Dialog(mContext);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(FindResHelper.RLayout("update_dialog"));
                ((TextView) mDialog.findViewById(FindResHelper.RId("update_title"))).setText("发现新版本 " + version);
                ((TextView) mDialog.findViewById(FindResHelper.RId("update_content_lb"))).setText(msg);
                mDialog.findViewById(FindResHelper.RId("btnUpdateNow")).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets this start work even when mContext is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                View later = mDialog.findViewById(FindResHelper.RId("btnUpdateLater"));
                // Levels 2 and above are forced, so 3 behaves like 2: the later button is hidden
                // and back or outside taps cannot close the dialog, leaving the update button as
                // the only action.
                if (level >= LEVEL_FORCE) {
                    later.setVisibility(View.GONE);
                    mDialog.setCancelable(false);
                } else {
                    later.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
                mDialog.show();
            }
        });
    }

    public void onDestroy() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
