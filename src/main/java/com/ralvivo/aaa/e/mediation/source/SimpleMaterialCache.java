package com.ralvivo.aaa.e.mediation.source;

import com.ralvivo.aaa.e.mediation.api.IMaterial;

/**
 * 不随 Activity 回收的素材池。
 */
public class SimpleMaterialCache<T extends IMaterial> extends BaseMaterialPool<T> {
}
