/*
 * Shows a bar for new users with a withdraw button and a countdown that survives pauses and
 * restarts. The remaining milliseconds are saved in PreferenceStore under a key suffixed with the
 * user id. show removes any previous bar and adds a fresh one only for new users whose withdraw
 * check reports true. Each view registers with ActivityMonitor at construction, so pauses save the
 * time and cancel the timer, and resumes rebuild the timer from the stored value. remainMillis is
 * static, so every instance and getCurrentRemainTime share one value, which the timer updates on
 * each tick.
 */
package com.soldetec.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.app.base.ActivityMonitor;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.main.navigation.NewUserRewardManager;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.DateHelper;

public class NewUserRewardView extends LinearLayout implements ActivityMonitor.LifecycleListener {
    private Context context;
    private TextView timeText;
    private CountDownTimer countDownTimer;
    /**
     * Static, so it outlives any single view and is shared by all instances; the click handler and
     * getCurrentRemainTime read it.
     */
    private static long remainMillis;

    public NewUserRewardView(Context context) {
        this(context, null);
    }

    public NewUserRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewUserRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Reported on every construction; the click handler reports the same id with "click".
        ActivityReporter.reportActivity("1000043", "page", "", "", "", "show");
        // saveAndRelease is the only place that unregisters, so each view added here needs to be
        // removed through it.
        ActivityMonitor.register(this);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.view_new_user_reward, this);
        setBackgroundColor(ContextCompat.getColor(context, com.soldetec.business.R.color.main_color));
        setOrientation(LinearLayout.HORIZONTAL);
        setClickable(true);

        timeText = (TextView) findViewById(R.id.tv_time);
        TextView withdrawText = (TextView) findViewById(R.id.tv_withdraw);
        withdrawText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While time remains, the button only shows a toast; the page opens once
                // remainMillis reaches 0.
                if (remainMillis > 0) {
                    ToastUtils.show(R.string.new_user_remind_withdraw_count_down);
                } else {
                    H5Navigator.openRankPage(NewUserRewardView.this.context);
                }
                ActivityReporter.reportActivity("1000043", "page", "", "", "", "click");
            }
        });

        restoreRemainTime();
    }

    private void startCountDown(long millis) {
        // Ticks every 1000 ms, and each tick stores the time left in remainMillis, so a pause
        // saves the value from the latest tick rather than the exact moment.
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                timeText.setText(context.getString(R.string.new_user_remind_withdraw, DateHelper.formatDuration(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                remainMillis = 0;
                timeText.setText(R.string.new_user_remind_withdraw_finish_time);
                // Writing 0 makes later restores show the finished text without starting a timer.
                PreferenceStore.putLong("new_user_reward_withdraw_remain_time" + AppConfig.getUserId(), 0L);
            }
        };
        countDownTimer.start();
    }

    private void restoreRemainTime() {
        // A user with no stored value starts from 60000 ms, one minute.
        remainMillis = PreferenceStore.getLong("new_user_reward_withdraw_remain_time" + AppConfig.getUserId(),
                60000L);
        if (remainMillis > 0) {
            startCountDown(remainMillis);
        } else {
            // No timer is created on this path, so countDownTimer stays null and each resume runs
            // this restore again, reading 0 once more.
            timeText.setText(R.string.new_user_remind_withdraw_finish_time);
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so resumeIfNeeded can tell that no timer is running.
            countDownTimer = null;
        }
    }

    private void saveAndRelease() {
        PreferenceStore.putLong("new_user_reward_withdraw_remain_time" + AppConfig.getUserId(), remainMillis);
        cancelTimer();
        ActivityMonitor.unregister(this);
    }

    private void resumeIfNeeded() {
        // A running timer is left alone, so repeated resumes do not stack timers.
        if (countDownTimer == null) {
            restoreRemainTime();
        }
    }

    /**
     * Unlike saveAndRelease, this keeps the ActivityMonitor registration, so the next resume can
     * restart the countdown.
     */
    private void pauseAndSave() {
        PreferenceStore.putLong("new_user_reward_withdraw_remain_time" + AppConfig.getUserId(), remainMillis);
        cancelTimer();
    }

    @Override
    public void onActivityResume(Activity activity) {
        resumeIfNeeded();
    }

    @Override
    public void onActivityPause(Activity activity) {
        pauseAndSave();
    }

    /**
     * 入口：展示新用户奖励 view 并按需启动倒计时。视图放在 frameLayout 内。
     */
    public static void show(final Activity activity, final FrameLayout frameLayout) {
        // Always clears the container first, even for users who are no longer new, so at most one
        // bar is shown.
        removeReward(frameLayout);

        if (!AppConfig.isNewUser()) {
            return;
        }

        // The view is added only inside the callback, and only when show is true.
        NewUserRewardManager.getInstance().checkWithdrawSuccess(new NewUserRewardManager.RewardStatusCallback() {
            @Override
            public void onResult(boolean show) {
                if (show) {
                    // The constructor reads the saved time and starts or finishes the countdown
                    // straight away.
                    NewUserRewardView view = new NewUserRewardView(activity);
                    frameLayout.addView(view);
                }
            }
        });
    }

    /**
     * 移除 view：保存剩余时间 → 取消倒计时 → 解绑生命周期 → 清空容器。
     */
    public static void removeReward(FrameLayout frameLayout) {
        NewUserRewardView existView = findRewardView(frameLayout);
        if (existView != null) {
            // Saving before removal keeps the countdown's progress for the next show.
            existView.saveAndRelease();
        }
        // Removes every child of the container, not only the reward view.
        frameLayout.removeAllViews();
    }

    /**
     * 读取缓存判定提现成功时，saveAndRelease 并清空容器。
     */
    public static void removeIfWithdrawSuccess(FrameLayout frameLayout) {
        NewUserRewardView existView = findRewardView(frameLayout);
        if (existView == null) {
            return;
        }
        // The flag is written by markWithdrawSuccess; without it the view stays in place.
        if (PreferenceStore.getBoolean("key_new_user_reward_withdraw_success" + AppConfig.getUserId(), false)) {
            existView.saveAndRelease();
            frameLayout.removeAllViews();
        }
    }

    /**
     * 标记提现成功，写入缓存。
     */
    public static void markWithdrawSuccess() {
        // Only writes the flag; a visible bar disappears only when removeIfWithdrawSuccess is
        // called afterwards.
        PreferenceStore.putBoolean("key_new_user_reward_withdraw_success" + AppConfig.getUserId(), true);
    }

    /**
     * 获取当前剩余时间（秒）。
     */
    public static long getCurrentRemainTime() {
        // Integer division truncates, so 59999 ms gives 59; the value is the last tick seen or
        // what the last restore read.
        return remainMillis / 1000;
    }

    private static NewUserRewardView findRewardView(FrameLayout frameLayout) {
        // Only the first child is examined; a reward view at any other index is not found.
        if (frameLayout.getChildCount() > 0) {
            View child = frameLayout.getChildAt(0);
            if (child instanceof NewUserRewardView) {
                return (NewUserRewardView) child;
            }
        }
        return null;
    }
}
