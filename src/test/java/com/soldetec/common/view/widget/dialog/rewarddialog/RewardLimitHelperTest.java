/*
 * Checks how RewardLimitHelper turns feed load errors into reward results under a daily limit
 * parsed from JSON. A TypedAdListener of type 0 passes each error to the helper, and the test
 * collects the resulting codes in order.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import static org.junit.Assert.assertEquals;

import android.shadow.branch.AdResult;
import android.shadow.branch.TypedAdListener;

import com.ralvivo.aaa.e.mediation.api.AdvMediationListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.LoadMaterialError;
import com.soldetec.business.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardLimitHelperTest {

    /** A low-price feed error (code 11) pays like a shown ad until today's polled limit is used up. */
    @Test
    public void lowPriceFeedErrorsPayUpToTheDailyLimit() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        // img_num 2 is the limit that applies to these feed errors, so only two low-price errors
        // are paid.
        RewardLimitHelper.parseConfig("{\"img_num\":2,\"video_num\":5}");
        final List<Integer> codes = new ArrayList<>();
        // How AdLoader.loadEmbedded hands a feed load's answer to RewardAdLoader.showRewardAd.
        TypedAdListener<IEmbeddedMaterial> feed = new TypedAdListener<>(0, new AdvMediationListener<IEmbeddedMaterial>() {
            @Override
            public boolean onLoad(IEmbeddedMaterial material) {
                return false;
            }

            @Override
            public void onError(LoadMaterialError error) {
                AdResult result = RewardLimitHelper.getRewardResult(0, error);
                codes.add(result.code);
            }
        });
        // Three code-11 errors: the first two map to code 0, as a shown ad would, and the third
        // maps to 4 once the limit of 2 is used up.
        for (int i = 0; i < 3; i++) {
            feed.onError(new LoadMaterialError(11, "low price"));
        }
        // Other error codes pass through unchanged, so 3 stays 3.
        feed.onError(new LoadMaterialError(3, "no fill"));

        assertEquals("[0, 0, 4, 3]", codes.toString());
    }
}
