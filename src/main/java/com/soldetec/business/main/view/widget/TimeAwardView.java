/*
 * Shows a timed-reward entry in one of four modes chosen by a server config: a flipping coin
 * banner, a single-line video banner, a countdown, or a received badge. The constructor inflates
 * the layout and asks RewardAdManager for a config, and onConfigReceived stops the current mode,
 * takes a cached AwardState for the config's status and calls its show. Every mode reuses the same
 * child views, so each show sets visibility, icon layout params and flipper children again. Coin
 * and video clicks open an ad and pass its result detail to the manager, and onEcpmReceived and
 * onNoReward show the reward outcome. Host code should map its lifecycle onto start, stop and
 * release.
 */
package com.soldetec.business.main.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.main.navigation.RewardAdManager;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.reward.RewardDialogHelper;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardResultListener;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.lib.common.util.ClickUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 限时奖励入口。
 */
public class TimeAwardView extends RelativeLayout implements RewardAdManager.RewardListener {
    private ImageView rewardBg;
    private ViewFlipper viewFlipper;
    private SimpleDraweeView iconView;
    private ImageView countDownIcon;
    private ImageView receivedView;
    private TextView countDownText;

    /**
     * Must be an Activity for ads to open: isActivityDestroyed returns true for any other context,
     * so both ad requests stop early.
     */
    private Context context;
    private RewardAdManager rewardAdManager;
    /**
     * Null until the first enabled config arrives; CoinState, VideoState and CountdownState read
     * it, so they are only shown after onConfigReceived has set it.
     */
    private RewardAdManager.RewardConfig rewardConfig;
    /**
     * Keyed by status, so each mode's views, animator and formatters are built once and reused
     * across config refreshes until release clears it.
     */
    private SparseArray<AwardState> stateCache;

    /**
     * Null until the first enabled config, which is why each lifecycle method and the click
     * handler check it first.
     */
    private AwardState currentState;

    public TimeAwardView(Context context) {
        this(context, null);
    }

