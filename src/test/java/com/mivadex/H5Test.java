/*
 * Opens BaseH5Activity with an init config whose weiduan.app_game_url is a URL unique to the test,
 * then acts as the web page by calling commonNativeMethod with a method code, a JSON argument and
 * a token on the object registered as gowanWebview. Native replies are read from the last
 * javascript evaluated on the web view; jsCall parses the single JSON argument of jsBridge(...),
 * which carries callback, token and param. The tests use codes 1 (starts login request 102), 2
 * (role data), 3 (pay), 4 (logout, request 109), 7, 8 and 11, plus getPhoneParam.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.jolo.sdk.JoloSDK;
import com.welrivel.h5client.BaseH5Activity;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The H5 client and the rewarded ad: the page's calls through the gowanWebview bridge. */
public class H5Test extends AppTest {

    private BaseH5Activity h5;
    private String gameUrl;
    private String config;

    /**
     * Writes the edited config back to the server's init file. With initAnswers false it writes
     * the text down instead of the JSON, so init cannot complete until a test rewrites the file
     * with the saved config.
     */
    private void open(boolean initAnswers) throws Exception {
        // nanoTime keeps the URL distinct per test, so comparing it with getLastLoadedUrl cannot
        // match a page loaded in an earlier test.
        gameUrl = "http://h5.vendor-test.example/game/" + System.nanoTime() + ".html";
        JSONObject json = new JSONObject(new String(Files.readAllBytes(initConfig.toPath()), "UTF-8"));
        json.getJSONObject("weiduan").put("app_game_url", gameUrl);
        config = json.toString();
        Files.write(initConfig.toPath(), (initAnswers ? config : "down").getBytes("UTF-8"));
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        h5 = Robolectric.buildActivity(BaseH5Activity.class).setup().get();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) h5.mWebView.getView());
    }

    private BaseH5Activity.StandJsBridge page() {
        return (BaseH5Activity.StandJsBridge) web().getJavascriptInterface("gowanWebview");
    }

    private JSONObject jsCall() throws Exception {
        String js = web().getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:jsBridge(") && js.endsWith(")"));
        // Strips "javascript:jsBridge(" and the closing ")" to leave the JSON argument.
        return new JSONObject(js.substring("javascript:jsBridge(".length(), js.length() - 1));
    }

    private int requested() {
        return shadowOf(h5).getNextStartedActivityForResult().requestCode;
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Completes a page login. Nothing is evaluated when the server's new_sign is stored; the reply
     * reaches the page only after 1000 ms of looper time.
     */
    private JSONObject logIn(String token) throws Exception {
        page().commonNativeMethod("1", "", token);
        assertEquals(102, requested());
        channelLogin(h5, "jolo-9", "{\"user_id\":\"jolo-9\"}");
        Host.waitFor(() -> !QxUser.getInstance().new_sign.isEmpty());
        assertNull(web().getLastEvaluatedJavascript());
        idleFor(1000);
        return jsCall();
    }

    @Test
    public void pageLoadsLogsInReportsRolesAndPays() throws Exception {
        open(true);
        Host.waitFor(() -> gameUrl.equals(web().getLastLoadedUrl()));

        JSONObject login = logIn("tok-login");
        assertEquals("1", login.getString("callback"));
        assertEquals("tok-login", login.getString("token"));
        JSONObject user = new JSONObject(login.getString("param"));
        assertEquals(QxUser.getInstance().userId, user.getString("userId"));
        // The page gets the server's userId, not the channel account, together with a non-empty
        // new_sign.
        assertTrue(!"jolo-9".equals(user.getString("userId")) && !user.getString("new_sign").isEmpty());
        assertEquals("player", user.getString("userName"));

        // Role data types 2 to 4 produce four reports in total, with type 2 apparently adding a
        // second login report. The ac values are sorted because the reports come back from workers
        // in no fixed order.
        for (int type = 2; type <= 4; type++) {
            page().commonNativeMethod("2", "{\"dataType\":" + type + ",\"roleId\":\"r7\",\"serverId\":\"s1\"}", "tok-data");
        }
        Host.waitFor(() -> server.roleReports.size() >= 4);
        List<String> acs = new ArrayList<>();
        for (Map<String, String> report : server.roleReports) {
            assertEquals("r7", report.get("role_id"));
            acs.add(report.get("ac"));
        }
        Collections.sort(acs);
        assertEquals(Arrays.asList("add", "level", "login", "login"), acs);

        page().commonNativeMethod("3", "{\"amount\":600,\"cpProductId\":\"p6\",\"productName\":\"gems\",\"cpOrderId\":\"cp-1\"}", "tok-pay");
        Host.waitFor(() -> server.orders.size() == 1);
        Map<String, String> order = server.orders.values().iterator().next();
        // Waits until channel pay has started with the server order's sign; the channel's
        // game_order_id is the server's order_id.
        Host.waitFor(() -> order.get("sign").equals(JoloSDK.payKey));
        JSONObject channelOrder = new JSONObject(JoloSDK.payOrder);
        assertEquals("600", channelOrder.getString("amount"));
        assertEquals(order.get("order_id"), channelOrder.getString("game_order_id"));
    }

    @Test
    public void replacedLogoutAndExitActOnThePage() throws Exception {
        open(true);
        Host.waitFor(() -> gameUrl.equals(web().getLastLoadedUrl()));
        logIn("tok-login");
        String uid = QxUser.getInstance().userId;

        page().commonNativeMethod("8", "", "tok-replaced");
        AlertDialog replaced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已在其他地方登录", shadowOf(replaced).getMessage().toString());
        replaced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(gameUrl, web().getLastLoadedUrl());
        idleFor(500);
        assertEquals(gameUrl + "?relogin=1&uid=" + uid, web().getLastLoadedUrl());

        int logoffs = JoloSDK.logoffCount;
        page().commonNativeMethod("4", "", "tok-logout");
        assertEquals(109, requested());
        assertEquals(logoffs + 1, JoloSDK.logoffCount);
        channelLogout(h5);
        assertEquals(View.GONE, h5.mWebView.getVisibility());
        assertEquals(gameUrl + "?relogin=1", web().getLastLoadedUrl());

        page().commonNativeMethod("7", "", "tok-exit");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing() && exit != replaced);
        assertEquals("退出游戏", exit.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        JSONObject phone = new JSONObject(page().getPhoneParam());
        DisplayMetrics dm = h5.getResources().getDisplayMetrics();
        assertEquals(Build.BRAND, phone.getString("brand"));
        assertEquals(Build.MODEL, phone.getString("model"));
        assertEquals("1", phone.getString("os"));
        // screen is width x height in pixels, for example 1080x1920.
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, phone.getString("screen"));
    }

    @Test
    public void rewardedAdTellsThePageThereIsNoAd() throws Exception {
        open(true);
        page().commonNativeMethod("11", "", "tok-ad");
        JSONObject call = jsCall();
        assertEquals("11", call.getString("callback"));
        assertEquals("tok-ad", call.getString("token"));
        assertEquals(-1, call.getJSONObject("param").getInt("statusCode"));
        assertEquals("暂无广告", call.getJSONObject("param").getString("status"));
    }

    @Test
    public void loginBeforeInitWaitsForTheServer() throws Exception {
        open(false);
        page().commonNativeMethod("1", "", "tok-early");
        for (int i = 0; i < 20; i++) {
            idleFor(250);
            Thread.sleep(10);
        }
        assertNull(shadowOf(h5).getNextStartedActivityForResult());
        assertNull(web().getLastLoadedUrl());
        assertFalse(((Handler) AppStart.field(SDKManager.getInstance(), "eventHandler")).hasMessages(3));

        Files.write(initConfig.toPath(), config.getBytes("UTF-8"));
        BooleanSupplier started = () -> gameUrl.equals(web().getLastLoadedUrl()) && JoloSDK.initialized;
        // Up to 100 rounds of 250 ms looper time, with short real sleeps so worker replies can
        // land.
        for (int i = 0; i < 100 && !started.getAsBoolean(); i++) {
            idleFor(250);
            Thread.sleep(20);
        }
        assertTrue(started.getAsBoolean());
        idleFor(250);
        assertEquals(102, requested());
    }

    @Test
    public void failedVerificationLetsThePlayerTapToLogInAgain() throws Exception {
        open(true);
        Host.waitFor(() -> gameUrl.equals(web().getLastLoadedUrl()));
        page().commonNativeMethod("1", "", "tok-login");
        assertEquals(102, requested());
        server.stop();
        channelLogin(h5, "jolo-9", "{\"user_id\":\"jolo-9\"}");
        View touch = (View) AppStart.field(h5, "reLoginTouchView");
        Host.waitFor(() -> touch.getVisibility() == View.VISIBLE);
        // The field is reassigned so later teardown works on the running server.
        server = Host.startServer(initConfig);

        touch.performClick();
        assertEquals(View.GONE, touch.getVisibility());
        assertEquals(102, requested());
    }
}
