/*
 * Server-only advert channel: an unsynchronized lazy singleton that reports register and purchase
 * events through ServerAdvertApi under its channel name.
 */
package com.evvanor.common.service.advert.impl;

/**
 * UC广告：此处没有其SDK，只做服务器上报
 */
public class UCAdverApi extends ServerAdvertApi {
    private static UCAdverApi advertImpl;

    private UCAdverApi() {
        super("uc");
    }

    public static UCAdverApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new UCAdverApi();
        }
        return advertImpl;
    }
}
