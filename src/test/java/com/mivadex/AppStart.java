/*
 * Robolectric test that follows the start of the app through its steps in order, on the paused
 * main looper. It idles that looper after each step whose work is queued and polls where the SDK
 * answers asynchronously. It launches the package's launcher activity, taps the next screen's
 * action, and reaches MainActivity. On MainActivity it waits for the init notice, calls sdkLogin
 * and feeds back a channel login result. It then prints the script calls sent to the game and
 * reports loadingProgress 1. The server is stopped in finally even when a step fails.
 */
package com.mivadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evvanor.standin.SdkServer;
import com.evvanor.utils.ui.FindResHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): Robolectric hosts the app; the stand-in SDK server answers it. Launches the
 * launcher activity and goes on as a user would, printing each screen and what the SDK answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SdkServer server = Host.startServer(new File("stubs/sdk-server-init.json"));
        try {
            System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // setup() runs create, start and resume, so the launcher screen is fully up before the
            // clock is advanced.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            screen(splash);
            // Moving the looper two seconds ahead runs the launcher's timed work, which starts the
            // activity that openStarted reads next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            Activity secret = Host.openStarted();
            screen(secret);
            System.out.println("[user] taps " + text(secret, "qxyx_dialog_action"));
            // The tap only queues work on the paused main looper; idle() runs that work so the
            // next activity is started before it is read.
            secret.findViewById(FindResHelper.RId("qxyx_dialog_action")).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            screen(Host.openStarted());
            MainActivity main = Host.openStarted();
            screen(main);
            final EgretNativeAndroid egret = egret(main);
            // The notice appears asynchronously, so the test waits until Robolectric has recorded
            // a dialog and then takes the latest one as the init notice.
            Host.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog notice = ShadowDialog.getLatestDialog();
            System.out.println("[sdk] init notice: " + text(notice, "gowan_commonsdk_notice_title") + " / "
                    + text(notice, "gowan_commonsdk_notice_content"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The overlay counts as shown when MainActivity's imagebg and imageLine fields, read
            // by reflection, are both set.
            System.out.println("[screen] loading overlay shown: " + (field(main, "imagebg") != null && field(main, "imageLine") != null));
            System.out.println("[game] sdkLogin");
            egret.callNative("sdkLogin", "{}");
            shadowOf(Looper.getMainLooper()).idle();
            // This pops the activity that sdkLogin started for a result and prints its request
            // code.
            System.out.println("[sdk] opens the channel's login page, request " + shadowOf(main).getNextStartedActivityForResult().requestCode);
            Intent result = new Intent()
                    .putExtra("user_name", "player")
                    .putExtra("user_id", "jolo-1")
                    .putExtra("user_session", "session-1")
                    .putExtra("game_signature", "sig")
                    .putExtra("signature_string", "{\"user_id\":\"jolo-1\"}");
            System.out.println("[channel] login page answers user jolo-1");
            // receiveResult hands the extras to MainActivity's onActivityResult as if the channel
            // login page had returned RESULT_OK.
            shadowOf(main).receiveResult(new Intent(main, com.jolo.account.activity.LoginActivity.class), Activity.RESULT_OK, result);
            // The test waits until the bridge has recorded at least one script call; each record
            // is a pair of strings, printed in order.
            Host.waitFor(() -> !egret.scriptCalls.isEmpty());
            for (String[] call : egret.scriptCalls) {
                System.out.println("[sdk -> game] " + call[0] + " " + call[1]);
            }
            System.out.println("[game] loadingProgress 1");
            egret.callNative("loadingProgress", "1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After one more second the imagebg view is checked for a parent; having none means it
            // was taken out of the view tree.
            System.out.println("[screen] loading overlay removed: " + (((android.view.View) field(main, "imagebg")).getParent() == null));
            System.out.println("[start] done; server kept " + server.roleReports.size() + " role reports, "
                    + server.activations.size() + " activations");
        } finally {
            server.stop();
        }
    }

    private static void screen(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getName());
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(FindResHelper.RId(id))).getText().toString();
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(FindResHelper.RId(id))).getText().toString();
    }

    /**
     * Reads a field declared on the object's own class, not on a superclass, even when it is
     * private; AppTest reuses this helper.
     */
    static Object field(Object o, String name) throws Exception {
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }

    static EgretNativeAndroid egret(MainActivity main) throws Exception {
        Field field = MainActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        return (EgretNativeAndroid) field.get(main);
    }
}
