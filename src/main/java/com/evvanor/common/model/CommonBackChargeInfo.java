/*
 * Plain mutable holder pairing an int status code with a description.
 */
package com.evvanor.common.model;

/**
 * 充值流程结果
 */
public class CommonBackChargeInfo {
    public int statusCode;
    public String desc;
}
