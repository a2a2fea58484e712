/*
 * Forwards every interaction event of an embedded material to an optional inner listener, and on a
 * click also reports a slot flag to TrackingReporter carrying whether the material is a download.
 */
package android.shadow.branch.tracking;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;

public class MaterialInteractionWrapper implements IMaterialInteractionListener {

    private IMaterialInteractionListener listener;

    private IEmbeddedMaterial material;



    /**
     * Either argument may be null for forwarding, but onAdClick reads the material.
     */
    public MaterialInteractionWrapper(IEmbeddedMaterial material, IMaterialInteractionListener listener) {
        this.listener = listener;
        this.material = material;
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
        // Runs after forwarding and even without an inner listener; it passes the reward-video
        // slot type, and a null material throws here.
        TrackingReporter.INSTANCE.reportSlotFlag(QAZConstants.SLOT_TYPE_REWARD_VIDEO, material.isDownload());
    }

    @Override
    public void onCreativeButtonClick() {
        if (listener != null) {
            listener.onCreativeButtonClick();
        }
    }

    @Override
    public void onAdvClose() {
        if (listener != null) {
            listener.onAdvClose();
        }
    }
}
