/*
 * Shows a fullscreen lucky-bag reward for a red packet bubble in one of two modes. Countdown mode
 * is used while RedPacketBubbleManager still reports time left, and its action opens the bubble's
 * jump URL. Double mode's action loads a reward video. In countdown mode the dialog registers as
 * the manager's countdown listener and switches itself to double mode when the countdown finishes;
 * the listener is cleared on detach. The cancel and video paths ask the manager for the lucky
 * reward, remove the bubble, dismiss and pass the coins to RewardAdLoader.showFeedReward, while
 * isDoubleReward decides both click handling and show reporting.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardVideoCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.walk.api.WalkDataApi;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.manager.RedPacketBubbleManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.util.DateHelper;

public class RedPacketDialog extends BasePrefaceDialog implements View.OnClickListener, RedPacketBubbleManager.CountdownListener {
    /**
     * Used for resources, H5 navigation and the Activity casts in the click and reward paths; the
     * cast in the video branch means that branch needs an Activity context.
     */
    private Context context;
    private ImageView closeButton;
    private RelativeLayout doubleRewardLayout;
    private TextView countdownText;
    private TextView todayTipsText;
    private TextView cancelText;
    private TextView actionText;
    private TextView coinText;
    private LinearLayout coinTitleLayout;
    private LinearLayout countdownLayout;

    private ImageView guangImage;
    private ImageView starImage;
    private ImageView fudaiImage;

    /**
     * Stays null when create gets a null bubble; the finish and jump paths check it, while the
     * reward paths pass it to removeBubble as it is.
     */
    private RedPacketBubbleBean bubble;

    /**
     * Starts false, is set by bindBubble and turns true in onCountdownFinish; it chooses between
     * the video claim and the jump on click, and which show report is sent.
     */
    private boolean isDoubleReward;

    public RedPacketDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        initViews(context);
        setFullScreen();
    }

    /**
     * The views exist once the constructor returns, so bindBubble can fill them. With a null
     * bubble nothing is bound, and the dialog keeps its layout defaults and the false
     * countdown-mode flag.
     */
    public static RedPacketDialog create(Context context, RedPacketBubbleBean bubble) {
        RedPacketDialog dialog = new RedPacketDialog(context);
        dialog.bindBubble(bubble);
        return dialog;
    }

    private void initViews(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_fudai_reward, null);
        setContentView(view);

        closeButton = (ImageView) findViewById(R.id.img_close);
        coinText = (TextView) findViewById(R.id.txt_coin);
        countdownText = (TextView) findViewById(R.id.txt_countdown);
        actionText = (TextView) findViewById(R.id.txt_btn);
        todayTipsText = (TextView) findViewById(R.id.txt_today_tips);
        cancelText = (TextView) findViewById(R.id.txt_cancel);
        doubleRewardLayout = findViewById(R.id.rl_double_reward);
        coinTitleLayout = findViewById(R.id.ll_coin_title);
        countdownLayout = findViewById(R.id.ll_countdown);

        guangImage = (ImageView) findViewById(R.id.breath_guang);
        starImage = (ImageView) findViewById(R.id.breath_star);
        fudaiImage = (ImageView) findViewById(R.id.breath_fudai);

        closeButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        doubleRewardLayout.setOnClickListener(this);
        // Started during construction, before show, so the animations are already running when the
        // dialog appears.
        startAnimations();
    }

    /**
     * Called after initViews has set the content view; it stretches the window to match its parent
     * in both directions so the black fullscreen style covers the screen.
     */
    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void bindBubble(RedPacketBubbleBean bubble) {
        if (bubble == null) {
            return;
        }

        this.bubble = bubble;
        RedPacketBubbleManager manager = RedPacketBubbleManager.getInstance();
        // Despite its name, this holds whole seconds because the manager value is divided by 1000.
        // For example, 90500 ms becomes 90, and anything under 1000 ms becomes 0, which selects
        // double mode at once.
        long countdownMillis = manager.getCountdownMillis() / 1000;
        if (countdownMillis > 0) {
            isDoubleReward = false;
            coinTitleLayout.setVisibility(View.GONE);
            countdownLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            actionText.setText(R.string.fudai_dialog_earn_more);

            // Only countdown mode registers for ticks, and onDetachedFromWindow clears the
            // registration. The label is filled here so it is correct before the first tick
            // arrives.
            manager.setCountdownListener(this);
            countdownText.setText(DateHelper.formatCountdown(countdownMillis));
        } else {
            // Applies the same state as onCountdownFinish; the two blocks must stay in step.
            isDoubleReward = true;
            coinTitleLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.GONE);
            actionText.setText(R.string.fudai_dialog_double);
            coinText.setText(bubble.getCoin() + "");
        }

        // The tips string is a format pattern filled with the bubble's remaining times, in both
        // modes.
        todayTipsText.setText(String.format(context.getResources().getString(R.string.fudai_dialog_today_tips), bubble.getLeft_times()));
    }

    private void startAnimations() {
        // The pivot sits at the image centre (0.5, 0.5 relative to itself), so the glow spins in
        // place. One turn per 8000 ms with a linear interpolator gives a steady 45 degrees per
        // second, and a repeat count of -1 repeats it without end.
        RotateAnimation rotateAnim = new RotateAnimation(0, 360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(8000);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);
        rotateAnim.setRepeatCount(-1);
        guangImage.startAnimation(rotateAnim);

        // The bag grows once, from 30% to 120% of its size on both axes together over 1000 ms, and
        // is not repeated.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(fudaiImage, "scaleX", 0.3f, 1.2f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(fudaiImage, "scaleY", 0.3f, 1.2f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.play(scaleXAnim).with(scaleYAnim);
        animSet.setDuration(1000);
        animSet.start();
    }

    @Override
    public void onCountdownTick(long millisUntilFinished) {
        // Uses the same millisecond-to-second division as bindBubble, so 59999 ms shows as 59.
        countdownText.setText(DateHelper.formatCountdown(millisUntilFinished / 1000));
    }

    @Override
    public void onCountdownFinish() {
        // Turns a countdown-mode dialog into double mode in place, so the next action click loads
        // a video instead of opening the jump URL.
        isDoubleReward = true;
        coinTitleLayout.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.GONE);
        actionText.setText(R.string.fudai_dialog_double);
        if (bubble != null) {
            coinText.setText(bubble.getCoin() + "");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Asks the manager to clear the countdown listener that bindBubble registered, once the
        // dialog leaves the window.
        RedPacketBubbleManager.getInstance().clearCountdownListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.rl_double_reward:
                // A tap rejected by ClickUtils.canClick returns without reporting or dismissing.
                if (!ClickUtils.canClick()) {
                    return;
                }

                // The third report argument marks the path: 1 for the video claim here, 3 for the
                // jump below and 2 for the cancel button.
                if (isDoubleReward) {
                    ActivityReporter.reportActivity(
                        "1010123", "entry", "1", "click"
                    );

                    // The result arrives after the dialog has already been dismissed below. Only
                    // code 0 goes on to claim the reward with the returned detail; every other
                    // code ends in a toast.
                    RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideofd", "bigfd", new RewardVideoCallback() {
                        @Override
                        public void onResult(AdResult result) {
                            if (result.code == 0) {
                                RedPacketDialog.this.playRewardVideo(result.detail);
                            } else if (result.code == 1) {
                                ToastUtils.show("视频播放异常，请稍后重试");
                            } else if (result.code == 5) {
                                ToastUtils.show("您当前观看视频达到上限");
                            } else if (result.code == 4) {
                                ToastUtils.show("今日机会已用完");
                            } else {
                                ToastUtils.show("视频不见了，请下次再试");
                            }
                        }
                    });
                } else {
                    // Countdown mode opens the bubble's jump URL; with no bubble, only the report
                    // is sent.
                    if (bubble != null) {
                        H5Navigator.openH5OrLogin(context, bubble.getJump_url());
                    }
                    ActivityReporter.reportActivity(
                        "1010123", "entry", "3", "click"
                    );
                }

                // Both action branches dismiss at once, without waiting for the video result or
                // the opened page.
                dismiss();
                break;
            case R.id.txt_cancel:
                if (!ClickUtils.canClick()) {
                    return;
                }

                ActivityReporter.reportActivity(
                    "1010123", "entry", "2", "click"
                );

                // Cancel claims the reward with no detail and false, where the video path passes
                // its detail and true. The dialog stays open until the reward arrives, and onFail
                // leaves it open with nothing shown.
                RedPacketBubbleManager.getInstance().requestLuckyReward(null, false, new RedPacketBubbleManager.RewardListener() {
                    @Override
                    public void onReward(int originalCoin, int rewardedCoin) {
                        RedPacketBubbleManager.getInstance().removeBubble(bubble);

                        // The bubble is removed either way. Dismiss and grant run only when the
                        // context is not an Activity, or is an Activity not yet destroyed.
                        if (!(context instanceof Activity) || !ActivityUtils.isDestroyed((Activity) context)) {
                            dismiss();

                            grantReward(originalCoin, rewardedCoin, false);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
                break;
        }
    }

    @Override
    public void show() {
        super.show();

        // Reports the mode at the moment of showing: 1 for double mode, and 2 for countdown mode
        // or an unbound dialog.
        if (isDoubleReward) {
            ActivityReporter.reportActivity(
                    "1010123", "entry", "1", "show"
            );
        } else {
            ActivityReporter.reportActivity(
                "1010123", "entry", "2", "show"
            );
        }
    }

    /**
     * Reached only after a code-0 video result. It asks for the lucky reward with the video detail
     * and true, then follows the same remove, check and grant steps as cancel.
     */
    private void playRewardVideo(String redit) {
        RedPacketBubbleManager.getInstance().requestLuckyReward(redit, true, new RedPacketBubbleManager.RewardListener() {
            @Override
            public void onReward(int originalCoin, int rewardedCoin) {
                RedPacketBubbleManager.getInstance().removeBubble(bubble);

                if (!(context instanceof Activity) || !ActivityUtils.isDestroyed((Activity) context)) {
                    dismiss();

                    grantReward(originalCoin, rewardedCoin, true);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Builds a feed reward request from the original and extra coins and the current totals. In
     * RewardAdLoader.createRewardView, an extraCoin above 0 selects the surprise dialog; otherwise
     * forceAdDialog makes the request a special type.
     */
    private void grantReward(int originalCoin, int rewardedCoin, boolean fromCache) {
        RewardRequest request = new RewardRequest();
        request.coin = originalCoin;
        request.extraCoin = rewardedCoin;
        request.totalGolds = AdConfigManager.getInstance().getTotalGold();
        request.totalMoney = AdConfigManager.getInstance().getTotalCash();
        request.gameType = "bigfd";
        request.forceAdDialog = true;
        // fromCache becomes the request's useCacheFirst and also decides the walk click report
        // below.
        request.useCacheFirst = fromCache;
        RewardAdLoader.showFeedReward(context, request, new RewardCallback() {
            @Override
            public void onRewardResult(AdResult result) {
                // Only the cancel path, where fromCache is false, reports the walk click; the
                // video path skips it.
                if (!fromCache) {
                    WalkDataApi.reportWalkClick(context, result.detail, result.rewarded);
                }
            }

            @Override
            public void onClosed() {

            }
        });
    }
}
