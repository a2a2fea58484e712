package com.ralvivo.aaa.e.mediation.source;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一次分组请求的共享状态。每组开始前取信号量：第一组立即取得，之后的组等前一组全部返回（或超时）。
 */
class RequestGroup {
    int[] states;
    int groupSize;
    final Semaphore semaphore = new Semaphore(1);
    final AtomicInteger pending = new AtomicInteger(0);
    final AtomicInteger finished = new AtomicInteger(0);
    final AtomicBoolean cancelled = new AtomicBoolean(false);
}
