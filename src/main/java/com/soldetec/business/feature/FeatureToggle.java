package com.soldetec.business.feature;

/**
 * The codec switch of server answers: in test mode answers come plain. The backend here always
 * answers plain, so decode passes the text on.
 */
public class FeatureToggle {
    private static boolean test;

    public static void init(boolean test) {
        FeatureToggle.test = test;
    }

    public static String decode(String text) {
        return text;
    }
}
