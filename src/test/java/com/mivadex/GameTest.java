/*
 * Drives MainActivity under Robolectric by calling the Egret engine's callNative entry point the
 * way the game script would. Results are read back from several places: script calls recorded on
 * the engine, toasts, activities started for a result, the orders and reports recorded by the
 * local server, and static fields on the channel and ad classes. The helpers login and order chain
 * the sdkLogin and sdkPay calls so that later steps have a user and an order to work with. Work
 * that finishes on worker threads is awaited with Host.waitFor, and delayed posts are run with
 * idleFor. nextRequest consumes one started activity per call, so its assertions depend on call
 * order.
 */
package com.mivadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.advert.impl.AdvertOrderManager;
import com.jolo.account.activity.LoginActivity;
import com.jolo.sdk.JoloSDK;
import com.qq.gdt.action.GDTAction;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The Egret game screen: loading, login, pay, role reports, logout, exit, lifecycle. */
public class GameTest extends AppTest {

    /**
     * Toast text expected after any server request fails; the tests trigger it by stopping the
     * server.
     */
    private static final String NET_FAIL = "网络请求失败，请稍后再试";
    /**
     * Class names passed to running(); tests that report to both ad platforms wait for
     * !running(AD_NETWORKS) before they end, so no ad work is still going when the next test
     * starts.
     */
    private static final String[] AD_NETWORKS = {"com.evvanor.common.service.advert.impl.GDTAdvertApi",
            "com.evvanor.common.service.advert.impl.TouTiaoAdvertApi"};

    /**
     * The bar slides in from the left by the unfinished fraction: progress 0.25 puts it at x =
     * -0.75 × screen width, and 0.5 puts it at -0.5 × width.
     */
    @Test
    public void loadingBarFollowsProgressAndMessagesEcho() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = egret(main);
        egret.callNative("loadingProgress", "0.25");
        // Moves the looper clock on by 3000 ms before checking that image is detached and that the
        // background and bar are attached.
        idleFor(3000);
        assertNull(((ImageView) AppStart.field(main, "image")).getParent());
        ImageView bg = (ImageView) AppStart.field(main, "imagebg");
        ImageView bar = (ImageView) AppStart.field(main, "imageLine");
        assertEquals(R.drawable.index_bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
        assertNotNull(bg.getParent());
        assertNotNull(bar.getParent());
        float width = main.getWindowManager().getDefaultDisplay().getWidth();
        // A 0.5 px tolerance absorbs float rounding of the screen width.
        assertEquals(-0.75f * width, bar.getX(), 0.5f);
        egret.callNative("loadingProgress", "0.5");
        assertEquals(-0.5f * width, bar.getX(), 0.5f);
        egret.callNative("loadingProgress", "1");
        // After progress reaches 1, a 10 ms advance is enough for both the background and the bar
        // to be detached.
        idleFor(10);
        assertNull(bg.getParent());
        assertNull(bar.getParent());

        egret.callNative("sendToNative", "hello");
        // sendToNative echoes the message back to the script as a sendToJS call with "Get message:
        // " in front of it.
        assertArrayEquals(new String[]{"sendToJS", "Get message: hello"}, egret.scriptCalls.get(egret.scriptCalls.size() - 1));
    }

