/*
 * Checked exception that carries the ad SDK's numeric error code along with its message.
 */
package com.ralvivo.ads.source.csj;

public class AdErrorException extends Exception {
    private final int code;

    public AdErrorException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
