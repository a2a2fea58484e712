package com.stone.crypto;

import java.io.File;

/**
 * The APK that com.stone.download fetched for a URL: its path, or "" while there is none.
 */
public class Crypto {

    public static String decrypt(String url) {
        File file = com.stone.download.Crypto.fileOf(url);
        return file.exists() ? file.getPath() : "";
    }
}
