/*
 * Logging at debug and error level, with an optional tag and Throwable.
 */
package com.ralvivo.aaa.e.utils;

public interface LogApi {
    void debug(String tag, String msg, Throwable tr);

    void debug(String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg, Throwable tr);
}
