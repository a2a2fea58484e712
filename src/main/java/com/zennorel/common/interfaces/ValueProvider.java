package com.zennorel.common.interfaces;

/**
 * A value the host computes on demand.
 */
public interface ValueProvider {
    String getValue();
}
