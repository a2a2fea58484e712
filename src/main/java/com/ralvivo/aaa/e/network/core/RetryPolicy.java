package com.ralvivo.aaa.e.network.core;

public interface RetryPolicy {
    int getTimeoutMs();
}
