/*
 * Error result of a material load: a numeric code, a message and an optional cause, fixed once
 * built.
 */
package com.ralvivo.aaa.e.mediation.source;

/**
 * 加载失败：2 无配置，3 无广告位，4 超时，6 空结果，7 全部失败，8 类型不符，10 缺少必需广告位，
 * 11 低于底价，90001 广告位 id 无效，90002 各源出错。
 */
public class LoadMaterialError {
    private final int code;
    private final String message;
    private final Throwable cause;

    public LoadMaterialError(int code, String message) {
        this(code, message, null);
    }

    public LoadMaterialError(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // For example, code 6 with message empty prints as 6:empty; the cause is left out.
        return code + ":" + message;
    }
}
