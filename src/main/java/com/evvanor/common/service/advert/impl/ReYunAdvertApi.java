/*
 * Server-only advert channel: an unsynchronized lazy singleton whose register and purchase reports
 * go through ServerAdvertApi under its fixed channel name.
 */
package com.evvanor.common.service.advert.impl;

/**
 * 热云广告：此处没有其SDK，只做服务器上报
 */
public class ReYunAdvertApi extends ServerAdvertApi {
    private static ReYunAdvertApi advertImpl;

    private ReYunAdvertApi() {
        super("reyun");
    }

    public static ReYunAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new ReYunAdvertApi();
        }
        return advertImpl;
    }
}
