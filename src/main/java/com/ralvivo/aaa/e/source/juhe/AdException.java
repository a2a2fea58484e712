/*
 * A load error from the aggregated source. Its code and message go unchanged to LoadMaterialError.
 */
package com.ralvivo.aaa.e.source.juhe;

import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;

/**
 * 聚合广告加载失败：5 SDK 报错，7 空结果，9 视频预加载失败。
 */
public class AdException extends LoadMaterialError {
    public AdException(int code, String message) {
        super(code, message);
    }
}
