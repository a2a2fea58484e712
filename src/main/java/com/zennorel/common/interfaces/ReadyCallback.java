package com.zennorel.common.interfaces;

/**
 * Told when the device ids (OAID) are ready.
 */
public interface ReadyCallback {
    void onReady();
}