    @Test
    public void loginAnswersTheGameWithTheServersUser() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = egret(main);
        egret.callNative("sdkLogin", "{}");
        // sdkLogin starts request code 102; reading it here also clears it from the queue before
        // the channel result is delivered.
        assertEquals(102, nextRequest(main));
        channelLogin(main, "jolo-7", "{\"account\":\"jolo-7\"}");
        Host.waitFor(() -> sent(egret, "sdkLoginCallback") != null);
        JSONObject user = new JSONObject(sent(egret, "sdkLoginCallback"));
        String userId = user.getString("userId");
        assertTrue(userId, userId.matches("\\d{8}"));
        assertEquals(QxUser.getInstance().userId, userId);
        assertTrue(user.getString("guid").matches("[0-9a-f]{32}"));
        assertEquals("jolo", user.getString("sdk_channel"));
        assertEquals(QxUser.getInstance().game_id + "_" + userId, AppLog.userUniqueId);
        assertSame(main, AppLog.context);
        Host.waitFor(() -> server.advertReports.stream().filter(r -> "register".equals(r.get("type"))).count() == 2);
        // Each platform sends one register report from its own worker. The platform names are
        // sorted before comparing because the two reports can arrive in either order.
        assertEquals("[gdt, toutiao]", server.advertReports.stream().filter(r -> "register".equals(r.get("type")))
                .map(r -> r.get("platform_type")).sorted().collect(java.util.stream.Collectors.toList()).toString());
        Host.waitFor(() -> !running(AD_NETWORKS));
    }

    @Test
    public void loginRetriesAfterUnsignedOrCancelledResultsAndFailsWithoutUserOrServer() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = egret(main);
        egret.callNative("sdkLogin", "{}");
        assertEquals(102, nextRequest(main));
        int logoffs = JoloSDK.logoffCount;
        channelLogin(main, "jolo-8", "");
        idle();
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(logoffs + 1, JoloSDK.logoffCount);
        // After the failed result, request 109 is started first and then nothing more; the new 102
        // appears only after 1000 ms of looper time.
        assertEquals(109, nextRequest(main));
        assertEquals(0, nextRequest(main));
        idleFor(1000);
        assertEquals(102, nextRequest(main));

        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(0, nextRequest(main));
        idleFor(1000);
        assertEquals(102, nextRequest(main));
        // The logoff count is still the one from the first case, so a cancel does not log off.
        assertEquals(logoffs + 1, JoloSDK.logoffCount);

        channelLogin(main, "", "{\"account\":\"jolo-8\"}");
        // A negative outcome gives nothing to wait on, so a fixed sleep lets any worker request
        // finish before the looper is drained.
        Thread.sleep(300);
        idle();
        assertNull(sent(egret, "sdkLoginCallback"));

        server.stop();
        channelLogin(main, "jolo-8", "{\"account\":\"jolo-8\"}");
        Host.waitFor(() -> NET_FAIL.equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1000);
        assertNull(sent(egret, "sdkLoginCallback"));
        assertEquals("", QxUser.getInstance().userId);
        // The request is not restarted on its own after a network failure.
        assertEquals(0, nextRequest(main));

        AtomicInteger served = new AtomicInteger();
        // A second server on an ephemeral port answers every request with code 0 and only a
        // user_id. Routing HTTP through it as a proxy checks that such an answer does not count as
        // a login.
        HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        partial.createContext("/", exchange -> {
            served.incrementAndGet();
            byte[] body = "{\"code\":0,\"data\":{\"user_id\":\"12345678\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        partial.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(partial.getAddress().getPort()));
        try {
            channelLogin(main, "jolo-8", "{\"account\":\"jolo-8\"}");
            // Waits until the partial server has been hit at least once, then sleeps 300 ms so the
            // reply can be handled before the check.
            Host.waitFor(() -> served.get() > 0);
            Thread.sleep(300);
            idle();
            assertNull(sent(egret, "sdkLoginCallback"));
            assertEquals("", QxUser.getInstance().userId);
        } finally {
            // A delay of 0 stops the server at once, even if an assertion above failed.
            partial.stop(0);
        }
    }

    @Test
    public void payMakesAServerOrderAndStartsChannelPayWithItsSign() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = login(main, "buyer");
        egret.callNative("sdkReport", role(1).toString());
        String orderId = order(egret);
        Map<String, String> order = server.orders.get(orderId);
        assertNotNull(order);
        assertEquals(QxUser.getInstance().userId, order.get("user_id"));
        // Amount 600 becomes product_id "No600.0" and amount "600" in the channel order. user_code
        // is the channel account passed to login, and the channel pay key is the server order's
        // sign.
        JSONObject channel = new JSONObject(JoloSDK.payOrder);
        assertEquals("No600.0", channel.getString("product_id"));
        assertEquals("600", channel.getString("amount"));
        assertEquals("buyer", channel.getString("user_code"));
        assertEquals(order.get("sign"), JoloSDK.payKey);
        // AdvertOrderManager keeps the last order in mOrder; the lifecycle test relies on this to
        // report the purchase when the screen returns.
        QxOrder kept = (QxOrder) AppStart.field(AdvertOrderManager.getInstance(main), "mOrder");
        assertEquals(orderId, kept.getOrderId());
    }

    @Test
    public void payRefusedBeforeInitUnderOneYuanWithoutUserAndOnOrderFailure() throws Exception {
        server.stop();
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        // The screen is built directly instead of with launchMain so that it starts while the
        // server is down.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EgretNativeAndroid egret = egret(main);
        JoloSDK.payOrder = null;
        assertEquals("初始化未成功，请重新打开游戏", payToast(egret, 600));
        server.start(initConfig);
        // Each poll moves the clock on by 100 ms so delayed init retries can fire after the server
        // comes back.
        Host.waitFor(() -> {
            idleFor(100);
            return JoloSDK.initialized;
        });
        assertEquals("最小充值金额为1元！~", payToast(egret, 50));
        assertEquals("角色登录、切换后请发送运营统计数据！~", payToast(egret, 600));
        Thread.sleep(300);
        idle();
        // The toast count was reset by the last payToast; a count of 1 shows that no later toast
        // arrived from a worker.
        assertEquals(1, ShadowToast.shownToastCount());
        login(main, "payer");
        server.stop();
        payToast(egret, 600);
        Host.waitFor(() -> NET_FAIL.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.orders.isEmpty());
        // With no server order, channel pay is not started.
        assertNull(JoloSDK.payOrder);
    }

    @Test
    public void roleLoginAndCreationReachTheServer() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = login(main, "player-1");
        egret.callNative("sdkReport", role(1).toString());
        Host.waitFor(() -> server.roleReports.size() == 1 && !server.heartbeats.isEmpty());
        Map<String, String> report = server.roleReports.get(0);
        assertEquals("login", report.get("ac"));
        assertEquals("r1", report.get("role_id"));
        assertEquals("100", report.get("user_money"));
        assertEquals("3", report.get("vip_level"));
        assertEquals(QxUser.getInstance().userId, report.get("user_id"));

        egret.callNative("sdkReport", role(6).toString());
        Host.waitFor(() -> server.roleReports.size() == 3);
        assertEquals("add", server.roleReports.get(1).get("ac"));
        assertEquals("login", server.roleReports.get(2).get("ac"));
    }

    @Test
    public void roleReportNeedsUserBalanceAndVipLevel() throws Exception {
        MainActivity main = launchMain();
        EgretNativeAndroid egret = egret(main);
        egret.callNative("sdkReport", role(1).toString());
        login(main, "player-2");
        for (String missing : new String[]{"gMoney", "payLevel"}) {
            ShadowToast.reset();
            JSONObject data = role(1);
            data.remove(missing);
            egret.callNative("sdkReport", data.toString());
            idle();
            assertEquals(missing, "缺少用户余额或者，vip等级的数据上报", ShadowToast.getTextOfLatestToast());
        }
        Thread.sleep(300);
        idle();
        assertTrue(server.roleReports.isEmpty());
        assertTrue(server.heartbeats.isEmpty());
    }

    @Test
    public void channelLogoutTellsTheGame() throws Exception {
        MainActivity main = launchMain();
        login(main, "leaver");
        QxSDK.getInstance().logout(main);
        assertEquals(109, nextRequest(main));
        channelLogout(main);
        assertEquals("out", sent(egret(main), "sdkLoginOutCallback"));
    }

    @Test
    public void backKeyOpensOneExitDialogToContinueOrQuit() throws Exception {
        MainActivity main = launchMain();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出游戏?", shadowOf(dialog).getMessage());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        assertEquals("exit 0", exitOf(() -> {
            again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
        }));
        assertTrue(main.isFinishing());
    }

    @Test
    public void lifecycleReachesNetworksAndEngineAndAPaidOrderIsReportedOnReturn() throws Exception {
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        Host.waitFor(() -> JoloSDK.initialized);
        EgretNativeAndroid egret = login(main, "returner");
        String orderId = order(egret);
        int resumes = AppLog.resumeCount;
        int pauses = AppLog.pauseCount;
        int gdt = GDTAction.actions.size();

        screen.pause();
        assertTrue(egret.paused);
        assertEquals(pauses + 1, AppLog.pauseCount);
        server.markPaid(orderId);
        screen.resume();
        assertFalse(egret.paused);
        assertEquals(resumes + 1, AppLog.resumeCount);
        // A paid order gives one purchase report per platform plus one GDT PURCHASE action naming
        // the order.
        Host.waitFor(() -> purchases(orderId).size() == 2);
        assertEquals("[gdt, toutiao]", purchases(orderId).stream().map(r -> r.get("platform_type")).sorted()
                .collect(Collectors.toList()).toString());
        Host.waitFor(() -> !running(AD_NETWORKS));
        // Copies the new actions so the count taken here is not changed by actions appended later.
        List<String[]> logged = new ArrayList<>(GDTAction.actions.subList(gdt, GDTAction.actions.size()));
        assertEquals(1, logged.stream().filter(a -> a[0].equals("PURCHASE") && a[1].contains(orderId)).count());

        // A second pause and resume reports nothing new, so a paid order is reported only once;
        // the sleep gives a worker time to show any extra report.
        screen.pause().resume();
        Thread.sleep(300);
        idle();
        assertEquals(2, purchases(orderId).size());
        assertEquals(gdt + logged.size(), GDTAction.actions.size());

        screen.pause().stop();
        // Destroy ends with exit status 1, after which the channel is no longer initialized and
        // the wake lock is released.
        assertEquals("exit 1", exitOf(screen::destroy));
        assertFalse(JoloSDK.initialized);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /**
     * Builds a complete role report. dataType selects the kind, and tests remove fields from this
     * to trigger the missing-data toast.
     */
    private static JSONObject role(int dataType) throws Exception {
        return new JSONObject().put("dataType", dataType).put("roleID", "r1").put("roleName", "hero").put("serverID", "s1")
                .put("serverName", "S1").put("payLevel", "3").put("gMoney", "100").put("roleCTime", "1700000000");
    }

    private static EgretNativeAndroid login(MainActivity main, String account) throws Exception {
        EgretNativeAndroid egret = egret(main);
        egret.callNative("sdkLogin", "{}");
        channelLogin(main, account, "{\"account\":\"" + account + "\"}");
        Host.waitFor(() -> sent(egret, "sdkLoginCallback") != null);
        // Drains every started-for-result activity so that later nextRequest calls start from an
        // empty queue.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
        return egret;
    }

    private static String order(EgretNativeAndroid egret) throws Exception {
        // Cleared first so the wait below sees the order from this call and not an earlier one.
        // The returned game_order_id is the key the server uses in server.orders.
        JoloSDK.payOrder = null;
        egret.callNative("sdkPay", "{\"amount\":600,\"productName\":\"60元宝\",\"cpOrderId\":\"cp-1\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        Host.waitFor(() -> JoloSDK.payOrder != null);
        return new JSONObject(JoloSDK.payOrder).getString("game_order_id");
    }

    /**
     * Resets toasts first, so the return value is the latest toast shown while this call and the
     * following looper drain ran, or null if none was shown.
     */
    private static String payToast(EgretNativeAndroid egret, int amount) {
        ShadowToast.reset();
        egret.callNative("sdkPay", "{\"amount\":" + amount + ",\"productName\":\"元宝\"}");
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Purchase reports for this order only; register reports and other orders are filtered out.
     */
    private List<Map<String, String>> purchases(String orderId) {
        return server.advertReports.stream().filter(r -> "purchase".equals(r.get("type")) && orderId.equals(r.get("order_id")))
                .collect(Collectors.toList());
    }

    /**
     * Returns the argument of the first call with that name, not the latest. The scan holds the
     * list's lock because Host.waitFor polls it while worker callbacks may still be adding to it.
     */
    private static String sent(EgretNativeAndroid egret, String name) {
        synchronized (egret.scriptCalls) {
            for (String[] call : egret.scriptCalls) {
                if (call[0].equals(name)) {
                    return call[1];
                }
            }
        }
        return null;
    }

    private static int nextRequest(Activity host) {
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        // 0 means no activity was started; each call consumes one entry.
        return next == null ? 0 : next.requestCode;
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by millis, running each post that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
