/*
 * Single shared DownloadEventCallback that turns active and installed download events for the feed
 * and reward-video slots into TaskReporter reports keyed by package name. It also receives click
 * slot flags from MaterialInteractionWrapper through reportSlotFlag.
 */
package android.shadow.branch.tracking;

import com.ralvivo.aaa.core.QAZConstants;
import com.soldetec.business.taskcenter.report.TaskReporter;

public class TrackingReporter implements DownloadEventCallback {

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    public static final TrackingReporter INSTANCE = new TrackingReporter();

    private TrackingReporter() {
    }

    @Override
    public void onActive(String slotType, String packageName) {
        // Both known slot types issue the same report; any other slot type, including null,
        // reports nothing since equals is called on the constant.
        if (QAZConstants.SLOT_TYPE_FEED.equals(slotType)) {
            TaskReporter.report("", "", packageName);
        } else if (QAZConstants.SLOT_TYPE_REWARD_VIDEO.equals(slotType)) {
            TaskReporter.report("", "", packageName);
        }
    }

    @Override
    public void onFinished(String slotType, String packageName) {
        if (QAZConstants.SLOT_TYPE_FEED.equals(slotType)) {

        } else if (QAZConstants.SLOT_TYPE_REWARD_VIDEO.equals(slotType)) {

        }
    }

    @Override
    public void onInstalled(String slotType, String packageName) {
        // Matches onActive: the same report for either known slot type and nothing for others.
        if (QAZConstants.SLOT_TYPE_FEED.equals(slotType)) {
            TaskReporter.report("", "", packageName);
        } else if (QAZConstants.SLOT_TYPE_REWARD_VIDEO.equals(slotType)) {
            TaskReporter.report("", "", packageName);
        }
    }

    public void reportSlotFlag(String slotType, boolean isDownload) {
        if (QAZConstants.SLOT_TYPE_FEED.equals(slotType)) {

        } else if (QAZConstants.SLOT_TYPE_REWARD_VIDEO.equals(slotType)) {

        }
    }

}
