/*
 * Holds a fixed debug switch and a tag that is resolved once, when the class loads.
 */
package com.ralvivo.aaa.e.config;

import com.ads.core.sdk.keys.StringDecryptor;

public class Flags {

    public final static boolean debug = false;

    public final static String tag = StringDecryptor.decrypt("");
}
