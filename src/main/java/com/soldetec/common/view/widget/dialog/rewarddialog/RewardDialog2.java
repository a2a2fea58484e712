/*
 * Shows a full-screen dialog that cannot be cancelled, rendering an embedded ad material with a
 * reward tip and a total-coins line. The constructor inflates the layout from getLayoutRes, so
 * subclasses can swap layouts. setData fills in the text and setCallback stores the receiver.
 * showAd then stores the material and result, renders the ad, shows the dialog and calls the
 * onMaterialBound hook. Clicks on the ad or its button mark the result as rewarded, and the close
 * view dismisses and passes that result, along with the material's value info, to the callback.
 * The reporting helpers return early when reporting is off or there is no reward data.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.AdLoader;
import android.shadow.branch.AdResult;
import android.shadow.branch.widgets.CountCloseView2;
import android.shadow.branch.widgets.DrawableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.kuailejibu.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class RewardDialog2 extends BasePrefaceDialog
        implements RewardDialogContract {

    protected BaseMaterialView materialView;
    private View closeView;
    private TextView totalGoldsView;
    /**
     * In this class the callback gets only onRewardResult, from the close view; onClosed is not
     * called here.
     */
    protected RewardCallback callback;

    private ViewGroup rootView;

    private TextView rewardTipView;

    private Context context;

    /**
     * Set only through setData; while it is null, report, reportAdClick and reportCreativeClick
     * return at once.
     */
    private RewardRequest rewardData;

    /**
     * Starts true and becomes false on the first focus gain.
     */
    private boolean firstFocus = true;

    private boolean reportEnabled = true;

    /**
     * Set by showAd and written to by the close handler and the ad click listeners; showAd must
     * run before the close view is tapped with a callback set.
     */
    private AdResult adInfo;

    private IEmbeddedMaterial material;


    public RewardDialog2(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        bindViews();
        configureWindow();
        // Only the close view can dismiss the dialog, since back and outside touches are disabled.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindViews() {
        // getLayoutRes is called from the constructor, before any subclass fields are initialised,
        // so an override must not depend on subclass fields.
        View view = LayoutInflater.from(context)
                .inflate(getLayoutRes(), null);
        setContentView(view);

        rootView = findViewById(com.kwad.sdk.R.id.root);
        rewardTipView = findViewById(R.id.reward_tip);
        totalGoldsView = findViewById(R.id.total_golds_tip);

        // Not every layout has a close view, hence the null check; without one the dialog has no
        // way to close itself.
        closeView = findViewById(com.ralvivo.aaa.e.scene.R.id.adv_close_view);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dismissed report runs before the callback gets
                    // the result.
                    dismiss();
                    if (callback != null) {
                        // The value info is read at close time; with no material the detail is
                        // null.
                        adInfo.detail = material != null ? material.getAdValueParamInfo() : null;
                        callback.onRewardResult(adInfo);
                    }
                }
            });
        }
        materialView = findViewById(R.id.adv_material_view);
    }

    protected int getLayoutRes() {
        return R.layout.dialog_reward_fullscreen;
    }

    private void configureWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    @Override
    public void setData(RewardRequest data) {
        // A null argument is ignored, so the previous data and texts stay in place.
        if (data != null) {
            rewardData = data;
            bindRewardTip(data);
            bindTotalGolds(data.totalGolds, data.totalMoney);
        }
    }

    @Override
    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    @Override
    public void setRewardStatus(int status) {

    }

    @Override
    public void showAd(IEmbeddedMaterial material, AdResult adInfo) {
        // Both values are stored even when the material is null, and the dialog is still shown.
        this.material = material;
        this.adInfo = adInfo;
        if (material != null) {
            // adInfo must be non-null whenever a material is given, because it is written to here
            // and in the click listeners.
            adInfo.playable = material.isDownload();
            MaterialViewSpec spec = new MaterialViewSpec();
            spec.context = getContext();
            spec.mSupportStyles = new int[] {16, 8, 1};
            spec.dialog = this;
            AdLoader.renderEmbedded(materialView, material, spec, new IMaterialInteractionListener() {
                @Override
                public void onAdShow() {
                    reportAdShow();
                }

                @Override
                public void onAdClick() {
                    reportAdClick();
                    // Either a click on the ad or a click on its creative button sets rewarded,
                    // which the close handler then passes to the callback.
                    adInfo.rewarded = true;
                }

                @Override
                public void onCreativeButtonClick() {
                    reportCreativeClick();
                    adInfo.rewarded = true;
                }

                @Override
                public void onAdvClose() {

                }
            });
        }
        // Shown after rendering is set up; onMaterialBound runs after show and may receive a null
        // material.
        show();
        onMaterialBound(materialView, material);
    }

    protected void onMaterialBound(BaseMaterialView materialView, IEmbeddedMaterial material) {

    }

    @Override
    public void show() {
        super.show();
        // The instanceof check also excludes null. A three-count countdown starts, and for GDT
        // materials it is ended at once.
        if (closeView != null && closeView instanceof CountCloseView2) {
            ((CountCloseView2) closeView).startCountdown(3);

            if (material != null && QAZConstants.PLATFORM_GDT.equals(material.getPlatform())) {
                ((CountCloseView2) closeView).finishCountdown();
            }
        }
        reportShown();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        reportDismissed();
    }


    /**
     * Picks the tip in this order: an explicit rewardTip, then coins with dogFood, then dogFood
     * only, then coins only. For example, coin 50 and dogFood 0 use gold_reward_tip with 50. With
     * nothing to show, the view is made invisible and given empty text.
     */
    private void bindRewardTip(RewardRequest data) {
        if (data == null) {
            return;
        }
        Resources resources = context.getResources();
        String tip = "";
        if (!TextUtils.isEmpty(data.rewardTip)) {
            tip = data.rewardTip;
        } else if (data.coin > 0 && data.dogFood > 0) {
            tip = resources.getString(R.string.gold_and_dogfood_reward_tip, data.coin, data.dogFood);
        } else if (data.dogFood > 0) {
            tip = resources.getString(R.string.dogfood_reward_tip, data.dogFood);
        } else if (data.coin > 0) {
            tip = resources.getString(R.string.gold_reward_tip, data.coin);
        } else {
            if (rewardTipView != null) {
                rewardTipView.setVisibility(View.INVISIBLE);
            }
        }
        if (rewardTipView != null) {
            rewardTipView.setText(tip);
            // Visibility is only ever turned on here, so a tip that was hidden earlier becomes
            // visible again once a later call brings non-empty text.
            if (!TextUtils.isEmpty(tip)) {
                rewardTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hidden when the total is 0 or less or rmb is under 0.01. For example, 12345 and 1.234 render
     * "我的金币: ", the coin icon, "12,345" in white and "≈1.23元" in yellow.
     */
    private void bindTotalGolds(int total, double rmb) {
        if (totalGoldsView == null) {
            return;
        }
        if (total <= 0 || rmb < 0.01) {
            totalGoldsView.setVisibility(View.GONE);
        } else {
            totalGoldsView.setVisibility(View.VISIBLE);
            Resources resources = context.getResources();
            SpannableStringBuilder builder = new SpannableStringBuilder("我的金币: ");
            Drawable drawable = resources.getDrawable(R.drawable.gold);
            // The drawable needs bounds, or the span has no size to draw.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int iconStart = builder.length();
            // Placeholder characters that the DrawableSpan covers with the coin icon.
            builder.append("img");
            builder.setSpan(new DrawableSpan(drawable), iconStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            // The "#,###" pattern groups thousands, so 12345 becomes "12,345".
            String totalGold = new DecimalFormat("#,###").format(total);
            int start = builder.length();
            int resColor = resources.getColor(com.soldetec.business.R.color.white);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(resColor);
            builder.append(totalGold);
            builder.setSpan(redSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String rmbText = String.format(Locale.CHINA, "≈%.2f元", rmb);
            int rmbStart = builder.length();
            // Yellow span
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(0xFFFFCE26);
            builder.append(rmbText);
            builder.setSpan(yellowSpan, rmbStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            totalGoldsView.setText(builder);
        }
    }

    private void reportShown() {
        report(true);
    }

    private void reportDismissed() {
        report(false);
    }

    /**
     * expose is true when the dialog is shown and false when it is dismissed; both return early
     * when reporting is off or there is no data.
     */
    private void report(boolean expose) {
        if (!reportEnabled) {
            return;
        }

        if (rewardData == null) {
            return;
        }
    }


    private void reportAdShow() {
        if (!reportEnabled) {
            return;
        }
    }

    private void reportAdClick() {
        if (!reportEnabled) {
            return;
        }

        if (rewardData == null) {
            return;
        }
    }

    private void reportCreativeClick() {
        if (!reportEnabled) {
            return;
        }

        if (rewardData == null) {
            return;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstFocus turns false on the first focus gain and stays false.
        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
    }

}
