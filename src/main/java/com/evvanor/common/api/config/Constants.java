/*
 * Holds the SDK's server endpoint URLs. They are fixed when the class first loads, switching
 * between test and production hosts on the config singleton's test flag. Most endpoints append a
 * query string to BASIC_URL_TITLE or BASIC_MDSURL_TITLE, so those must be declared before the
 * fields built from them, since static initializers run in declaration order. The config must
 * report its environment before Constants is first used. getSdkPrivacyUrl instead builds its URL
 * at each call from SDKManager and manifest values.
 */
package com.evvanor.common.api.config;

import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ManifestUtil;

public class Constants {

    /**
     * Each environment-dependent field calls getCurrentEnvironment again rather than reading this
     * field.
     */
    public static Boolean BASIC_URL_ENVIR_TEST = getCurrentEnvironment();

    public static String BASIC_URL_TITLE = getCurrentEnvironment() ? "http://core-api.vendor-test.example/" : "https://core-api.vendor.example/";
    /** 支付域名 */
    public static String BASIC_MDSURL_TITLE = getCurrentEnvironment() ? "http://pay.vendor-test.example/" : "https://pay.vendor.example/";
    /** 广告平台 */
    public static final String BASIC_URL_ADVERT = getCurrentEnvironment() ? "http://log.vendor-test.example/?ct=log&ac=putin_log" : "http://log.vendor.example/?ct=log&ac=putin_log";
    /** 上传防沉迷心跳时长 */
    public static String BASIC_URL_ADDICTION_LOGIN_OUT = BASIC_URL_TITLE + "?ct=addiction&ac=heartbeat";
    /** 检查更新 */
    public static String BASIC_URL_UPDATE = getCurrentEnvironment() ? "http://api.vendor-test.example/" + "?ct=init&ac=update" : "https://api.vendor.example/" + "?ct=init&ac=update";
    /** 给服务器发送日志 */
    public static String BASIC_URL_ACTIVE = BASIC_URL_TITLE + "?ct=loadlog&ac=active";

    /** 下单接口 */
    public static String BASIC_URL_ORDER = BASIC_URL_TITLE + "?ct=union&ac=make_order";
    /** 查询支付结果接口 */
    public static String BASIC_URL_ORDER_STATE = BASIC_URL_TITLE + "?ct=order&ac=pay_status";
    /** H5下单地址 */
    public static String BASIC_URL_H5ORDER = BASIC_MDSURL_TITLE + "?ct=wap";

    /** 支付方式接口 */
    public static String BASIC_URL_ORDER_INCOME_WAY = BASIC_URL_TITLE + "?ct=pay&ac=income_way";
    /** 登录接口 */
    public static String BASIC_URL_USER_LOGIN = BASIC_URL_TITLE + "?ct=union&ac=login";
    /** 登录打点日志 */
    public static String BASIC_URL_USER_LOGIN_DOT_LOG = BASIC_URL_TITLE + "?ct=loadlog&ac=online";

    /** 创建角色接口*/
    public static String BASIC_URL_ROLE_ADD = BASIC_URL_TITLE + "?ct=role&ac=add";

    /** 扩展创建角色接口*/
    public static String BASIC_URL_EXTEND_ROLE_ADD = BASIC_URL_TITLE + "?ct=api_extend&ac=create_role";

    /** exit接口*/
    public static String BASIC_URL_EXTEND_EXIT_GAME = BASIC_URL_TITLE + "?ct=api_extend&ac=exit_game";

    /** 角色登陆接口*/
    public static String BASIC_URL_ROLE_LOGIN = BASIC_URL_TITLE + "?ct=role&ac=login";

    /** 角色登陆接口 Extend*/
    public static String BASIC_URL_EXTEND_ROLE_LOGIN = BASIC_URL_TITLE + "?ct=api_extend&ac=enter_game";

    /** 升级接口*/
    public static String BASIC_URL_ROLE_LEVEL = BASIC_URL_TITLE + "?ct=role&ac=level";

    /** 扩展升级接口*/
    public static String BASIC_URL_EXTEND_ROLE_LEVEL = BASIC_URL_TITLE + "?ct=api_extend&ac=upgrade_role";

    /** 初始化SDK */
    public static String BASIC_URL_INIT_SDK = BASIC_URL_TITLE + "?ct=init";

    /** 初始化检查更新 */
    public static String BASIC_URL_INIT_SDK_CHECK_UPDATE = BASIC_URL_TITLE + "?ct=init&ac=check_update";

    /**
     * Uses the same host in both environments.
     */
    public static String BASIC_URL_DOWNTIME = "https://files.vendor.example/client/notice.json";

    /* 腾讯支付游戏方 验签通知地址*/
    public static String BASIC_URL_TX_PAY = "https://core-api.vendor.example/index.php/notify/index/channel/yaowanqq?";

    /**
     * Built on the pay domain, so it follows the test or production choice.
     */
    public static String BASIC_URL_GOWAN_TX_PAY = BASIC_MDSURL_TITLE + "midas_notify.php";
    /**
     * Always points to the production host, whatever the environment flag says.
     */
    public static String BASIC_URL_GOWAN_HW_PAY = "https://core-api.vendor.example/index.php/notify/index/channel/huawei/platform_version/2?";
    /**
     * Uses the main API host, with the channel given as a query parameter.
     */
    public static String BASIC_URL_TX_YAOWANQQ_H5_PAY = BASIC_URL_TITLE + "?ct=notify&channel=gowan";

    /** 认证Url **/
    public static String BASIC_REALNAME_APPLY = BASIC_URL_TITLE + "?ct=user&ac=real_name";

    /** SDK版本*/
    public static String SDK_Version = "9.5.1";

    /**好评卡**/
    public static String BASIC_GOOD_COMMENT = BASIC_URL_TITLE +"?ct=evaluate&ac=get_info";
    /**
     * Uses the same evaluate controller as BASIC_GOOD_COMMENT, with a different action.
     */
    public static String BASIC_GOOD_COMMENT_GIFT = BASIC_URL_TITLE +"?ct=evaluate&ac=receive_gift";
    public static String BASIC_GOOD_COMMENT_NUMBER = BASIC_URL_TITLE +"?ct=evaluate&ac=log_record";

    /** 自动化测试开关 **/
    public static Boolean AUTO_TEST = false;

    /**
     * Runs during static initialization, so it reads the flag once, when the class loads.
     */
    private static Boolean getCurrentEnvironment() {
        return CommonSdkClientConfigInfo.getInstance().isTestEnvironment();
    }

    /**
     * Reads SDKManager's application on every call, so the application must be set before this is
     * called.
     */
    public static String getSdkPrivacyUrl(){
        String subChannel = SDKManager.getInstance().getPlatformName();//渠道名
        String params = "channel=" + subChannel;
        // Starts with "&" because it follows the channel parameter directly.
        final String flag = "&gosdk_type="
                + ManifestUtil.getClientType(SDKManager.getInstance().mApplication);

        final String game_id = ManifestUtil.getGameId(SDKManager.getInstance().mApplication);

        String subject_str = ManifestUtil.getLocalSubject(SDKManager.getInstance().mApplication);

        // These parameters are joined to the rest with a separate "&" in the return.
        String urlParams = "theme=light" + "&game_id=" + game_id + "&company=" + subject_str;

        return "https://web.vendor.example/clause/short?" + params + flag + "&" + urlParams;
    }
}
