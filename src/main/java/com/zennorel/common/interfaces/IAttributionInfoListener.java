package com.zennorel.common.interfaces;

/**
 * The host's listener for a new attribution: the source qid and platform.
 */
public interface IAttributionInfoListener {
    void callback(String qid, String srcPlat);
}
