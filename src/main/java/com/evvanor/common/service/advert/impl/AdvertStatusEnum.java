/*
 * Events handed to the advert reporting implementations; ServerAdvertApi acts only on SDK_REGISTER
 * and SDK_PAY_FINISH and ignores the rest.
 */
package com.evvanor.common.service.advert.impl;

/**
 * 通知广告渠道的事件
 */
public enum AdvertStatusEnum {
    APPLICATION_INIT,
    SDK_INIT,
    ON_RESUME,
    ON_PAUSE,
    ON_DESTROY,
    ON_REQUEST_PERMISSIONS,
    SDK_REGISTER,
    SDK_LOGIN,
    SDK_USER_ID,
    SDK_CREATE_ORDER,
    SDK_PAY_FINISH,
    GAME_CREATE_ROLE,
    GAME_UPDATE_LEVEL
}
