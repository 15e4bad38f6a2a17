// Stand-in for the GDT (Tencent ad attribution) SDK's privacy control that the app supplies.
package com.qq.gdt.action;

public interface PrivateController {

    boolean isCanUsePhoneState();

    String getDevImei();
}
