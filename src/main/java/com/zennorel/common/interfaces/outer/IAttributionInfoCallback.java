package com.zennorel.common.interfaces.outer;

/**
 * The answer of an attribution request: the channel (qid) and the advertiser's platform.
 */
public interface IAttributionInfoCallback {
    void onSuccess(String channel, String advertiserId);

    void onFail();
}
