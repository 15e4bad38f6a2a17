/*
 * Server-only advert channel: a lazily created, unsynchronized singleton that reports through
 * ServerAdvertApi, passing its own fixed channel name as platform_type.
 */
package com.evvanor.common.service.advert.impl;

/**
 * 快手广告：此处没有其SDK，只做服务器上报
 */
public class KuaishouAdverApi extends ServerAdvertApi {
    private static KuaishouAdverApi advertImpl;

    private KuaishouAdverApi() {
        super("kuaishou");
    }

    public static KuaishouAdverApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new KuaishouAdverApi();
        }
        return advertImpl;
    }
}
