/*
 * Declares a single close call for any Closeable.
 */
package com.ralvivo.aaa.e.utils;

import java.io.Closeable;

public interface IoUtils {
    void closeQuietly(Closeable closeable);
}
