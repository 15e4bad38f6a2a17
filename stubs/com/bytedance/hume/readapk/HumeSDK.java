// Stand-in for the ByteDance Hume SDK, which reads a channel written into the installed package.
// No channel is written into this build, so there is none to read.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
