package com.ralvivo.aaa.e.source.kuaishou;

/**
 * 快手 SDK 报的错误，作为 LoadMaterialError 的原因。
 */
public class KsAdError extends Exception {
    private final int code;

    public KsAdError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
