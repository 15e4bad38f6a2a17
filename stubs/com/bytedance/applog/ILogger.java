// Stand-in for the ByteDance AppLog (ad attribution) SDK's logger hook.
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable throwable);
}
