/*
 * Robolectric tests that drive MainActivity and check the results in three places: what the local
 * SdkServer recorded (activations, role reports, heartbeats, real-name ids), the dialogs, toasts
 * and started activities that Robolectric shadows keep, and the SDK's own Handlers, whose pending
 * messages are read from the main looper's queue by reflection. Game-side requests go in through
 * egret(main).callNative, and the channel login is answered through channelLogin. The tests
 * rewrite the init config file before or between launches. The server rereads that file at each
 * init request, so an edit applies to the next config fetch. A role report only follows
 * login(main), because that is the order the game uses.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.evvanor.common.QxExtend;
import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.distribute.impl.Distributor;
import com.evvanor.common.service.realname.impl.GowanRealNameActivity;
import com.evvanor.utils.futils.LoggerUtil;
import com.evvanor.utils.ui.FindResHelper;
import com.jolo.sdk.JoloSDK;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** SDK init, real-name, customer service and the switches, from MainActivity. */
public class SdkInitTest extends AppTest {

    /**
     * Role payload for sdkReport. The heartbeat check expects its serverID "s1", and the
     * customer-service URL check expects roleID "r1" and serverID "s1".
     */
    private static final String ROLE = "{\"dataType\":1,\"roleID\":\"r1\",\"roleName\":\"hero\",\"serverID\":\"s1\","
            + "\"serverName\":\"S1\",\"payLevel\":\"3\",\"gMoney\":\"100\"}";

    @Test
    public void initReportsActivationShowsNoticeInitsChannelAndOpensHeartbeat() throws Exception {
        MainActivity main = launchMain();
        assertEquals(1, server.activations.size());
        assertEquals("20230517", JoloSDK.appId);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("公告", text(notice, "gowan_commonsdk_notice_title"));
        assertEquals("欢迎来到游戏，祝您游戏愉快！", text(notice, "gowan_commonsdk_notice_content"));
        assertEquals("http://h5.vendor-test.example/game/index.html", Distributor.getModuleMsg(Distributor.MODULE_H5));

        login(main);
        egret(main).callNative("sdkReport", ROLE);
        // Both reports arrive by HTTP off the main thread, so the test polls until each list has
        // an entry instead of asserting at once.
        Host.waitFor(() -> !server.roleReports.isEmpty() && !server.heartbeats.isEmpty());
        assertEquals("s1", server.heartbeats.get(0).get("server_id"));
    }

    @Test
    public void imageNoticeAndHeartbeatOff() throws Exception {
        JSONObject config = config();
        // An image in init_notice switches the notice to the image layout, which has no content
        // text view.
        config.getJSONObject("init_notice").put("image", "http://img.vendor-test.example/notice.png");
        config.put("open_heartbeat", 0);
        save(config);
        MainActivity main = launchMain();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(notice.findViewById(FindResHelper.RId("gowan_commonsdk_notice_ad_img")));
        assertNull(notice.findViewById(FindResHelper.RId("gowan_commonsdk_notice_content")));

        login(main);
        egret(main).callNative("sdkReport", ROLE);
        Host.waitFor(() -> !server.roleReports.isEmpty());
        // An empty list can't be awaited, so the test gives any heartbeat 300 ms and an idle to
        // arrive before asserting that none came.
        Thread.sleep(300);
        idle();
        assertTrue(server.heartbeats.isEmpty());
    }

    @Test
    public void banShowsDialogAndStopsChannelInitAndLoginUntilLifted() throws Exception {
        JSONObject config = config();
        config.getJSONObject("init_notice").put("isban", "true").put("title", "封号通知").put("content", "账号已封停");
        save(config);
        // The activity is built directly instead of through launchMain, so the secret agreement is
        // set by hand first.
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ban = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ban.isShowing());
        assertEquals("封号通知", text(ban, "tv_title"));
        // The ban message is shown with two leading tab characters before the configured content.
        assertEquals("\t\t账号已封停", text(ban, "tv_msg"));
        assertFalse(JoloSDK.initialized);
        egret(main).callNative("sdkLogin", "{}");
        // One second of main-looper time gives a blocked login room to act. The channel must still
        // be uninitialised and no activity may be started for a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(JoloSDK.initialized);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ban.findViewById(FindResHelper.RId("rl_confrim")).performClick();
        assertFalse(ban.isShowing());
        // Clicking confirm only closes the dialog. The ban is lifted by editing the file, and the
        // next login's config fetch sees isban false.
        config.getJSONObject("init_notice").put("isban", "false");
        save(config);
        egret(main).callNative("sdkLogin", "{}");
        Host.waitFor(() -> JoloSDK.initialized);

