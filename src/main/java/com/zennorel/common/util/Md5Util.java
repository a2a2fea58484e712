/*
 * Computes an MD5 digest and renders it as lowercase hex.
 */
package com.zennorel.common.util;

import java.security.MessageDigest;

public class Md5Util {

    public static String md5(String inStr) {
        MessageDigest md5;
        String k = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // encoding's bytes.
            byte[] md5Bytes = md5.digest(inStr.getBytes());
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = md5Bytes[i] & 0xff;
                // Bytes below 16 get a leading zero so each byte gives two digits, for example
                // 0x0a becomes 0a; a successful result is 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            k = hexValue.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    /**
     * Keeps hex characters 8 to 23, the middle 16 of the 32, and returns null when md5 failed.
     */
    public static String md5Short16(String inStr) {
        String v = null;
        try {
            v = md5(inStr);
            if (v != null)
                return v.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
