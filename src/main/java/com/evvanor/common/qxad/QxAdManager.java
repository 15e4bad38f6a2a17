/*
 * Loads an ad module by its class name through reflection and forwards initAd and showAd to it
 * through the QxAdService interface. When that class can't be loaded or created, the exceptions
 * are printed, mAdImpl stays null, and both calls do nothing. One shared instance is created
 * lazily by getInstance.
 */
package com.evvanor.common.qxad;

import android.app.Application;
import android.content.Context;

import com.evvanor.common.qxad.impl.AdShowCallBack;
import com.evvanor.common.qxad.impl.QxAdService;

/**
 * 广告SDK功能接口
 */
public class QxAdManager {

    /**
     * Shared instance, created by the first getInstance call and returned on every later one.
     */
    private static QxAdManager qxAdManager;

    public static QxAdManager getInstance() {
        if (qxAdManager == null) {
            qxAdManager = new QxAdManager();
        }
        return qxAdManager;
    }

    /**
     * Set by getCommonInterfaceImpl and null until the reflective load succeeds.
     */
    QxAdService mAdImpl;

    public void initAd(Application application, Context mContext) {
        // Must run before showAd. Without the ad module mAdImpl stays null, and neither call
        // reaches it.
        mAdImpl = getCommonInterfaceImpl(mContext);
        if (mAdImpl != null) {
            mAdImpl.initAd(application, mContext);
        }
    }

    public void showAd(AdShowCallBack callBack) {
        if (mAdImpl != null) {
            mAdImpl.showAd(callBack);
        }
    }

    /**
     * 获取公共接口
     */
    public QxAdService getCommonInterfaceImpl(Context context) {
        try {
            // Reflection runs only while mAdImpl is null, so after one success later calls return
            // the cached instance. A missing class, a failed instantiation or an inaccessible
            // constructor only prints a stack trace, and this method then returns null.
            if (mAdImpl == null) {
                Class<?> cls = Class.forName("com.evvanor.ad.QxAdApi"); // 获取 QxAdApi 类的 Class 对象
                mAdImpl = (QxAdService) cls.newInstance(); // 获得QxAdApi 的实例对象
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mAdImpl;
    }


}
