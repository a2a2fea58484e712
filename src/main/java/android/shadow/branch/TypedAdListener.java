/*
 * Forwards load results to an optional delegate. Before an error is forwarded, it is recorded
 * through RewardLimitHelper under the request type, 0 or 1.
 */
package android.shadow.branch;

import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.api.IMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardLimitHelper;

public class TypedAdListener<T extends IMaterial> implements AdvMediationListener<T> {

    // 0: 信息流, 1: 激励视频
    private int type;
    private AdvMediationListener<T> delegate;

    public TypedAdListener(int type, AdvMediationListener<T> delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public boolean onLoad(T material) {
        return dispatchLoad(material);
    }

    /**
     * With a null delegate the result is false; otherwise the delegate's answer is returned as it
     * is.
     */
    public boolean dispatchLoad(T material) {
        if (delegate != null) {
            return delegate.onLoad(material);
        }
        return false;
    }

    @Override
    public void onError(LoadMaterialError loadMaterialError) {
        // Any type other than 0 or 1 skips recording, but the error is still forwarded.
        if (type == 0) {
            RewardLimitHelper.recordReward(0, loadMaterialError);
        } else if (type == 1) {
            RewardLimitHelper.recordReward(1, loadMaterialError);
        }

        if (delegate != null) {
            delegate.onError(loadMaterialError);
        }
    }
}
