package com.zennorel.common.interfaces;

/**
 * A host module that wants to hear when the SDK has finished its work.
 */
public interface FinishCallback {
}
