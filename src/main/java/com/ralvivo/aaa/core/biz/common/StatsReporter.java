package com.ralvivo.aaa.core.biz.common;

/**
 * 可选组件：请求结果交给上层后的统计。
 */
public interface StatsReporter {
    void report(String requestId);
}
