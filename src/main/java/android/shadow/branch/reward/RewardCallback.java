/*
 * Receives the single AdResult produced when a reward video completes, fails during playback or
 * cannot load.
 */
package android.shadow.branch.reward;

import android.shadow.branch.AdResult;

public interface RewardCallback {

    void onResult(AdResult result);
}
