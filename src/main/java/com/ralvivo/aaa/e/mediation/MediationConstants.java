/*
 * Holds the mediation layer's shared string keys and type codes. The strings are produced by
 * StringDecryptor.decrypt while the class is being initialized, so they are computed once on first
 * use. If decrypt throws, the class fails to initialize and every later access fails too.
 */
package com.ralvivo.aaa.e.mediation;

import com.ads.core.sdk.keys.StringDecryptor;

public class MediationConstants {

    /**
     * These fields are not compile-time constants, because each value comes from a method call.
     * Callers therefore read them at run time instead of copying them in.
     */
    public static final String encodedKey01 = StringDecryptor.decrypt("");
    public static final String encodedKey02 = StringDecryptor.decrypt("");
    public static final String encodedKey03 = StringDecryptor.decrypt("");
    public static final String encodedKey04 = StringDecryptor.decrypt("");
    public static final String encodedKey05 = StringDecryptor.decrypt("");
    public static final String encodedKey06 = StringDecryptor.decrypt("");
    public static final String encodedKey07 = StringDecryptor.decrypt("");
    public static final String encodedKey08 = StringDecryptor.decrypt("");
    public static final String encodedKey09 = StringDecryptor.decrypt("");
    public static final String encodedKey10 = StringDecryptor.decrypt("");

    public static final String encodedKey11 = StringDecryptor.decrypt("");
    public static final String encodedKey12 = StringDecryptor.decrypt("");
    public static final String encodedKey13 = StringDecryptor.decrypt("");
    public static final String encodedKey14 = StringDecryptor.decrypt("");
    public static final String encodedKey15 = StringDecryptor.decrypt("");
    public static final String encodedKey16 = StringDecryptor.decrypt("");
    public static final String encodedKey17 = StringDecryptor.decrypt("");
    public static final String encodedKey18 = StringDecryptor.decrypt("");
    public static final String encodedKey19 = StringDecryptor.decrypt("");
    public static final String encodedKey20 = StringDecryptor.decrypt("");

    public static final String encodedKey21 = StringDecryptor.decrypt("");
    public static final String encodedKey22 = StringDecryptor.decrypt("");

    /**
     * TYPE_TWO_ALT and TYPE_TWO are both 2, so the two compare equal and cannot both be case
     * labels in one switch.
     */
    public static final int TYPE_TWO_ALT = 2;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    /**
     * -1 marks a type code outside the values above.
     */
    public static final int INVALID_TYPE = -1;
}
