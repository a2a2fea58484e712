/*
 * A full-screen sign-in reward dialog. The caller sets the doubled flag, then the reward text and
 * total balance through chained setters, and finally calls showMaterial. showMaterial can render
 * an embedded ad, then shows the dialog and starts the rotating backdrop and dropping-gold
 * animations after layout. The double button dismisses the dialog and claims the doubled reward,
 * either by a direct API call or through a secondary video depending on a polling switch, and
 * reports success to the listener. Every dismiss clears both animations, reports a page event and
 * tells the listener the dialog closed.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.AdLoader;
import android.shadow.branch.widgets.CountCloseView;
import android.shadow.branch.widgets.IconSpan;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivo.aaa.e.display.BaseMaterialView;
import com.ralvivo.aaa.e.display.MaterialViewSpec;
import com.ralvivo.aaa.e.mediation.api.IMaterialInteractionListener;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.taskcenter.api.TaskCenterApi;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.callback.SignedCallback;
import com.soldetec.business.taskcenter.sign.SignHelper;
import com.soldetec.common.view.widget.DoubleButton;
import com.soldetec.kuailejibu.R;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * <b>region: 签到奖励弹窗</b><br>
 */

public class SignRewardDialog extends BasePrefaceDialog {
    /**
     * The ad container; it is made visible only when showMaterial receives a material.
     */
    protected BaseMaterialView materialView;

    private Context context;
    private TextView rewardTipText;
    private TextView doubleIconText;
    private TextView totalGoldsText;
    private DoubleButton doubleButton;
    private View backAnimView;
    private View movingGoldsView;
    private ViewGroup rootView;
    private SignRewardListener listener;
    /**
     * Read by setRewardText, so setDoubled must be called first to affect the badge.
     */
    private boolean doubled;
    /**
     * Stored by setRewardText and sent as a string when claiming the doubled reward; it stays zero
     * if setRewardText was never called.
     */
    private int signDay;
    private View dividerView;
    private RelativeLayout contentLayout;
    private CountCloseView closeView;
    /**
     * Set in showMaterial before show, so show can pick the countdown mode from it.
     */
    private IEmbeddedMaterial material;

    private boolean firstFocus = true;

