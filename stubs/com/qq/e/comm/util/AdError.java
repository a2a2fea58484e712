// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves.
package com.qq.e.comm.util;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMsg() {
        return message;
    }
}
