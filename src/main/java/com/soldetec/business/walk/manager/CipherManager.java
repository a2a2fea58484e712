/*
 * Lazily creates one shared decryptor that turns cipher text into plain text through
 * Crypto.decrypt, returning an empty string for null or empty input without calling the library.
 */
package com.soldetec.business.walk.manager;

import android.text.TextUtils;

import com.stone.crypto.Crypto;

public class CipherManager {

    private static volatile CipherManager instance;

    /**
     * Double-checked lazy creation, where the volatile field lets other threads see a fully built
     * instance.
     */
    public static CipherManager getInstance() {
        if (instance == null) {
            synchronized (StepUploadTimer.class) {
                if (instance == null) {
                    instance = new CipherManager();
                }
            }
        }
        return instance;
    }

    public String decrypt(String cipherText) {
        return TextUtils.isEmpty(cipherText) ? "" : Crypto.decrypt(cipherText);
    }
}
