/*
 * Checks app startup under Robolectric: what MyApplication sets up for the two ad platforms and
 * the ad module, the launcher's path from the channel splash through the privacy agreement to the
 * game splash and MainActivity, and SecretActivity in both its agreement form and its read-only
 * form. Screens pass control through started intents, and Host.openStarted builds each one from
 * the application's started-activity queue in order. The agreement flag in QxClientInfo decides
 * whether the agreement screen appears at launch.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.qxad.QxAdManager;
import com.evvanor.common.qxad.impl.AdShowCallBack;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.advert.AdvertSdkObserverImpl;
import com.evvanor.common.service.advert.impl.GDTAdvertApi;
import com.evvanor.common.service.advert.impl.TouTiaoAdvertApi;
import com.evvanor.common.service.secret.SecretActivity;
import com.evvanor.common.service.secret.view.WebviewPageActivity;
import com.evvanor.utils.ui.FindResHelper;
import com.qq.gdt.action.GDTAction;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class LaunchTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartSetsUpAdNetworksAndAdModule() throws Exception {
        assertTrue(app instanceof MyApplication);
        assertEquals(Arrays.asList(TouTiaoAdvertApi.getInstance(), GDTAdvertApi.getInstance()),
                AppStart.field(AdvertSdkObserverImpl.getInstance(app), "mAdverts"));
        assertSame(app, GDTAction.context);
        assertEquals("1110428615", GDTAction.userActionSetId);
        assertEquals("209734", GDTAction.appSecretKey);
        assertEquals("100001", GDTAction.channelId);
        assertFalse(GDTAction.privateController.isCanUsePhoneState());

        List<String> answers = new ArrayList<>();
        QxAdManager.getInstance().showAd(new AdShowCallBack() {
            public void adShowSuccess(int code, String msg) {
                answers.add("success " + code);
            }

            public void adShowFailed(int code, String msg) {
                answers.add("failed " + code);
            }

            public void adShowMsg(int code, String msg) {
                answers.add("msg " + code + " " + msg);
            }
        });
        assertEquals(Arrays.asList("msg -1 暂无广告", "failed -1"), answers);
    }

    @Test
    public void launchAsksAgreementThenOpensGame() throws Exception {
        Activity splash = launcher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent asked = shadowOf(app).peekNextStartedActivity();
        assertEquals(SecretActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(2080, asked.getIntExtra("requestCode", 0));
        SecretActivity secret = Host.openStarted();
        assertFalse(splash.isFinishing());
        // In agreement mode the read-only close button is hidden.
        assertEquals(View.GONE, secret.findViewById(FindResHelper.RId("qxyx_dialog_read")).getVisibility());
        secret.findViewById(FindResHelper.RId("qxyx_dialog_action")).performClick();
        idle();
        assertTrue(secret.isFinishing());
        assertTrue(QxClientInfo.isAgreeSecret(app));

        assertTrue(splash.isFinishing());
        assertEquals(SplashActivity.class, Host.openStarted().getClass());
        assertEquals(MainActivity.class, Host.openStarted().getClass());
        Host.waitFor(() -> com.jolo.sdk.JoloSDK.initialized);
    }

    @Test
    public void splashClosedWithinTwoSecondsTakesItsOverlayAndGoesNowhere() throws Exception {
        ActivityController<com.evvanor.channel.SplashActivity> splash = Robolectric.buildActivity(com.evvanor.channel.SplashActivity.class).setup();
        View overlay = (View) AppStart.field(splash.get(), "splashView");
        assertNotNull(overlay.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(overlay.getParent());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void earlierAgreementGoesStraightToGameSplash() throws Exception {
        QxClientInfo.setAgreeSecret(app, true);
        Activity splash = launcher();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusingAgreementEndsApp() throws Exception {
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class,
                new Intent(app, SecretActivity.class).putExtra("requestCode", 2080)).setup();
        SecretActivity secret = controller.get();
        secret.findViewById(FindResHelper.RId("qxyx_dialog_cancel")).performClick();
        assertTrue(secret.isFinishing());
        assertFalse(QxClientInfo.isAgreeSecret(app));

        assertEquals("exit 0", exitOf(() -> controller.pause().stop().destroy()));
    }

    @Test
    public void readOnlyPrivacyClosesAndLinksOpenPages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().showPrivacy(host, data -> { });
        Intent shown = shadowOf(app).peekNextStartedActivity();
        assertFalse(shown.hasExtra("requestCode"));
        SecretActivity secret = Host.openStarted();
        assertEquals(View.GONE, secret.findViewById(FindResHelper.RId("qxyx_dialog_action")).getVisibility());
        assertEquals(View.GONE, secret.findViewById(FindResHelper.RId("qxyx_dialog_cancel")).getVisibility());

        WebView page = (WebView) ((FrameLayout) secret.findViewById(FindResHelper.RId("qxyx_dialog_content"))).getChildAt(0);
        assertEquals("https://web.vendor.example/clause/short?channel=jolo&gosdk_type=egret&theme=light&game_id=1001&company=demo",
                shadowOf(page).getLastLoadedUrl());
        // With back history and an EDIT_TEXT hit result set, a link tap is handled in the same web
        // view and loads the new URL there.
        shadowOf(page).setCanGoBack(true);
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://web.vendor.example/clause/full"));
        assertEquals("https://web.vendor.example/clause/full", shadowOf(page).getLastLoadedUrl());
        SecretActivity.JavaScriptImp bridge = (SecretActivity.JavaScriptImp) shadowOf(page).getJavascriptInterface("QXYXSDK");
        // A privacyUrl message on the QXYXSDK bridge opens WebviewPageActivity, which loads the
        // given URL.
        bridge.jsCallback("{\"method\":\"privacyUrl\",\"url\":\"https://web.vendor.example/privacy\"}");
        WebviewPageActivity linked = Host.openStarted();
        assertEquals("https://web.vendor.example/privacy",
                shadowOf((WebView) ((FrameLayout) linked.findViewById(FindResHelper.RId("qxyx_webview_container"))).getChildAt(0))
                        .getLastLoadedUrl());

        secret.findViewById(FindResHelper.RId("qxyx_dialog_read")).performClick();
        assertTrue(secret.isFinishing());
    }

    private Activity launcher() throws Exception {
        // Resolves the launcher the system would start and checks that it is the channel
        // SplashActivity before building it with that intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(com.evvanor.channel.SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(com.evvanor.channel.SplashActivity.class, launch).setup().get();
    }
}
