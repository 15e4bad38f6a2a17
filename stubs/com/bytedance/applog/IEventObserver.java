// Stand-in for the ByteDance AppLog (ad attribution) SDK's observer of the events it logs.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IEventObserver {

    void onEvent(String category, String tag, String label, long value, long extValue, String extJson);

    void onEventV3(String event, JSONObject params);
}
