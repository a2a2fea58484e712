package com.soldetec.business.polling;

/**
 * The last polling config as fetched, for the H5 pages that ask for it.
 */
public class PollingData {
    public static String data = "";
    public static String POLLING_DATA = "";

    static void set(String config) {
        data = config;
        POLLING_DATA = config;
    }
}
