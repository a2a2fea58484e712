// Stand-in for the Coke parameter-crypto library: values pass through unchanged, so requests and
// answers stay plain between the SDK and the local backend stand-in.
package com.coke;

public class Coke {
    public static String ep(String data) {
        return data;
    }

    public static String dr(String data) {
        return data;
    }
}
