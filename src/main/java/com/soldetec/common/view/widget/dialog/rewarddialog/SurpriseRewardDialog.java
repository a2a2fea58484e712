/*
 * A full-screen surprise red-packet dialog shows a reward view together with an optional embedded
 * ad, and neither back nor an outside touch cancels it. setData passes the request to the reward
 * view, and setCallback stores the receiver. showAd stores the ad result, renders the material,
 * scales the view for shorter screens, shows the dialog, and fires an event and a report. Ad
 * clicks mark the stored result as rewarded, and the close view returns that result to the
 * callback with the material's value info.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.shadow.branch.AdLoader;
import android.shadow.branch.AdResult;
import android.shadow.branch.widgets.CountCloseView2;
import android.shadow.branch.widgets.materialview.SurpriseRewardDialogMaterialView;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.common.event.EventDispatcher;
import com.soldetec.common.view.widget.ExtraRewardView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

/***
 * <b>region: 惊喜红包奖励弹窗</b><br>
 */

public class SurpriseRewardDialog extends BasePrefaceDialog implements RewardDialogContract {
    private Context context;
    private BaseMaterialView materialView;
    private ExtraRewardView rewardView;
    private View containerView;
    private CountCloseView2 closeView;
    private RewardCallback rewardListener;
    private boolean enabled = true;
    /**
     * Set by showAd and read by the close click, so showAd must come before any close.
     */
    private AdResult result;
    private IEmbeddedMaterial material;

    public SurpriseRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        initWindow(context);
    }

    private void initWindow(Context context) {
        this.context = context;
        initViews();
        // With both cancel routes disabled, the close view and the reward view are the only ways
        // out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    protected void initViews() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_surprise_reward, null));
        closeView = findViewById(com.ralvivo.aaa.e.scene.R.id.adv_close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this exit reports the result; the reward view click dismisses without
                // calling the callback.
                dismiss();
                if (rewardListener != null) {
                    result.detail = material != null ? material.getAdValueParamInfo() : null;
                    rewardListener.onRewardResult(result);
                }
            }
        });
        materialView = findViewById(R.id.adv_material_view);
        ((SurpriseRewardDialogMaterialView) materialView).setCloseView(closeView);
        rewardView = findViewById(R.id.red_packet_view);
        containerView = findViewById(R.id.reward_view_container);
        rewardView.setOnViewActionCallback(new ExtraRewardView.OnViewActionCallback() {
            @Override
            public void onRewardClick() {
                ActivityReporter.reportActivity("1010200", "entry","2", "click");
                dismiss();
            }

            @Override
            public void onRewardShown() {
            }
        });
    }


    @Override
    public void showAd(IEmbeddedMaterial material, final AdResult result) {
        this.material = material;
        this.result = result;
        if (material == null) {
            materialView.setVisibility(View.GONE);
        }else {
            // playable mirrors whether the material is a download ad.
            result.playable = material.isDownload();
            MaterialViewSpec spec = new MaterialViewSpec();
            spec.context = getContext();
            spec.dialog = this;
            spec.mSupportStyles = new int[]{1};
            AdLoader.renderEmbedded(materialView, this.material, spec, new IMaterialInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                    // Either an ad click or a creative button click sets rewarded, and the close
                    // click then passes it on.
                    result.rewarded = true;
                }

                @Override
                public void onAdvClose() {
                }

                @Override
                public void onCreativeButtonClick() {
                    result.rewarded = true;
                }
            });
        }

        // Screens 1920 pixels high or shorter, such as 720x1280, shrink the container to 90% in
        // both directions.
        if (ScreenUtils.getScreenHeight(context) <= 1920) {
            containerView.setScaleX(0.9f);
            containerView.setScaleY(0.9f);
        }

        rewardView.playAnimation();
        show();
        EventDispatcher.getInstance().dispatch("surprise_redpacket", null);
        ActivityReporter.reportActivity("1010200", "entry","2","show");


    }


    @Override
    public void show() {
        super.show();
        closeView.startCountdown(3);
        // The extra icon appears only for materials whose platform equals PLATFORM_GDT; material
        // is null when show runs before showAd.
        if (material != null && QAZConstants.PLATFORM_GDT.equals(material.getPlatform())) {
            closeView.showIcon();
        }

    }

    @Override
    public void setData(RewardRequest rewardRequest) {
        rewardView.setRewardInfo(rewardRequest);

    }

    @Override
    public void setCallback(RewardCallback callback) {
        this.rewardListener = callback;
    }

    /**
     * This dialog ignores the reward status and the report flag.
     */
    @Override
    public void setRewardStatus(int reward) {

    }

    @Override
    public void setReportEnabled(boolean reportEnabled) {

    }

}
