package com.ads.mediation.source.gdt;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

/**
 * 广点通加载失败：5 SDK 无广告，7 空结果，9 视频预加载失败。
 */
public class LoadError extends LoadMaterialError {
    public LoadError(int code, String message) {
        super(code, message);
    }
}
