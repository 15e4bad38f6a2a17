/*
 * Single hook named openRealName, with no arguments and no result.
 */
package com.evvanor.common.service.distribute;

public interface IRealNameInterface {
    void openRealName();
}
