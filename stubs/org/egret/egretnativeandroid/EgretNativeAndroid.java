// Stand-in for the Egret native game engine: no engine runs here. It keeps the game url and the
// config, gives a real root FrameLayout, keeps each external interface by name so the script side
// (a run or a test) can call it with callNative, and keeps what native code sends to the script.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Messages sent to the script by callExternalInterface, each {name, message}. */
    public final List<String[]> scriptCalls = Collections.synchronizedList(new ArrayList<String[]>());
    public String url;
    public boolean paused;
    public boolean exited;

    private final Context mContext;
    private final HashMap<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootLayout;

    public EgretNativeAndroid(Context context) {
        mContext = context;
    }

    /** The stand-in draws nothing with OpenGL, so it needs no GL ES version. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (rootLayout == null) {
            rootLayout = new FrameLayout(mContext);
        }
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    /** The script side calls the interface registered under name; false when there is none. */
    public boolean callNative(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (nativeInterface == null) {
            return false;
        }
        nativeInterface.callback(message);
        return true;
    }

    public void callExternalInterface(String name, String message) {
        scriptCalls.add(new String[]{name, message});
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void exitGame() {
        exited = true;
    }
}
