/*
 * Shows one floating bubble on the walk screen in one of three forms: a task bubble built from a
 * record's summary, a gold bubble showing a coin amount or a placeholder, or a red-packet bubble
 * set from its own bean. Callers pass data to the public set methods, which fill the child views
 * and make the view visible; onVisibilityChanged then runs either the pop-in scale animation
 * followed by an endless float, or the float alone. A task click runs the summary's action. A gold
 * click goes through login and, for some records, a reward-video dialog before a reward request; a
 * successful request shrinks the bubble away and then shows the reward dialog. The fields
 * animateOnShow, lastGold and rewardRequesting carry state from one of these calls to the next.
 */
package com.soldetec.business.walk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.main.navigation.NewUserRewardManager;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.walk.api.WalkDataApi;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.manager.BubbleManager;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.business.walk.view.bean.WalkProgress;
import com.soldetec.business.walk.view.bean.WalkRecord;
import com.soldetec.business.walk.view.bean.WalkSummary;
import com.soldetec.common.font.FontManager;
import com.soldetec.common.font.SoundEffectManager;
import com.soldetec.common.view.widget.dialog.MaxRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.image.ImageLoader2;

import java.util.List;
import java.util.Random;

/**
 * Extends LinearLayout so the inflated layout becomes its own children; it stays hidden until a
 * set method makes it visible.
 */
public class BubbleView extends LinearLayout {

    private Activity activity;
    private ImageView bubbleImage;
    private TextView goldText;
    private TextView promptText;
    private LinearLayout luckLayout;

    private ObjectAnimator floatAnimator;
    private AnimatorSet animatorSet;

    private OnDismissListener dismissListener;
    /**
     * Coin amount of the last gold record passed in; it is set to 0 whenever a task bubble is
     * shown.
     */
    private int lastGold;
    /**
     * Read by startEntryAnimation: true plays the pop-in scale before floating, false goes
     * straight to floating.
     */
    private boolean animateOnShow = true;
    /**
     * Blocks a second reward request while one is pending; it is cleared on failure, after the
     * collect animation, and whenever a new gold bubble is shown.
     */
    private boolean rewardRequesting;

    public BubbleView(Context context) {
        super(context);
        initView(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The cast throws when the view is built with a context that is not an Activity; image
        // loading, strings, login and dialogs all use this Activity.
        activity = (Activity) context;
        inflate(activity, R.layout.view_luck_bubble, this);
        bubbleImage = (ImageView) findViewById(R.id.img_bubble);
        goldText = (TextView) findViewById(com.soldetec.business.R.id.tv_gold);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        luckLayout = (LinearLayout) findViewById(R.id.ll_luck);

        Typeface typeface = FontManager.getInstance().getDigitTypeface();
        goldText.setTypeface(typeface);

        // Starting hidden means the first setVisibility(VISIBLE) from a set method reaches
        // onVisibilityChanged and starts the entry animation.
        setVisibility(GONE);
    }

    /**
     * Shows a red-packet bubble with a remote image and the packet name in place of a coin amount,
     * and a null item hides the view. It always animates in, and it sets no click listener of its
     * own.
     */
    public void setRedPacketCheckToShow(RedPacketBubbleBean item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }

        // 每一次都需要动画展示
        animateOnShow = true;

        ImageLoader2.load(activity, bubbleImage, item.getImg_url());
        promptText.setText(item.getRedbag_name());

        goldText.setVisibility(GONE);
        promptText.setVisibility(VISIBLE);
        luckLayout.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }


    /**
     * Picks the bubble form. A record with a summary becomes a task bubble and always animates in;
     * otherwise it becomes a gold bubble that animates only when its coin count differs from
     * lastGold. Example: calls with 30 and then 30 animate only the first time, while 30 and then
     * 45 animate both times.
     */
    public void setDataCheckToShow(final WalkRecord data) {

        if (data == null) {
            setVisibility(GONE);
            return;
        }

        if (data.getSummary() != null) {
            animateOnShow = true;
            // With lastGold at 0, the next gold record with any nonzero coin counts as a change
            // and pops in again.
            lastGold = 0;
            showTaskBubble(data);
        } else {
            // 金币数变化时才重新播放出场动画
            if (data.getCoin() != lastGold) {
                animateOnShow = true;
            } else {
                animateOnShow = false;
            }
            // Stored even when the coin is 0, although showGoldBubble then hides the view.
            lastGold = data.getCoin();

            showGoldBubble(data);
        }

    }

