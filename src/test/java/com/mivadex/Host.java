package com.mivadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evvanor.standin.SdkServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run or a test: the stand-in SDK server, the main looper, and the screens
 * that the app starts.
 */
public class Host {

    public static SdkServer startServer(File initConfig) throws Exception {
        SdkServer server = new SdkServer();
        server.start(initConfig);
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus 10 ms sleep, about 5 s of real time, then one last idle
        // and check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in time");
        }
    }

    /** Creates and shows the screen that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted() throws Exception {
        // Consumes the started intent, so each started screen is opened once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
