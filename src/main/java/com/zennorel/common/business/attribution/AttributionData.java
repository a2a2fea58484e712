package com.zennorel.common.business.attribution;

/**
 * The last attribution the SDK received.
 */
public class AttributionData {
}
