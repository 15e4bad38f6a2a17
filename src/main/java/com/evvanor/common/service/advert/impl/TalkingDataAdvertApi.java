/*
 * Server-only advert channel: a lazily created, unsynchronized singleton whose reports go through
 * ServerAdvertApi, using this class's fixed channel name as platform_type.
 */
package com.evvanor.common.service.advert.impl;

/**
 * TalkingData广告：此处没有其SDK，只做服务器上报
 */
public class TalkingDataAdvertApi extends ServerAdvertApi {
    private static TalkingDataAdvertApi advertImpl;

    private TalkingDataAdvertApi() {
        super("talkingdata");
    }

    public static TalkingDataAdvertApi getInstance() {
        if (advertImpl == null) {
            advertImpl = new TalkingDataAdvertApi();
        }
        return advertImpl;
    }
}
