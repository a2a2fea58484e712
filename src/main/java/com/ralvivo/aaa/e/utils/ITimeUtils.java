/*
 * Date helpers: checking today by timestamp or by date string, and yyyyMMdd formatting.
 */
package com.ralvivo.aaa.e.utils;

import java.util.Date;

public interface ITimeUtils {
    boolean isToday(long timeStamp);

    String getToday();

    boolean isToday(String date);

    String yyyyMMdd(Date date);
}
