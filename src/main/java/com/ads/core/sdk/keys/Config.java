/*
 * Compile-time constants shared across the SDK: a numeric code, a debug switch, version and
 * channel labels, and an empty-string value that other classes pass as a default argument.
 */
package com.ads.core.sdk.keys;

public final class Config {
    public final static int sdkCode = 1;

    public final static boolean debug = false;
    public final static String empty = "";
    public final static String sdkVersion = "1.0";
    public final static String releaseChannel = "release";
    public final static String privacyChannel = "priv";
    @Deprecated
    public final static String legacyKey = "";
}
