// Stand-in for the Egret runtime's player interface: only the native-interface callback type.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
