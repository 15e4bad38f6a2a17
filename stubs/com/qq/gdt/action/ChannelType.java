// Stand-in for the GDT (Tencent ad attribution) SDK's channel type: the one channel the caller names.
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
