/*
 * Shows a full-screen dialog that cannot be cancelled, with a number, a multiplier tip, a pulsing
 * claim button, an embedded ad in a container and a banner ad tied to the dialog's lifetime. The
 * constructor inflates the views and sizes the window. bindData must be called before the buttons
 * respond, and it also starts the embedded ad load. show starts the banner and dismiss tears it
 * down, so every dismissal path cleans up the banner. A claim click reports the event, notifies
 * the optional listener and then dismisses.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.content.Context;
import android.shadow.branch.EmbeddedAdView;
import android.shadow.branch.banner.BannerAd;
import android.shadow.branch.display.MaterialCallback;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.common.anim.AnimUtils;
import com.soldetec.kuailejibu.R;

public class OfflineRewardDialog extends BasePrefaceDialog implements View.OnClickListener {
    private TextView tipsView;
    private ImageView closeButton;
    private TextView titleView;
    private RelativeLayout rewardButton;
    private LayoutInflater inflater;

    private LinearLayout contentLayout;
    private Context context;

    private FrameLayout adContainer;
    private FrameLayout adBackground;

    private OnClaimListener claimListener;

    /**
     * Built in the constructor so show and dismiss can always use it; each dialog instance owns
     * its own banner helper.
     */
    private final BannerAd adHelper;

    public OfflineRewardDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        initViews(context);
        initWindow();
        adHelper = new BannerAd();
    }

    private void initViews(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Inflated without a parent, so the root's own layout size attributes are ignored and
        // initWindow's MATCH_PARENT window sizing decides the size.
        View rootView = this.inflater.inflate(R.layout.offline_reward_dialog, null);
        setContentView(rootView);
        closeButton = rootView.findViewById(R.id.img_close);
        titleView = rootView.findViewById(R.id.txt_get_coin_title);
        tipsView = rootView.findViewById(R.id.txt_double_tips);
        rewardButton = rootView.findViewById(R.id.rl_get_reward);
        contentLayout = rootView.findViewById(com.soldetec.business.R.id.ll_content);
        adContainer = rootView.findViewById(R.id.adv_container);
        adBackground = rootView.findViewById(R.id.ad_bg);
        // The scale animation starts on the reward button as soon as the views exist, even before
        // bindData wires its click.
        AnimUtils.startScaleAnimation(rewardButton, 1000L, 1.1f, 1.0f, 1.1f);
    }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        // With both flags off, neither the back key nor a touch outside closes the dialog; only
        // the close image or the claim button do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Click listeners are attached here rather than in initViews, so until this runs both buttons
     * ignore taps. For example, restCount 120 and doubleTimes "2" show "120" and "已翻2倍". Each call
     * starts another embedded ad load into the same container.
     */
    public void bindData(int restCount, String doubleTimes) {
        closeButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        titleView.setText(String.valueOf(restCount));
        tipsView.setText(String.format("已翻%s倍",
                doubleTimes));
        loadAd();
    }

    private void loadAd() {
        EmbeddedAdView adView = new EmbeddedAdView();
        // All three callbacks are empty, so load results, progress and messages are ignored; the
        // ad view is only handed adContainer as its target.
        adView.setListener(new MaterialCallback() {

            @Override
            public void onMaterialReady(IEmbeddedMaterial material, IMaterialView materialView) {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onMessage(String message) {

            }
        });
        adView.loadAd("bignormal", "biglxsy", adContainer, 1);
    }

    @Override
    public void onClick(View v) {
        // Only the close image and the claim button are registered for clicks in bindData, so
        // other ids fall through to default.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.rl_get_reward:
                // The click is reported before the listener runs, so it is recorded even if the
                // listener throws.
                ActivityReporter.reportActivity("1700001", "entry", "", "", "0", "click");
                // The listener is optional; without one, a claim click only reports and closes.
                if (claimListener != null) {
                    claimListener.onClaim();
                }
                // Dismissing goes through the override below, which also removes the banner.
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The context given to the constructor must be an Activity, or this cast throws. The
        // banner is requested only after the dialog window is shown.
        adHelper.loadBanner(((Activity) context), "bannerlxsy");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, from the close image or the claim button, so the banner never
        // outlives the dialog.
        adHelper.dismiss();
    }

    /**
     * The listener can be set any time before the claim button is tapped, because it is read only
     * at click time.
     */
    public void setClaimListener(OnClaimListener claimListener) {
        this.claimListener = claimListener;
    }


    public interface OnClaimListener {
        void onClaim();
    }
}