    /**
     * Fills the task form: an image chosen from the summary's style and type, the description as
     * the prompt, and a click that runs onBubbleClicked. It then tells an enabled BubbleManager
     * that the bubble was shown and reports a show event with the summary id.
     */
    private void showTaskBubble(final WalkRecord data) {
        if (null == data || data.getSummary() == null) {
            return;
        }
        final WalkSummary summary = data.getSummary();
        // The type of the summary selects the bubble kind: 11 gets the walk icon and any
        // other value the money icon.
        int type = summary.getType();

        int redId;
        switch (type) {

            case 11:
                redId = R.drawable.icon_walk_bubble;
                break;
            default:
                redId = R.drawable.icon_money_bubble;
        }

        // With a style of 0 the image comes from the string in getStyleImg() rather than from
        // a local drawable.
        if (summary.getStyle() == 0) {
            ImageLoader2.load(activity, bubbleImage, summary.getStyleImg());
        } else {
            bubbleImage.setImageResource(redId);
        }
        goldText.setVisibility(GONE);
        promptText.setText(summary.getDes());
        promptText.setVisibility(VISIBLE);

        luckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClicked(data);
            }
        });

        setVisibility(VISIBLE);
        luckLayout.setVisibility(VISIBLE);

        // BubbleManager is notified only while it is enabled; the click paths use the same check.
        if (BubbleManager.getInstance().isEnabled()) {
            BubbleManager.getInstance().onBubbleShown(data);
        }
        ActivityReporter.reportActivity("1000004", "entry", "", "", summary.getId(), "show");
    }

    /**
     * Fills the gold form: a fixed gold image, the coin text, and a click that calls
     * handleStepExchange with a report code chosen by record type. A record with 0 coins hides the
     * whole view instead.
     */
    private void showGoldBubble(final WalkRecord data) {

        if (data == null || data.getCoin() == 0) {
            setVisibility(GONE);
            return;
        }

        bubbleImage.setImageResource(R.drawable.walk_gold2);
        // Clears the request guard left over from any earlier bubble, so this bubble can start a
        // claim.
        rewardRequesting = false;

        goldText.setVisibility(VISIBLE);
        promptText.setVisibility(GONE);

        // Records without the display flag show a placeholder in place of the amount, at a slightly
        // smaller text size.
        if (data.isDisplay()) {
            goldText.setText(String.valueOf(data.getCoin()));
            goldText.setTextSize(20);
        } else {
            goldText.setText(" ？");
            goldText.setTextSize(18);
        }

        String stepExchangeActivitryId = null;
        // Types 1 to 4 map to report codes. Any other value leaves the code null, which
        // skips reporting but still handles clicks.
        switch (data.getType()) {
            case 1:
                stepExchangeActivitryId = "1000016";
                break;
            case 2:
                stepExchangeActivitryId = "1000015";
                break;
            case 3:
                stepExchangeActivitryId = "1000017";
                break;
            case 4:
                // Only type 4 shows the prompt, which was hidden just above.
                promptText.setText(activity.getString(R.string.steps_for));
                promptText.setVisibility(VISIBLE);

                stepExchangeActivitryId = "1000018";
                break;
        }

        // Copied into a final local so that the anonymous click listener can capture it.
        final String code = stepExchangeActivitryId;
        luckLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStepExchange(data, code);
                // The exchange runs before the click is reported; with a null code, only the
                // exchange runs.
                if (!TextUtils.isEmpty(code)) {
                    ActivityReporter.reportActivity(code, "entry", "", "", "" + data.getId(), "click");
                }
            }
        });

        setVisibility(VISIBLE);
        luckLayout.setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(code)) {
            ActivityReporter.reportActivity(code, "entry", "", "", "" + data.getId(), "show");
        }
    }

    /**
     * Logged-out users are sent to login. For type 4, a step count at or above the stored
     * threshold (default 5000) goes through the reward video dialog, with the threshold as the egg
     * count. Every other case claims the reward directly.
     */
    private void handleStepExchange(final WalkRecord data, final String code) {
        if (AppConfig.isLoggedIn()) {

            // The threshold is read on every click, so a newly stored value applies without
            // rebuilding the bubble. Example: with the default of 5000, a type-4 record with 5200
            // steps opens the dialog showing 5000, while one with 4999 steps claims directly.
            int stepSwitch = PreferenceStore.getInt("polling_max_step_exchange", 5000);
            if (4 == data.getType()) {
                if (data.getStep() >= stepSwitch) {
                    int eggNum = stepSwitch;
                    showRewardVideoDialog(eggNum, data);
                } else {
                    requestReward(data);
                }
            } else {
                requestReward(data);
            }
        } else {
            // A logged-out click only opens login; the bubble and its data stay as they are.
            LoginNavigator.getInstance((activity)).openLogin(activity, null);
        }
    }

    /**
     * Handles a task-bubble click when logged in: summary types 10, 12 and 13 run their own
     * action, then every type hides the bubble, notifies BubbleManager and the dismiss listener,
     * and reports the click. A logged-out click opens login and leaves the bubble shown.
     */
    private void onBubbleClicked(final WalkRecord data) {
        if (data == null || null == data.getSummary()) {
            return;
        }
        final WalkSummary summary = data.getSummary();

        boolean isLogin = AppConfig.isLoggedIn();
        if (isLogin) {
            final int type = summary.getType();
            switch (type) {
                case 10:
                    NewUserRewardManager.getInstance().showStepReward(activity, 2);
                    break;
                case 12:
                    String actionUrl = summary.getUrl();
                    if (!TextUtils.isEmpty(actionUrl)) {
                        // An empty URL skips navigation, but the bubble is still hidden below.
                        H5Navigator.openH5OrLogin(activity, actionUrl);
                    }
                    break;
                case 13:
                    // The hiding below does not depend on this fetch's result; an amount of 0 or
                    // less and onNoData show the same toast.
                    WalkDataApi.fetchOfflineCoin(new WalkDataApi.OfflineCoinCallback() {
                        @Override
                        public void onResult(int amount, String message) {
                            if (amount > 0) {
                                RewardDialogHelper.showLxsyDialog(activity, amount, message);
                            } else {
                                ToastUtils.show("离线收益已领取，等会儿再来哦~");
                            }
                        }

                        @Override
                        public void onNoData() {
                            ToastUtils.show("离线收益已领取，等会儿再来哦~");
                        }
                    });
                    break;
                default:
                    break;
            }

            // Hiding goes through onVisibilityChanged, which stops the float animation.
            setVisibility(GONE);

            if (BubbleManager.getInstance().isEnabled()) {
                BubbleManager.getInstance().onBubbleClicked(data);
            }

            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }

            ActivityReporter.reportActivity("1000004", "entry", "", "", summary.getId(), "click");

        } else {
            LoginNavigator.getInstance(activity).openLogin(activity, null);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startEntryAnimation();
        } else {
            stopFloating();
        }
    }

    /**
     * Shows the reward-video prompt with the threshold and the current gold and cash totals.
     * Confirming loads a reward video: result code 0 claims with the ad's detail as the play code,
     * code 6 claims without one, and codes 1, 4, 5 and every other code show their own toast.
     * Cancelling does nothing.
     */
    private void showRewardVideoDialog(int needExchangeEgg, final WalkRecord data) {
        MaxRewardDialog rewardDialog = new MaxRewardDialog(getContext(), R.style.WeslyDialog);
        // A negative count is shown as 0.
        rewardDialog.showMaxStepTip(Math.max(needExchangeEgg, 0));
        rewardDialog.showTotalGolds(GoldInfoManager.getInstance().getGoldCount(), GoldInfoManager.getInstance().getCashAmount());
        rewardDialog.setListener(new MaxRewardDialog.RewardListener() {
            @Override
            public void onConfirm() {
                RewardVideoLoader.loadRewardVideo(
                        (Activity) getContext(),
                        "rewardvideonormal", "rewadrvideobsdh", new RewardCallback() {
                            @Override
                            public void onResult(AdResult adResult) {
                                if (adResult.code == 0) {
                                    BubbleView.this.requestRewardAndShow(data, adResult.detail);
                                } else if (adResult.code == 6) {
                                    BubbleView.this.requestReward(data);
                                } else if (adResult.code == 1) {
                                    ToastUtils.show("视频播放异常，请稍后重试");
                                } else if (adResult.code == 5) {
                                    ToastUtils.show("您当前观看视频达到上限");
                                } else if (adResult.code == 4) {
                                    ToastUtils.show("今日机会已用完");
                                } else {
                                    ToastUtils.show("视频不见了，请下次再试");
                                }
                            }
                        }
                );
            }

            @Override
            public void onCancel() {

            }
        });
        // When the activity is finishing, the dialog is not shown and the click has no effect.
        if (!activity.isFinishing()) {
            rewardDialog.show();
        }
    }

    /**
     * Claims without a play code; used for direct claims and for the video result that carries
     * none.
     */
    private void requestReward(final WalkRecord data) {
        requestRewardAndShow(data, null);
    }

    /**
     * Fetches the reward for the record's type, passing the play code when a video was watched.
     * Only one request runs at a time: the guard is set here and cleared on failure or when the
     * collect animation ends. On success the bubble shrinks away, then the reward dialog opens, an
     * account event is dispatched and BubbleManager is told.
     */
    private void requestRewardAndShow(final WalkRecord data, String playCode) {
        if (rewardRequesting) {
            return;
        }
        rewardRequesting = true;
        WalkDataApi.fetchWalkData(String.valueOf(data.getType()),
                playCode,
                new WalkDataApi.WalkDataCallback() {
                    @Override
                    public void onWalkData(final int todayGold, final int thresholdStep, final int remainGold, final int maxGold, final List<WalkProgress> progress) {

                        playCollectAnimation(new OnDismissListener() {
                            @Override
                            public void onDismiss(View view) {
                                // Cleared only after the shrink animation, so a tap during the
                                // animation cannot start a second claim.
                                rewardRequesting = false;
                                RewardDialogHelper.showRewardDialog(activity, todayGold, thresholdStep, remainGold, maxGold, data);
                                AccountEventDispatcher.getInstance().dispatch(25);
                                if (BubbleManager.getInstance().isEnabled()) {
                                    BubbleManager.getInstance().onBubbleClicked(data);
                                }
                                // For type 4 the dismiss listener is not notified.
                                if (data.getType() != 4 && dismissListener != null) {
                                    dismissListener.onDismiss(BubbleView.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        rewardRequesting = false;
                    }
                });
    }

    /**
     * Plays the coin sound and shrinks the view on both axes from full size to 0 in 300 ms. When
     * the X animation ends, the view is hidden and its scale reset to 1 before the listener runs,
     * so a later show without the entry animation does not stay at scale 0.
     */
    private void playCollectAnimation(final OnDismissListener listener) {
        SoundEffectManager.getInstance().play("coins");

        if (floatAnimator != null) {
            // The float is stopped first so that it does not move the view while it shrinks.
            floatAnimator.cancel();
        }

        animatorSet = new AnimatorSet();

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, 1F, 0F);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, 1F, 0F);

        // Only the X animation has a listener; both animations have the same duration and start
        // together, so it ends together with the Y animation.
        scaleXAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BubbleView.this.setVisibility(GONE);
                BubbleView.this.setScaleX(1);
                BubbleView.this.setScaleY(1);

                if (listener != null) {
                    listener.onDismiss(BubbleView.this);
                }
            }
        });

        scaleXAnim.setDuration(300);
        scaleYAnim.setDuration(300);

        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }

    /**
     * Runs every time the view becomes visible. It places the view 5 dp up, the top of the float
     * range, and then either pops in over 2000 ms before floating or, when animateOnShow is false,
     * starts floating at once.
     */
    private void startEntryAnimation() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }

        final float offset = DensityUtils.dp2px(activity, 5);
        setTranslationY(-offset);

        if (animateOnShow) {
            animatorSet = new AnimatorSet();
            // The keyframes grow the view from 0 to 1.1 and settle it at 1 three times; the end
            // listener sets scale 1 exactly before the float starts.
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, View.SCALE_X, 0F, 1.1F, 1F, 1.1F, 1F, 1.1F, 1F);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0F, 1.1F, 1F, 1.1F, 1F, 1.1F, 1F);
            scaleXAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    BubbleView.this.setScaleX(1);
                    BubbleView.this.setScaleY(1);

                    startFloating(offset);
                }
            });

            scaleXAnim.setDuration(2000);
            scaleYAnim.setDuration(2000);

            animatorSet.play(scaleXAnim).with(scaleYAnim);
            animatorSet.start();
        } else {
            startFloating(offset);
        }
    }

    // 上下往复浮动，时长随机以免多个气泡同步
    private void startFloating(float offset) {
        if (floatAnimator == null) {
            // Built once with the offset of its first call; later calls cancel and restart the
            // same animator.
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", -offset, offset, -offset);
        } else {
            floatAnimator.cancel();
        }

        // nextInt(500) gives 0 to 499, so each pass takes 2000 to 2499 ms; INFINITE with REVERSE
        // keeps the float going until it is cancelled.
        long duration = new Random().nextInt(500) + 2000;
        floatAnimator.setDuration(duration);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        floatAnimator.start();
    }

    private void stopFloating() {
        // Cancel leaves the view at its current offset; the next entry animation sets the offset
        // again.
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    /**
     * The listener is called after a logged-in task-bubble click and after a reward is collected,
     * except for type 4.
     */
    public void setOnBubbleClickDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Receives this view when a bubble is dismissed after a click or a collect; the collect
     * animation also uses it to signal its end.
     */
    public interface OnDismissListener {
        void onDismiss(View view);
    }
}