    public SignRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        initView(context);
        setFullScreen();
    }

    private void initView(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_sign_reward, null));

        rootView = (ViewGroup) findViewById(com.kwad.sdk.R.id.root);
        backAnimView = findViewById(R.id.back_anim_view);
        doubleIconText = (TextView) findViewById(R.id.tv_double_icon);
        movingGoldsView = findViewById(R.id.moving_golds_view);
        rewardTipText = (TextView) findViewById(R.id.reward_tip);
        backAnimView = findViewById(R.id.back_anim_view);
        doubleButton = (DoubleButton) findViewById(R.id.double_reward);
        dividerView = findViewById(R.id.divider);
        totalGoldsText = (TextView) findViewById(R.id.total_golds_tip);
        materialView = findViewById(R.id.adv_material_view);
        contentLayout = findViewById(com.kwad.sdk.R.id.content);
        closeView = findViewById(R.id.close);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        doubleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityReporter.reportActivity("1300034", "entry", "", "", "", "click");
                // dismiss runs first and already fires onClosed through the dismiss listener, so
                // the listener hears onClosed before onRewardReceived.
                dismiss();
                // With the switch on, the doubled reward is claimed directly with "0" and the day.
                // Otherwise a secondary sign video must be watched first. Only the direct path
                // shows a success toast.
                if (PollingSwitch.isVerifyCodeEnabled()) {
                    TaskCenterApi.doubleSignReward("0", "" + signDay, new SignedCallback() {
                        @Override
                        public void onSigned(SignedInfo info) {
                            if (listener != null) {
                                listener.onRewardReceived(info);
                            }
                            ToastUtils.show("\u9886\u53d6\u6210\u529f");
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.show("\u9886\u53d6\u5931\u8d25");
                        }
                    });
                } else {
                    SignHelper.watchSignVideoSecondary(context, "" + signDay, new SignedCallback() {
                        @Override
                        public void onSigned(SignedInfo info) {
                            if (listener != null) {
                                listener.onRewardReceived(info);
                            }
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.show("\u9886\u53d6\u5931\u8d25");
                        }
                    });
                }

            }
        });

        // Fires on every dismiss, whether it comes from the close view, the double button or an
        // outside call.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
    }

    /**
     * Stretches the window to fill the screen, and is skipped when there is no window.
     */
    private void setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * With a material, the close view is handed to the material view when it is the sign-dialog
     * subtype. The content gets rounded top corners, and the divider and ad view become visible
     * before rendering; the interaction callbacks do nothing. Either way, the dialog is shown and
     * the animations are posted to run after layout.
     */
    public void showMaterial(IEmbeddedMaterial material) {
        this.material = material;
        if (this.material != null) {
            if (materialView instanceof SignRewardDialogMaterialView) {
                ((SignRewardDialogMaterialView) materialView).setCloseView(closeView);
            }
            contentLayout.setBackgroundResource(R.drawable.white_radius_top_8);
            dividerView.setVisibility(View.VISIBLE);
            MaterialViewSpec spec = new MaterialViewSpec();
            spec.context = getContext();
            spec.mSupportStyles = new int[]{16, 8, 1};
            spec.radiusDp = 5f;
            spec.dialog = this;
            materialView.setVisibility(View.VISIBLE);
            AdLoader.renderEmbedded(materialView, material, spec, new IMaterialInteractionListener() {
                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public void onAdvClose() {
                }

                @Override
                public void onCreativeButtonClick() {
                }
            });
        }
        show();
        // Posting to the view's queue delays the animations until the view is laid out, so the
        // center pivot of the rotation uses real sizes.
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Countdown mode is 0 without an ad and 3 with one. Calling show directly before
        // showMaterial always gives 0.
        int status = material == null ? 0 : 3;
        closeView.startCountdown(status);
        trackShow();
    }

    @Override
    public void dismiss() {
        // Both animations are cleared before the window goes away, because the backdrop rotation
        // otherwise repeats forever.
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        if (movingGoldsView.getAnimation() != null) {
            movingGoldsView.clearAnimation();
        }
        super.dismiss();
        // Reported after super.dismiss, so every dismissal logs the page click event.
        trackDismiss();
    }

    public SignRewardDialog setDoubled(boolean doubled) {
        this.doubled = doubled;

        return this;
    }


    /**
     * The tip resource is formatted with day and gold, then parsed as HTML so its markup styles
     * the text. The badge appears only when doubledGold is not -1 and doubled is set. For example,
     * doubledGold 2 with doubled true shows the badge text built around 2, while -1 hides it. The
     * double button's multiple is always reset to -1 here.
     */
    public SignRewardDialog setRewardText(int signDay, int rewardGold, int doubledGold) {
        this.signDay = signDay;
        Resources resources = context.getResources();

        String rewardTip = resources.getString(R.string.sign_reward_tip, signDay, rewardGold);
        rewardTipText.setText(Html.fromHtml(rewardTip));
        doubleButton.setMultiple(-1);
        if (doubledGold != -1 && doubled) {
            doubleIconText.setVisibility(View.VISIBLE);
            doubleIconText.setText("\u5df2\u7ffb" + doubledGold + "\u500d");

        } else {
            doubleIconText.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The line is hidden when there are no golds or the money is below one cent; for example, 500
     * golds with 0.004 hides it.
     */
    public SignRewardDialog setTotalGolds(int totalGolds, double totalMoney) {
        if (totalGolds <= 0 || totalMoney < 0.01) {
            totalGoldsText.setVisibility(View.GONE);
            return this;
        }
        Resources resources = context.getResources();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("\u6211\u7684\u91d1\u5e01: ");

        Drawable drawable = resources.getDrawable(R.drawable.gold);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The three-character placeholder is covered by an icon span bounded to the drawable's
        // intrinsic size, so the gold icon draws in its place.
        int start = stringBuilder.length();
        stringBuilder.append("img");
        stringBuilder
                .setSpan(new IconSpan(drawable), start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        stringBuilder.append(" ");
        // Uses grouped thousands; for example, 12345 becomes 12,345.
        stringBuilder.append(new DecimalFormat("#,###").format(totalGolds));

        // Formats two decimals with Locale.CHINA so the separator is a dot; for example, 1.5
        // becomes 1.50, wrapped in the fixed prefix and suffix.
        String moneyText = String.format(Locale.CHINA, "\u2248%.2f\u5143", totalMoney);
        start = stringBuilder.length();
        int moneyTextColor = resources.getColor(R.color.reward_dialog_total_tip_money_color);
        stringBuilder.append(moneyText);
        // The color span covers only the money part, from start to the current end.
        stringBuilder.setSpan(new ForegroundColorSpan(moneyTextColor), start, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        totalGoldsText.setText(stringBuilder);
        return this;
    }

    /**
     * Spins the backdrop a full turn about its center every 8 s, linearly and without end. The
     * gold view moves down 30 pixels after a 600 ms delay over 800 ms with a strong overshoot, and
     * fillAfter keeps it at the lowered spot.
     */
    private void startAnimations() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        backAnimView.startAnimation(rotateAnimation);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 30);
        animation.setDuration(800);
        animation.setStartOffset(600);
        animation.setFillAfter(true);
        animation.setInterpolator(new OvershootInterpolator(5));
        movingGoldsView.startAnimation(animation);
    }

    private void trackShow() {
        trackPage(true);
    }

    private void trackDismiss() {
        trackPage(false);
    }

    /**
     * Both branches use the same event id; the flag only switches the action between show and
     * click.
     */
    private void trackPage(boolean show) {
        if (show) {
            ActivityReporter.reportActivity("1300027", "page", "", "", "", "show");
        } else {
            ActivityReporter.reportActivity("1300027", "page", "", "", "", "click");
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus && firstFocus) {
            firstFocus = false;
        }
    }

    public void setListener(SignRewardListener listener) {
        this.listener = listener;
    }

    /**
     * onRewardReceived follows a successful doubled claim; onClosed follows every dismiss.
     */
    public interface SignRewardListener {
        void onRewardReceived(SignedInfo info);

        void onClosed();
    }
}
