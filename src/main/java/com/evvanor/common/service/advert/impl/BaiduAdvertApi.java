/*
 * Server-only advert channel: a lazily created, unsynchronized singleton whose reports go through
 * ServerAdvertApi with this class's fixed channel name as platform_type.
 */
package com.evvanor.common.service.advert.impl;

/**
 * 百度广告：此处没有其SDK，只做服务器上报
 */
public class BaiduAdvertApi extends ServerAdvertApi {
    private static BaiduAdvertApi advertImpl;

    private BaiduAdvertApi() {
        super("baidu");
    }

    public static BaiduAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new BaiduAdvertApi();
        }
        return advertImpl;
    }
}
