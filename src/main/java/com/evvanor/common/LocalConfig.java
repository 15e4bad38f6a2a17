package com.evvanor.common;

/**
 * 本地调试开关
 */
public class LocalConfig {
    /** 头条测试模式：使用测试appid与包id */
    public static boolean testAd = false;
}