    public TimeAwardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Views are built before the manager loads a config, so the config callback always finds
        // the child views in place.
        initViews();
        initManager();
    }

    private void initViews() {
        inflate(context, R.layout.view_time_reward, this);

        countDownIcon = (ImageView) findViewById(R.id.iv_count_down);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf_content);
        rewardBg = (ImageView) findViewById(R.id.view_reward_bg);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, com.soldetec.business.R.anim.bottom_in));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.top_out));
        iconView = (SimpleDraweeView) findViewById(R.id.sdv_icon);
        receivedView = (ImageView) findViewById(R.id.iv_received);
        countDownText = (TextView) findViewById(R.id.tv_count_down);

        // Taps before any enabled config do nothing, since currentState is still null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentState != null) {
                    currentState.onClick();
                }
            }
        });

        // The whole entry stays hidden until onConfigReceived gets an enabled config.
        hideViews(this);
    }

    private void initManager() {
        stateCache = new SparseArray<>();
        rewardAdManager = new RewardAdManager();
        rewardAdManager.setListener(this);
        rewardAdManager.loadRewardConfig();
    }

    /**
     * 拉取限时奖励配置
     */
    public void refresh() {
        rewardAdManager.loadRewardConfig();
    }

    /**
     * Halts timers and flipping and hides the entry; currentState is kept, and the next enabled
     * config shows the view again.
     */
    public void reset() {
        if (currentState != null) {
            currentState.stop();
        }

        setVisibility(GONE);
    }

    public void start() {
        if (currentState != null) {
            currentState.resume();
        }
    }

    public void stop() {
        if (currentState != null) {
            currentState.pause();
        }
    }

    /**
     * Clears the manager listener and the cache, so a later getState builds fresh state objects.
     */
    public void release() {
        if (currentState != null) {
            currentState.stop();
        }
        rewardAdManager.setListener(null);
        stateCache.clear();
    }

    /**
     * Only show is required; the other hooks default to no-ops, so NextTimeState, which has no
     * timer or animation, overrides only onClick.
     */
    public abstract static class AwardState {
        protected abstract void show();

        void resume() {

        }

        void pause() {

        }

        void stop() {

        }

        void onClick() {

        }
    }

    /**
     * Flips between a title and the coin amount, bouncing the amount each time it flips in; a
     * click opens a reward ad for a logged-in user.
     */
    class CoinState extends AwardState {
        private TextView titleView;
        private TextView coinView;
        /**
         * Set while an ad request is pending, so repeated taps do not start a second request.
         */
        private boolean loading;
        private AnimatorSet animatorSet;

        public CoinState() {
            init();
        }

        private void init() {
            titleView = new TextView(context);
            titleView.setText(R.string.walk_time_reward);
            titleView.setTextColor(ContextCompat.getColor(context, com.soldetec.business.R.color.white));
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);

            coinView = new TextView(context);
            coinView.setTextColor(ContextCompat.getColor(context, com.soldetec.business.R.color.white));
            coinView.setTextSize(12);
            coinView.setGravity(Gravity.CENTER);

            // Built once for this state and restarted on every flip to the coin text.
            animatorSet = createBounceAnimator(coinView);
        }

        @Override
        public void show() {
            // The formatted string goes through Html.fromHtml, so any markup in the string
            // resource is rendered.
            String text = context.getString(R.string.walk_time_reward_coin, rewardConfig.getPicCoin());
            coinView.setText(Html.fromHtml(text));

            showViews(rewardBg, viewFlipper, iconView);
            hideViews(countDownIcon, countDownText, receivedView);

            // VideoState adds ALIGN_BOTTOM and 5dp/3dp margins to the shared icon; this mode
            // removes the rule and zeroes the margins so its own 35x40dp layout is not mixed with
            // them.
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.width = DensityUtils.dp2px(35);
            iconParams.height = DensityUtils.dp2px(40);
            iconParams.removeRule(ALIGN_BOTTOM);

            iconParams.bottomMargin = 0;
            iconParams.leftMargin = 0;
            iconView.setLayoutParams(iconParams);

            RelativeLayout.LayoutParams flipperParams = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
            flipperParams.leftMargin = 0;
            viewFlipper.setLayoutParams(flipperParams);
            TextView headerView = titleView;
            // Clearing first keeps children from piling up when this state is shown again after a
            // refresh or after VideoState filled the flipper.
            viewFlipper.removeAllViews();
            viewFlipper.addView(headerView);
            viewFlipper.addView(coinView);
            Animation inAnimation = viewFlipper.getInAnimation();
            if (inAnimation != null) {
                // The listener goes on the flipper's in-animation and fires after each flip.
                inAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 切到金币文字时播放缩放动画
                        if (viewFlipper.getCurrentView() == coinView) {
                            animatorSet.start();
                        } else {
                            // end jumps the animator to its final values, leaving the text at
                            // scale 1 while the title is showing.
                            animatorSet.end();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            ImageLoader.load(iconView, R.drawable.time_reward_coin, -1, null);
            viewFlipper.startFlipping();

            // 上报限时奖励金币入口显示
            ActivityReporter.reportActivity("1000031", "entry", "", "", "", "show");
        }

        /**
         * Each axis goes 1 to 1.1 to 1 in 400 ms, and a repeat count of 2 plays it three times,
         * about 1200 ms per bounce; REVERSE does not change the shape because the values are
         * symmetric.
         */
        private AnimatorSet createBounceAnimator(View bounceView) {
            final ObjectAnimator scaleX = ObjectAnimator.ofFloat(bounceView, "scaleX", 1f, 1.1f, 1f);
            scaleX.setDuration(400L);
            scaleX.setRepeatCount(2);
            scaleX.setRepeatMode(ValueAnimator.REVERSE);

            final ObjectAnimator scaleY = ObjectAnimator.ofFloat(bounceView, "scaleY", 1f, 1.1f, 1f);
            scaleY.setDuration(400L);
            scaleY.setRepeatCount(2);
            scaleY.setRepeatMode(ValueAnimator.REVERSE);

            AnimatorSet set = new AnimatorSet();
            set.play(scaleX).with(scaleY);
            return set;
        }

        @Override
        void pause() {
            // Only stops flipping; an ongoing bounce is left to finish.
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
        }

        @Override
        void resume() {
            if (!viewFlipper.isFlipping()) {
                viewFlipper.startFlipping();
            }
        }

        @Override
        void stop() {
            // Unlike pause, this also cancels the bounce and drops the animator set's listeners.
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }

            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet.removeAllListeners();
            }
        }

        @Override
        void onClick() {
            if (loading) {
                return;
            }

            // The click is reported whether it led to login or to an ad request.
            if (!AppConfig.isLoggedIn()) {
                // 登录提示
                LoginNavigator.getInstance(context).openLogin(context, null);
            } else {
                // 弹出奖励弹窗
                requestReward();
            }

            // 上报限时奖励金币入口点击
            ActivityReporter.reportActivity("1000031", "entry", "", "", "", "click");
        }

        /**
         * Sets loading before the ad call; both callbacks clear it, so the entry can be tapped
         * again once the ad is on screen or has finished.
         */
        private void requestReward() {
            if (isActivityDestroyed(context)) {
                return;
            }

            loading = true;

            RewardRequest request = new RewardRequest();
            request.pgType = "bignormal";
            request.gameType = "bigsdjl";
            request.totalGolds = AdConfigManager.getInstance().getCoin();
            request.totalMoney = AdConfigManager.getInstance().getCash();

            RewardAdLoader.showRewardAd(context, request, new RewardResultListener() {
                @Override
                public void onResult(AdResult result) {
                    // Code 0 sends the result detail to the manager, 4 means today's chances are
                    // used up, and any other code shows a general load error.
                    if (result.code == 0) {
                        // 请求限时奖励广告成功，发放奖励
                        rewardAdManager.reportPicEcpm(result.detail);
                    } else if (result.code == 4) {
                        ToastUtils.show("今日机会已用完");
                    } else {
                        ToastUtils.show(R.string.footer_hint_load_error);
                    }
                    loading = false;
                }

                @Override
                public void onAdShow() {
                    loading = false;
                }
            });
        }
    }

    /**
     * startTime is taken in show, so the countdown runs from when this state was last shown, and
     * counting stops resume from starting a second timer.
     */
    class CountdownState extends AwardState {
        private boolean counting;
        private long startTime;
        private CountDownTimer countDownTimer;
        private SimpleDateFormat minuteSecondFormat;
        private SimpleDateFormat hourFormat;

        @Override
        public void show() {
            showViews(countDownIcon, countDownText);
            hideViews(rewardBg, viewFlipper, iconView, receivedView);

            startTime = System.currentTimeMillis();
            startCountdown();

            // 上报计步-步币倒计时显示
            ActivityReporter.reportActivity("1000033", "entry", "", "", "", "show");
        }

        @Override
        void resume() {
            if (!counting) {
                startCountdown();
            }
        }

        @Override
        void pause() {
            cancelCountdown();
        }

        @Override
        void stop() {
            cancelCountdown();
        }

        private void startCountdown() {
            // getCountdown is in seconds; for example 90 gives 90000 ms.
            final long totalMillis = rewardConfig.getCountdown() * 1000;
            // Despite its name this is time elapsed since show; abs turns a negative gap into a
            // positive one. Example: total 90000 ms, paused after 30000 ms, resume starts a timer
            // of 60000 ms.
            final long leftMillis = Math.abs(System.currentTimeMillis() - startTime);
            // If the time already ran out while paused, the state finishes at once instead of
            // starting a timer.
            if (leftMillis >= totalMillis) {
                onCountdownFinished();
            } else {
                // Ticks once per second, each tick writing the remaining time to the label.
                countDownTimer = new CountDownTimer(totalMillis - leftMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countDownText.setText(formatTime(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        onCountdownFinished();
                    }
                };
                countDownTimer.start();
                counting = true;
            }
        }

        /**
         * Cancels the timer and asks for a fresh config, whose arrival in onConfigReceived picks
         * the next mode.
         */
        private void onCountdownFinished() {
            cancelCountdown();

            rewardAdManager.loadRewardConfig();
        }

        /**
         * Can be called repeatedly; the timer reference is cleared so a later resume builds a new
         * one.
         */
        private void cancelCountdown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            counting = false;
        }

        @Override
        void onClick() {
            // isNotFastClick returning false marks a tap that came too soon after the last, and it
            // is ignored.
            if (!ClickUtils.isNotFastClick()) {
                return;
            }

            ToastUtils.show(R.string.walk_time_reward_wait);

            // 上报计步-步币倒计时点击
            ActivityReporter.reportActivity("1000033", "entry", "", "", "", "click");
        }

        /**
         * Above one hour it uses HH:mm:ss, e.g. 3725000 ms gives 01:02:05; otherwise mm:ss, e.g.
         * 65000 ms gives 01:05. Formatters are made on first use and kept.
         */
        private String formatTime(long millis) {
            if (millis > 1000 * 60 * 60) {
                if (hourFormat == null) {
                    hourFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                    // 格式化的是时长，不受本地时区影响
                    hourFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                return hourFormat.format(millis);
            } else {
                if (minuteSecondFormat == null) {
                    minuteSecondFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
                    minuteSecondFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                }
                return minuteSecondFormat.format(millis);
            }
        }
    }

    /**
     * Shows only the received badge; a tap shows a toast telling the user to come back later.
     */
    class NextTimeState extends AwardState {
        @Override
        public void show() {
            showViews(receivedView);
            hideViews(countDownIcon, countDownText, rewardBg, viewFlipper, iconView);
        }

        @Override
        void onClick() {
            ToastUtils.show(R.string.walk_time_reward_next_time);
        }
    }

    /**
     * Shows one line of text with a small video icon; a click plays a reward video for a logged-in
     * user.
     */
    class VideoState extends AwardState {
        private TextView textView;
        /**
         * Guards against double taps; set before the video loads and cleared only in onResult.
         */
        private boolean loading;

        public VideoState() {
            createTextView();
        }

        private void createTextView() {
            textView = new TextView(context);
            textView.setTextColor(ContextCompat.getColor(context, com.soldetec.business.R.color.white));
            textView.setTextSize(12);
        }

        @Override
        public void show() {
            textView.setText(context.getString(R.string.walk_time_reward_video_coin, rewardConfig.getVideoCoin()));

            showViews(rewardBg, viewFlipper, iconView);
            hideViews(countDownIcon, countDownText, receivedView);

            // Shrinks the shared icon to 23x25dp and pins it to the background's bottom with small
            // margins; CoinState undoes these settings.
            RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            iconParams.width = DensityUtils.dp2px(23);
            iconParams.height = DensityUtils.dp2px(25);
            iconParams.addRule(ALIGN_BOTTOM, R.id.view_reward_bg);
            iconParams.bottomMargin = DensityUtils.dp2px(5);
            iconParams.leftMargin = DensityUtils.dp2px(3);
            iconView.setLayoutParams(iconParams);

            RelativeLayout.LayoutParams flipperParams = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
            flipperParams.leftMargin = DensityUtils.dp2px(3);
            viewFlipper.setLayoutParams(flipperParams);

            TextView headerView = textView;
            // Stops any flipping left by CoinState so the single text stays put.
            viewFlipper.removeAllViews();
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
            viewFlipper.addView(headerView);

            ImageLoader.load(iconView, R.drawable.time_reward_video, -1, null);

            // 上报计步-步币视频显示
            ActivityReporter.reportActivity("1000032", "entry", "", "", "", "show");
        }

        @Override
        void onClick() {
            // Ignores taps while a video request is still pending.
            if (loading) {
                return;
            }

            if (!AppConfig.isLoggedIn()) {
                // 登录提示
                LoginNavigator.getInstance(context).openLogin(context, null);
            } else {
                // 点击弹出全屏视频广告
                requestVideo();
            }

            // 上报计步-步币视频点击
            ActivityReporter.reportActivity("1000032", "entry", "", "", "", "click");
        }

        /**
         * The Activity cast holds because isActivityDestroyed returns true for any non-Activity
         * context, ending the method before the cast.
         */
        private void requestVideo() {
            if (isActivityDestroyed(context)) {
                return;
            }

            loading = true;
            RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideosdjl", new RewardCallback() {
                @Override
                public void onResult(AdResult result) {
                    // Code 0 sends the detail to the manager; 1 is a playback error, 5 the viewing
                    // limit, 4 no chances left today, and anything else a load failure.
                    if (result.code == 0) {
                        rewardAdManager.reportVideoEcpm(result.detail);
                    } else if (result.code == 1){
                        ToastUtils.show("视频播放异常，请稍后重试");
                    } else if (result.code == 5) {
                        ToastUtils.show("您当前观看视频达到上限");
                    } else if (result.code == 4) {
                        ToastUtils.show("今日机会已用完");
                    } else {
                        ToastUtils.show(R.string.video_load_failed);
                    }
                    loading = false;
                }
            });
        }
    }

    @Override
    public void onConfigReceived(RewardAdManager.RewardConfig config) {
        // A null or disabled config hides the entry and leaves the previous config and state as
        // they were.
        if (config == null || config.isDisabled()) {
            hideViews(this);
        } else {
            showViews(this);
            rewardConfig = config;
            // The old state is stopped before the switch even when the cache hands back the same
            // object; e.g. status 3 twice cancels the countdown, and show restarts it from a new
            // startTime.
            if (currentState != null) {
                currentState.stop();
            }
            currentState = getState(rewardConfig.getStatus());
            currentState.show();
        }
    }

    @Override
    public void onEcpmReceived(int coin, int tipPop) {
        // A positive tipPop opens the reward dialog with both values; otherwise a toast shows the
        // coin amount.
        if (tipPop > 0) {
            RewardDialogHelper.createRewardDialog(context, coin, tipPop);
        } else {
            ToastUtils.show(context.getString(R.string.walk_time_reward_receive_success, coin));
        }
    }

    @Override
    public void onNoReward() {
        ToastUtils.show(R.string.walk_time_reward_receive_failure);
    }

    /**
     * Creates a state on first request for a status and reuses it after that; e.g. statuses 7 and
     * 9 each get their own NextTimeState.
     */
    public AwardState getState(int status) {
        AwardState state = stateCache.get(status);
        if (state == null) {
            state = createState(status);
            stateCache.put(status, state);
        }
        return state;
    }

    // 1：金币奖励，2：视频奖励，3：倒计时，其余：已领取
    private AwardState createState(int status) {
        if (status == 1) {
            return new CoinState();
        } else if (status == 2) {
            return new VideoState();
        } else if (status == 3) {
            return new CountdownState();
        } else {
            return new NextTimeState();
        }
    }

    /**
     * isDestroyed exists only from API 17, so older devices check isFinishing alone; && binds
     * tighter than ||.
     */
    private boolean isActivityDestroyed(Context context) {
        if (!(context instanceof Activity)) {
            return true;
        }

        Activity activity = (Activity) context;
        return activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    /**
     * A null or empty argument list does nothing; each given view is made VISIBLE.
     */
    private void showViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as showViews but sets GONE, so hidden views take no layout space.
     */
    private void hideViews(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(GONE);
        }
    }
}
