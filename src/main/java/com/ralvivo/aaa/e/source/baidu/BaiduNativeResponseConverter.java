/*
 * Delegates to BaiduNativeMaterialBuilder.toMaterial, so the result and the handling of failures
 * are the same as there.
 */
package com.ralvivo.aaa.e.source.baidu;

import com.ralvivo.aaa.e.mediation.api.AdData;
import com.qsmy.walkmonkey.api.NativeResponse;

/**
 * 百度NativeResponse转换类,把百度NativeResponse转换成物料结构
 */
public class BaiduNativeResponseConverter {

    public static AdData toMaterial(NativeResponse nativeResponse) {
        return BaiduNativeMaterialBuilder.toMaterial(nativeResponse);
    }

}
