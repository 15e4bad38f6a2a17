// Stand-in for the ByteDance AppLog (ad attribution) SDK's init config: keeps each setting it is given.
package com.bytedance.applog;

/**
 * Every setter only stores its argument in a public field, and nothing in this stub acts on the
 * settings.
 */
public class InitConfig {

    public final String aid;
    public final String channel;
    public int uriConfig;
    public boolean autoStart;
    public boolean enablePlay;
    public ILogger logger;
    public boolean imeiEnable;
    public boolean autoTrackEnabled;
    public boolean logEnable;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setImeiEnable(boolean imeiEnable) {
        this.imeiEnable = imeiEnable;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }
}
