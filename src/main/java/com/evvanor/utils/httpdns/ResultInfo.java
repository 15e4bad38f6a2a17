/*
 * Plain holder for one server reply. Its defaults, code -1 and empty strings, describe a failed
 * request until HttpsRequest fills in the fields.
 */
package com.evvanor.utils.httpdns;

/**
 * 服务器返回的结果: {"code":..,"msg":..,"data":{..},"time":..}
 */
public class ResultInfo {
    /** 0 成功，其它为失败（请求失败时为 -1） */
    public int code = -1;
    public String msg = "";
    /** data 成员的 JSON 文本，没有时为 "" */
    public String data = "";
    public String time = "";

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", msg='" + msg + "', data='" + data + "', time='" + time + "'}";
    }
}
