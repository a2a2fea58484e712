/*
 * Turns reward-video download events into at most one active, one finished and one installed
 * report to a DownloadEventCallback, each tagged with the reward-video slot type and the
 * material's package name. Each instance keeps itself reachable through a shared static list from
 * construction until its install is reported.
 */
package android.shadow.branch.tracking;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.DownloadListener;
import com.ralvivo.aaa.e.mediation.source.IRewardVideoMaterial;

import java.util.LinkedList;

public class RewardDownloadListener implements DownloadListener {

    /**
     * Separate from the feed listener's list; it keeps at most ten entries, and an eleventh
     * registration pops the oldest, which may then be collected before installing.
     */
    private static LinkedList<DownloadListener> instances = new LinkedList<>();

    private final DownloadEventCallback callback;

    private final IRewardVideoMaterial material;

    /**
     * Each flag makes its event report once even if the download source repeats it.
     */
    private boolean activeReported = false;

    private boolean finishedReported = false;

    private boolean installedReported = false;


    public RewardDownloadListener(IRewardVideoMaterial material, DownloadEventCallback callback) {
        this.callback = callback;
        this.material = material;
        instances.add(this); // 已经注册，防止GC
        if (instances.size() > 10) {
            instances.pop();
        }
    }

    @Override
    public void onDownloadActive(int percent) {
        if (!activeReported) {
            activeReported = true;
            // The flag is already set, so with a null callback this event is consumed and never
            // retried.
            if (callback != null) {
                callback.onActive(QAZConstants.SLOT_TYPE_REWARD_VIDEO, material.getPackageName());
            }
        }
    }

    /**
     * Failed, paused and idle events are ignored.
     */
    @Override
    public void onDownloadFailed(int percent) {

    }

    @Override
    public void onDownloadFinished() {
        if (!finishedReported) {
            finishedReported = true;
            if (callback != null) {
                callback.onFinished(QAZConstants.SLOT_TYPE_REWARD_VIDEO, material.getPackageName());
            }
        }
    }

    @Override
    public void onDownloadPaused(int progress) {

    }

    @Override
    public void onInstalled() {
        if (!installedReported) {
            installedReported = true;
            if (callback != null) {
                callback.onInstalled(QAZConstants.SLOT_TYPE_REWARD_VIDEO, material.getPackageName());
            }
            // The only removal point; listeners whose downloads never install remain until pushed
            // out by the cap.
            instances.remove(this); // 反注册
        }
    }

    @Override
    public void onIdle() {

    }
}
