/*
 * Static helpers that return device details as strings. Brand, model and release are read once
 * when the class loads. The IMEI is always empty. The others return the wlan0 MAC, the screen
 * size, ANDROID_ID and the stored utma from DeviceUtils.
 */
package com.evvanor.utils.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evvanor.common.service.SDKManager;

import java.net.NetworkInterface;

/**
 * 手机信息，供H5页面获取
 */
public class PhoneInfoManager {

    public static String brand = Build.BRAND;
    public static String model = Build.MODEL;
    public static String androidVersion = Build.VERSION.RELEASE;

    /**
     * IMEI 需要电话权限，SDK不读取
     */
    public static String getImeiFirstCode(Context context) {
        return "";
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            // No wlan0 interface or no readable hardware address gives an empty string, and so
            // does any exception in this method.
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, and colons go between them. %02x
                // prints a negative byte as its unsigned value, so the bytes {0x02, (byte) 0xAB}
                // give "02:ab".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.DEVICE;
    }

    public static String getGenerateUtma() {
        // Reads SDKManager.mApplication, so that field must be set before this call.
        return DeviceUtils.getUtma(SDKManager.mApplication);
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
