package com.zennorel.common.interfaces.outer.config;

/**
 * The host's settings for the device-fingerprint service; the SDK only keeps them.
 */
public class ShuMeiParamConfig {
}
