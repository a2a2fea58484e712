/*
 * Holds numeric error codes and a table of strings for the mediation layer. The strings are all
 * computed by StringDecryptor.decrypt during class initialization, in declaration order, the first
 * time any member that is not a compile-time constant is read. An exception from decrypt makes the
 * class unusable for the rest of the process.
 */
package com.ralvivo.aaa.e.mediation;

import com.ads.core.sdk.keys.StringDecryptor;

public class MediationStrings {

    /**
     * errorCodeA and errorCodeB are compile-time constants, so the compiler copies their values
     * into calling classes. Changing either value needs those callers to be recompiled.
     */
    public static final int errorCodeA = 90002;

    public static final int errorCodeB = 90001;


    /**
     * Each value is the result of a decrypt call at class load. Adding or reordering fields
     * changes the order of those calls but not which input each field receives.
     */
    public static final String encodedText01 = StringDecryptor.decrypt("");
    public static final String encodedText02 = StringDecryptor.decrypt("");
    public static final String encodedText03 = StringDecryptor.decrypt("");
    public static final String encodedText04 = StringDecryptor.decrypt("");
    public static final String encodedText05 = StringDecryptor.decrypt("");
    public static final String encodedText06 = StringDecryptor.decrypt("");
    public static final String encodedText07 = StringDecryptor.decrypt("");
    public static final String encodedText08 = StringDecryptor.decrypt("");
    public static final String encodedText09 = StringDecryptor.decrypt("");
    public static final String encodedText10 = StringDecryptor.decrypt("");
    public static final String encodedText11 = StringDecryptor.decrypt("");
    public static final String encodedText12 = StringDecryptor.decrypt("");
    public static final String encodedText13 = StringDecryptor.decrypt("");
    public static final String encodedText14 = StringDecryptor.decrypt("");
    public static final String encodedText15 = StringDecryptor.decrypt("");
    public static final String encodedText16 = StringDecryptor.decrypt("");
    public static final String encodedText17 = StringDecryptor.decrypt("");
    public static final String encodedText18 = StringDecryptor.decrypt("");
    public static final String encodedText19 = StringDecryptor.decrypt("");
    public static final String encodedText20 = StringDecryptor.decrypt("");
    public static final String encodedText21 = StringDecryptor.decrypt("");

    public static final String encodedText22 = StringDecryptor.decrypt("");
    public static final String encodedText23 = StringDecryptor.decrypt("");
    public static final String encodedText24 = StringDecryptor.decrypt("");
    public static final String encodedText25 = StringDecryptor.decrypt("");
    public static final String encodedText26 = StringDecryptor.decrypt("");
    public static final String encodedText27 = StringDecryptor.decrypt("");
    public static final String encodedText28 = StringDecryptor.decrypt("");
    public static final String encodedText29 = StringDecryptor.decrypt("");
    public static final String encodedText30 = StringDecryptor.decrypt("");

    public static final String encodedText31 = StringDecryptor.decrypt("");
    public static final String encodedText32 = StringDecryptor.decrypt("");
    public static final String encodedText33 = StringDecryptor.decrypt("");
    public static final String encodedText34 = StringDecryptor.decrypt("");
    public static final String encodedText35 = StringDecryptor.decrypt("");
    public static final String encodedText36 = StringDecryptor.decrypt("");
    public static final String encodedText37 = StringDecryptor.decrypt("");
    public static final String encodedText38 = StringDecryptor.decrypt("");
    public static final String encodedText39 = StringDecryptor.decrypt("");
    public static final String encodedText40 = StringDecryptor.decrypt("");
    public static final String encodedText41 = StringDecryptor.decrypt("");

    public static final String encodedText42 = StringDecryptor.decrypt("");
    public static final String encodedText43 = StringDecryptor.decrypt("");
    public static final String encodedText44 = StringDecryptor.decrypt("");
    public static final String encodedText45 = StringDecryptor.decrypt("");
    public static final String encodedText46 = StringDecryptor.decrypt("");
    public static final String encodedText47 = StringDecryptor.decrypt("");

    public static final String encodedText48 = StringDecryptor.decrypt("");
    public static final String encodedText49 = StringDecryptor.decrypt("");
    public static final String encodedText50 = StringDecryptor.decrypt("");
    public static final String encodedText51 = StringDecryptor.decrypt("");
    public static final String encodedText52 = StringDecryptor.decrypt("");
    public static final String encodedText53 = StringDecryptor.decrypt("");
    public static final String encodedText54 = StringDecryptor.decrypt("");

    public static final String encodedText55 = StringDecryptor.decrypt("");
    public static final String encodedText56 = StringDecryptor.decrypt("");
    public static final String encodedText57 = StringDecryptor.decrypt("");
    public static final String encodedText58 = StringDecryptor.decrypt("");
    public static final String encodedText59 = StringDecryptor.decrypt("");
    public static final String encodedText60 = StringDecryptor.decrypt("");
    public static final String encodedText61 = StringDecryptor.decrypt("");

    public static final String encodedText62 = StringDecryptor.decrypt("");
    public static final String encodedText63 = StringDecryptor.decrypt("");
    public static final String encodedText64 = StringDecryptor.decrypt("");
    public static final String encodedText65 = StringDecryptor.decrypt("");
    public static final String encodedText66 = StringDecryptor.decrypt("");
    public static final String encodedText67 = StringDecryptor.decrypt("");
    public static final String encodedText68 = StringDecryptor.decrypt("");

    public static final String encodedText69 = StringDecryptor.decrypt("");
    public static final String encodedText70 = StringDecryptor.decrypt("");
    public static final String encodedText71 = StringDecryptor.decrypt("");
    public static final String encodedText72 = StringDecryptor.decrypt("");
    public static final String encodedText73 = StringDecryptor.decrypt("");
    public static final String encodedText74 = StringDecryptor.decrypt("");
    public static final String encodedText75 = StringDecryptor.decrypt("");

    public static final String encodedText76 = StringDecryptor.decrypt("");
    public static final String encodedText77 = StringDecryptor.decrypt("");
    public static final String encodedText78 = StringDecryptor.decrypt("");
    public static final String encodedText79 = StringDecryptor.decrypt("");
    public static final String encodedText80 = StringDecryptor.decrypt("");
    public static final String encodedText81 = StringDecryptor.decrypt("");
}
