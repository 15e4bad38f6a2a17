/*
 * Pairs a View that receives a URL with a Presenter that builds it. loadGameUrl takes the H5
 * module link from Distributor, adds relogin and uid query parameters when they are set, and hands
 * the result to whichever View was last attached.
 */
package com.welrivel.h5client.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evvanor.common.service.distribute.impl.Distributor;
import com.evvanor.utils.futils.LoggerUtil;

/**
 * H5游戏页面：View 打开链接，Presenter 组装游戏链接与登录数据
 */
public class WebContract {

    public interface View {
        void setGameUrlToView(String url);
    }

    public static class Presenter {
        private View mView;
        private String uid = "";
        private boolean isRelogin = false;

        public Presenter(Context context, View view) {
            mView = view;
        }

        public void attachView(View view) {
            mView = view;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setReloginState(boolean relogin) {
            isRelogin = relogin;
        }

        /**
         * 打开初始化下发的微端游戏链接，重新登录时带上 relogin=1 和 uid
         */
        public void loadGameUrl() {
            String url = Distributor.getModuleMsg(Distributor.MODULE_H5);
            // An empty link ends the method here without calling the View, so the page keeps
            // whatever it already shows.
            if (TextUtils.isEmpty(url)) {
                LoggerUtil.d("游戏链接为空,不加载");
                return;
            }
            // The link is rebuilt only when a parameter will be added. For example, a link ending
            // in ?a=1, with relogin set and uid 7, gains &relogin=1&uid=7 after its existing
            // parameters.
            if (isRelogin || !TextUtils.isEmpty(uid)) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (isRelogin) {
                    builder.appendQueryParameter("relogin", "1");
                }
                if (!TextUtils.isEmpty(uid)) {
                    builder.appendQueryParameter("uid", uid);
                }
                url = builder.build().toString();
            }
            mView.setGameUrlToView(url);
        }

        /**
         * 登录数据原样交给页面
         */
        public String convertLoginData(String loginJson) {
            return loginJson;
        }
    }
}
