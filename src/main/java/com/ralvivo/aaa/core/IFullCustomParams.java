package com.ralvivo.aaa.core;

/**
 * SDK 内部使用的完整参数：App 的参数，缺的由 SDK 补齐（见 {@link CusParamsWrapper}）。
 */
public interface IFullCustomParams extends ICusParams {
}
