package com.zennorel.common.interfaces;

/**
 * A host module that reports SDK info.
 */
public interface ReportableMarker {
}
