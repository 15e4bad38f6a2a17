/*
 * Beyond the setup and cleanup around each test, the helpers do several jobs. They launch
 * MainActivity once SDK init has finished, and feed channel login and logout results into a host
 * activity. They also drain the main looper, find threads still running given classes, and turn
 * System.exit calls into a result string.
 */
package com.mivadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvanor.common.model.QxClientInfo;
import com.evvanor.standin.SdkServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests: each starts the stand-in SDK server on a copy of the shipped init config that
 * the test may edit, and ends with the SDK's singletons cleared, since Robolectric keeps static
 * fields from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * These classes have their static fields of their own type nulled after each test. SDKManager
     * must stay first, because isban is read from SINGLETONS[0].
     */
    private static final String[] SINGLETONS = {"com.evvanor.common.service.SDKManager", "com.evvanor.common.QxSDK",
            "com.evvanor.common.model.QxUser", "com.evvanor.common.api.ApiClient",
            "com.evvanor.common.service.advert.AdvertSdkObserverImpl", "com.evvanor.common.service.advert.impl.AdvertOrderManager",
            "com.evvanor.common.service.advert.impl.GDTAdvertApi", "com.evvanor.common.service.advert.impl.TouTiaoAdvertApi",
            "com.evvanor.common.qxad.QxAdManager", "com.evvanor.common.service.initactive.impl.InitActiveSdkManager",
            "com.evvanor.common.service.update.UpdaterManager"};

    protected SdkServer server;
    protected File initConfig;

    @Before
    public void startServer() throws Exception {
        initConfig = File.createTempFile("sdk-server-init", ".json");
        Files.copy(new File("stubs/sdk-server-init.json").toPath(), initConfig.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = Host.startServer(initConfig);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        initConfig.delete();
        for (String name : SINGLETONS) {
            Class<?> cls = Class.forName(name);
            for (Field field : cls.getDeclaredFields()) {
                // Only a static field whose type is the class itself is cleared, such as
                // SDKManager's own instance field. Other static fields, like isban, need their own
                // reset below.
                if (field.getType() == cls && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field isban = Class.forName(SINGLETONS[0]).getDeclaredField("isban");
        isban.setAccessible(true);
        isban.set(null, "");
        // The channel SDK's initialized flag is reset too, because launchMain waits for it to
        // become true.
        com.jolo.sdk.JoloSDK.initialized = false;
    }

    /** The game screen after an accepted agreement, with SDK init finished. */
    protected MainActivity launchMain() throws Exception {
        // The agreement is recorded before the activity is built, so its creation already sees it
        // as accepted.
        QxClientInfo.setAgreeSecret(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks, through Host.waitFor, until the channel SDK's initialized flag turns true.
        Host.waitFor(() -> com.jolo.sdk.JoloSDK.initialized);
        return main;
    }

    /** The channel's login page answers the host activity (request 102). */
    protected static void channelLogin(Activity host, String userId, String signature) {
        Intent data = new Intent().putExtra("user_name", "player").putExtra("user_id", userId)
                .putExtra("user_session", "session-" + userId).putExtra("game_signature", "sig")
                .putExtra("signature_string", signature);
        // The extras carry the user's name, id, signature text and a session built from the id.
        // For example, userId "jolo-1" gives the session "session-jolo-1".
        shadowOf(host).receiveResult(new Intent(host, com.jolo.account.activity.LoginActivity.class), Activity.RESULT_OK, data);
    }

    /** The channel's account page reports a logout (request 109). */
    protected static void channelLogout(Activity host) {
        // The same login page answering with the action "logoff" and empty extras is how a logout
        // is fed in.
        shadowOf(host).receiveResult(new Intent(host, com.jolo.account.activity.LoginActivity.class).setAction("logoff"),
                Activity.RESULT_OK, new Intent());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a thread still runs code of one of these classes, such as a report's worker. */
    protected static boolean running(String... classes) {
        // Checks every frame of every live thread against the class-name prefixes, so a package
        // prefix also matches. For example, "com.evvanor.utils.httpdns" matches while a request
        // thread is inside HttpsRequest.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                for (String cls : classes) {
                    if (frame.getClassName().startsWith(cls)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected static EgretNativeAndroid egret(MainActivity main) throws Exception {
        return (EgretNativeAndroid) AppStart.field(main, "nativeAndroid");
    }

    /** Runs the action with System.exit turned into an exception; answers "exit N" or "no exit". */
    protected static String exitOf(Runnable action) {
        // Installs a SecurityManager that allows every permission but turns System.exit(n) into a
        // SecurityException with the message "exit n". The previous manager is restored in
        // finally.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // The exit exception may arrive wrapped in another exception, so the cause chain is
            // searched; any other RuntimeException is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof SecurityException) {
                    return t.getMessage();
                }
            }
            throw e;
        } finally {
            System.setSecurityManager(old);
        }
        // Reached only when the action returns normally without calling exit.
        return "no exit";
    }
}
