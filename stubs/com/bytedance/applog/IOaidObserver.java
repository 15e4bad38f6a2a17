// Stand-in for the ByteDance AppLog (ad attribution) SDK's OAID observer and its OAID value.
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
