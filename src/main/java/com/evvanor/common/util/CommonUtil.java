/*
 * Holds one static check of whether the current time falls inside an interval given as text.
 */
package com.evvanor.common.util;

import com.evvanor.utils.futils.FLoggerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtil {

    /**
     * 当前时间是否在维护公告的 start ~ end 之间（yyyy-MM-dd HH:mm:ss），解析失败返回false
     */
    public static boolean checkDownTime(String start, String end) {
        // Parsed in the device's default time zone, with both bounds inclusive; for example, a
        // current time equal to end still returns true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            long now = System.currentTimeMillis();
            return now >= format.parse(start).getTime() && now <= format.parse(end).getTime();
        } catch (ParseException e) {
            FLoggerUtil.e("维护时间解析失败:" + start + "~" + end);
            return false;
        }
    }
}