        config.getJSONObject("init_notice").put("isban", "true");
        save(config);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The comparison is by identity with the old dialog, so the wait ends only when the new
        // activity shows its own ban dialog.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ban);
        egret(again).callNative("sdkLogin", "{}");
        idle();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void initRetriesEveryTwoSecondsUntilTheServerAnswers() throws Exception {
        // With the server stopped, config fetches fail and the SDK queues retries as what-0
        // messages on its eventHandler.
        server.stop();
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Handler handler = (Handler) field(SDKManager.getInstance(), "eventHandler");
        Host.waitFor(() -> retryAt(handler) > 0);
        // Timed past the game screen's fade (2 s to 3 s): each frame it asks for moves the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // After the fade, the test waits for a retry that is due in the future, so idling up to it
        // runs exactly that one retry.
        Host.waitFor(() -> retryAt(handler) > SystemClock.uptimeMillis());
        long first = retryAt(handler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(first - SystemClock.uptimeMillis()));
        Host.waitFor(() -> retryAt(handler) > first);
        // Example: if the first retry is due at 7000 ms uptime, running it must queue the next at
        // about 9000 ms, within 50 ms.
        assertEquals(2000, retryAt(handler) - first, 50);
        assertFalse(JoloSDK.initialized);

        // A restart binds a new port and points the proxy properties at it again, so the next
        // retry reaches the server.
        server.start(initConfig);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(retryAt(handler) - SystemClock.uptimeMillis()));
        Host.waitFor(() -> JoloSDK.initialized);
        assertEquals("20230517", JoloSDK.appId);
    }

    @Test
    public void configRepliesQueuedTogetherInitTheChannelOnce() throws Exception {
        server.stop();
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitFor(() -> retryAt((Handler) field(SDKManager.getInstance(), "eventHandler")) > 0);
        server.start(initConfig);
        // Two logins while a retry is pending can produce more than one config reply.
        egret(main).callNative("sdkLogin", "{}");
        egret(main).callNative("sdkLogin", "{}");
        // The sleep lets every config reply arrive before the channel handler's queue is
        // inspected.
        Thread.sleep(500);
        Host.waitFor(() -> JoloSDK.initialized);
        Handler channel = (Handler) field(field(SDKManager.getInstance(), "mImpl"), "handler");
        // The channel Handler is read from the private "handler" field of SDKManager's "mImpl".
        // Exactly one pending message of kind 1000 must remain, however many config replies came.
        assertEquals(1, queued(channel, 1000).size());
    }

    @Test
    public void realNameScreenVerifiesOnceThenAnswersAtOnce() throws Exception {
        MainActivity main = launchMain();
        login(main);
        // Activities started during login are popped, so the next started activity is the
        // real-name screen.
        drainStarted();
        List<Object[]> successes = new ArrayList<>();
        QxExtend.ExtendCallBack callback = new QxExtend.ExtendCallBack() {
            @Override
            public void onSuccess(Object... objects) {
                successes.add(objects);
            }

            @Override
            public void onFailed(Object... objects) {
            }
        };
        SDKManager.getInstance().showRealNameActivity(main, callback);
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        GowanRealNameActivity screen = Host.openStarted();
        EditText name = screen.findViewById(FindResHelper.RId("gowan_realname_name"));
        EditText idCard = screen.findViewById(FindResHelper.RId("gowan_realname_id_card"));
        // The first submission has both fields empty, so the name prompt must come first.
        assertEquals("请输入真实姓名", submit(screen));
        name.setText("张三");
        assertEquals("请输入身份证号码", submit(screen));
        // 17 digits and a final X, the form SdkServer's check accepts.
        idCard.setText("11010519491231002X");
        submit(screen);
        Host.waitFor(() -> successes.size() == 1);
        assertTrue(screen.isFinishing());
        assertTrue(server.realNamed.contains(QxUser.getInstance().userId));

        // The server already holds this user id, so the second request must succeed with code 0
        // without opening the screen again.
        SDKManager.getInstance().showRealNameActivity(main, callback);
        Host.waitFor(() -> successes.size() == 2);
        assertEquals(0, ((JSONObject) successes.get(1)[0]).getInt("code"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void customerServiceNeedsARoleReport() throws Exception {
        MainActivity main = launchMain();
        login(main);
        drainStarted();
        SDKManager.getInstance().openCustomerServiceMiniProgram(main);
        idle();
        // Before any role report, the request ends in this toast and no Intent is started.
        assertEquals("请先上报角色登录信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        egret(main).callNative("sdkReport", ROLE);
        SDKManager.getInstance().openCustomerServiceMiniProgram(main);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getData().toString();
        assertTrue(url, url.startsWith("https://web.vendor.example/service/mini?"));
        // The query must carry the logged-in user id and ROLE's role and server ids.
        assertEquals(QxUser.getInstance().userId, view.getData().getQueryParameter("user_id"));
        assertEquals("r1", view.getData().getQueryParameter("role_id"));
        assertEquals("s1", view.getData().getQueryParameter("server_id"));
    }

    @Test
    public void environmentDebugActivationAndUserIdSwitches() throws Exception {
        MainActivity main = launchMain();
        SDKManager sdk = SDKManager.getInstance();
        assertTrue(CommonSdkClientConfigInfo.getInstance().isTestEnvironment());
        // The negative button leaves the test environment and the positive one returns to it.
        chooseEnvironment(main, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(CommonSdkClientConfigInfo.getInstance().isTestEnvironment());
        chooseEnvironment(main, DialogInterface.BUTTON_POSITIVE);
        assertTrue(CommonSdkClientConfigInfo.getInstance().isTestEnvironment());

        sdk.setDebug(true);
        assertTrue(LoggerUtil.DEBUG);
        sdk.setDebug(false);
        assertFalse(LoggerUtil.DEBUG);

        sdk.componentInit(main);
        // The activation already sent at launch means a second componentInit posts nothing until
        // clearActivate is called.
        Thread.sleep(300);
        idle();
        assertEquals(1, server.activations.size());
        sdk.clearActivate(main);
        sdk.componentInit(main);
        Host.waitFor(() -> server.activations.size() == 2);

        sdk.sysUserId("u-42");
        assertEquals("u-42", QxUser.getInstance().userId);
    }

    /**
     * Returns the due time of the handler's earliest what-0 message, or -1 when none is queued.
     * The queue is kept ordered by due time, so the first match is the earliest, and callers use >
     * 0 to mean "a retry is queued".
     */
    private static long retryAt(Handler handler) {
        List<Long> due = queued(handler, 0);
        return due.isEmpty() ? -1 : due.get(0);
    }

    /** When each of the handler's messages of this kind is due, in the main looper's queue. */
    private static List<Long> queued(Handler handler, int what) {
        List<Long> due = new ArrayList<>();
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = (Message) field(queue, "mMessages"); m != null; m = (Message) field(m, "next")) {
                if (m.getTarget() == handler && m.what == what) {
                    due.add(m.getWhen());
                }
            }
        }
        return due;
    }

    /**
     * Reads a field declared on the object's own class only: an inherited field raises
     * NoSuchFieldException, which becomes an AssertionError and fails the test.
     */
    private static Object field(Object o, String name) {
        try {
            Field field = o.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks submit, allows 300 ms for any request, then idles. If the click shows no new toast,
     * the text returned is that of an earlier toast.
     */
    private static String submit(GowanRealNameActivity screen) throws InterruptedException {
        screen.findViewById(FindResHelper.RId("gowan_realname_submit")).performClick();
        Thread.sleep(300);
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void chooseEnvironment(MainActivity main, int button) {
        SDKManager.getInstance().go2SwitchEnvironment(main);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    /**
     * Starts the SDK login, answers the channel login for account "acct", then waits until the
     * game script has been called back with sdkLoginCallback.
     */
    private static void login(MainActivity main) throws Exception {
        EgretNativeAndroid egret = egret(main);
        egret.callNative("sdkLogin", "{}");
        idle();
        channelLogin(main, "acct", "{\"account\":\"acct\"}");
        Host.waitFor(() -> egret.scriptCalls.stream().anyMatch(c -> c[0].equals("sdkLoginCallback")));
    }

    /**
     * Empties the record of started activities so that later checks see only activities started
     * afterwards.
     */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    private static String text(Dialog dialog, String id) {
        // An id missing from the dialog gives null here, and the cast and getText then throw
        // NullPointerException.
        return ((TextView) dialog.findViewById(FindResHelper.RId(id))).getText().toString();
    }

    private JSONObject config() throws Exception {
        // Reads the file fresh each time, so an edit builds on what was last saved.
        return new JSONObject(new String(Files.readAllBytes(initConfig.toPath()), StandardCharsets.UTF_8));
    }

    private void save(JSONObject config) throws Exception {
        Files.write(initConfig.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
    }
}
