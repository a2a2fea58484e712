/*
 * Outcome of a reward video: onComplete carries the result, and onError carries the failure.
 */
package com.ralvivo.aaa.e.mediation.api;

import com.ralvivo.aaa.e.mediation.source.RewardVideoError;
import com.ralvivo.aaa.e.mediation.source.RewardVideoResult;

public interface IRewardVideoListener {
    void onComplete(RewardVideoResult result);

    void onError(RewardVideoError error);
}
