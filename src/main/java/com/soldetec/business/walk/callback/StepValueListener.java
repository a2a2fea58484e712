package com.soldetec.business.walk.callback;

/**
 * 步数监听
 */

public interface StepValueListener {
    // 步数变化
    void onStepChanged(String key, int value);
}
