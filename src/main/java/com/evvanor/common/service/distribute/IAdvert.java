/*
 * Single hook named setRegister, taking no arguments and returning nothing.
 */
package com.evvanor.common.service.distribute;

public interface IAdvert {
    void setRegister();
}
