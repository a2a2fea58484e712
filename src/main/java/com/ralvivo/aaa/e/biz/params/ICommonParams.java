/*
 * Declares one method that returns the shared request parameters as string key/value pairs.
 */
package com.ralvivo.aaa.e.biz.params;

import java.util.Map;

/**
 * 每个请求都带的公共参数。
 */
public interface ICommonParams {
    Map<String, String> commonParamMap();
}
