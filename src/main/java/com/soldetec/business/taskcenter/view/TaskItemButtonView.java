/*
 * Shows the action button for one task row. The label, background and animation come from the task
 * status: a pulsing claim button, done, a ticking countdown, or to-do. bindTask drops any pending
 * countdown from an earlier binding and redraws. Countdown ticks run on a main-looper Handler
 * aligned to whole seconds. For task id 21, download progress from UpdateManager replaces the
 * label. A click passes the ClickUtils throttle and then goes to TaskClickHandler. Its callback
 * writes the new time, progress and status into the bean and dispatches account event 58. Attach
 * and detach pause and resume the animation and the countdown.
 */
package com.soldetec.business.taskcenter.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.taskcenter.bean.TaskCenterItemBean;
import com.soldetec.business.taskcenter.callback.OnItemSelectedListener;
import com.soldetec.business.taskcenter.sign.TaskAnimator;
import com.soldetec.business.taskcenter.sign.TaskClickHandler;
import com.soldetec.business.update.manager.UpdateManager;
import com.soldetec.business.update.manager.UpdateProgressListener;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.util.NumberUtils;

public class TaskItemButtonView extends FrameLayout implements View.OnClickListener {

    private TextView buttonText;
    private TaskCenterItemBean taskItem;
    private AnimatorSet animatorSet;
    /**
     * Seconds until lastTaskTime. refreshButton sets it, and countdownTask lowers it by one each
     * tick.
     */
    private long remainingSeconds;
    private Activity activity;
    /**
     * Bound to the main looper, so countdownTask can update views directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Nothing happens once the count reaches zero, so a stray tick after expiry does
            // nothing.
            if (remainingSeconds > 0) {
                remainingSeconds--;

                if (remainingSeconds <= 0) {
                    // On expiry the status becomes 0, and the redraw turns the button into "去完成".
                    taskItem.setStatus(0);
                    refreshButton();
                } else {
                    buttonText.setText(DateHelper.formatCountdown(remainingSeconds));
                    // The task is posted again only while time remains, so the chain of ticks ends
                    // at zero.
                    scheduleCountdown();
                }
            }
        }
    };


    public TaskItemButtonView(Context context) {
        super(context);
        initView(context);
    }

    public TaskItemButtonView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The view must be created with an Activity context; any other context fails this cast.
        activity = (Activity) context;
        inflate(context, R.layout.task_item_button, this);
        buttonText = findViewById(R.id.tv_do_task);
    }


    /***
     * 绑定任务数据
     * @param task
     */
    public void bindTask(TaskCenterItemBean task) {
        this.taskItem = task;
        // Removes any countdown tick left from a task previously bound to this view. Without this,
        // a reused view could tick for the wrong item.
        handler.removeCallbacksAndMessages(null);
        refreshButton();

        setOnClickListener(this);
    }

    /***
     * 根据当前任务状态，设置按钮显示效果
     */
    private void refreshButton() {
        // White is the default text colour. The countdown and to-do branches override it.
        buttonText.setTextColor(activity.getResources().getColor(com.soldetec.business.R.color.white));
        if (taskItem.getStatus() == 1) { // 去领取
            stopAnimator();
            buttonText.setText("去领取");
            animatorSet = TaskAnimator.startPulse(this);
            buttonText.setBackgroundResource(R.drawable.task_button_get_bg);
        } else {
            stopAnimator();
            // lastTaskTime is an absolute time in milliseconds. For example, 90500 ms ahead gives
            // 90 s, because the division truncates, and past times are clamped to 0.
            remainingSeconds = (taskItem.getLastTaskTime() - System.currentTimeMillis()) / 1000;
            if (remainingSeconds < 0) remainingSeconds = 0;
            // Statuses 2 and 3 are both shown as done.
            if (taskItem.getStatus() == 2 || taskItem.getStatus() == 3) { // 已完成
                buttonText.setText("已完成");
                buttonText.setBackgroundResource(R.drawable.task_button_gray_bg);
            } else if (taskItem.getStatus() == 4 && remainingSeconds > 0) { //显示时间的处理
                buttonText.setBackgroundResource(R.drawable.task_button_gray_bg);
                buttonText.setText(DateHelper.formatCountdown(remainingSeconds));
                scheduleCountdown();
                buttonText.setTextColor(activity.getResources().getColor(R.color.task_center_button_time_txt));
            } else {
                //未完成，去完成
                buttonText.setTextColor(activity.getResources().getColor(R.color.task_center_head_txt));
                buttonText.setText("去完成");
                buttonText.setBackgroundResource(R.drawable.task_button_do_bg);

            }
            // For task id 21, each non-claim redraw registers the progress listener and stores the
            // current version code under a key that includes the user id.
            if(NumberUtils.parseInt(taskItem.getId())== 21 ){ // 升级任务
                UpdateManager.getInstance().addProgressListener(progressListener);
                int appVerNum = NumberUtils.parseVersionCode(AppConfig.getAppVersion());  // version_name
                PreferenceStore.putInt("key_app_update_ver_task_cache" + AppConfig.getUserId(), appVerNum); // 缓存当前版本号
            }
        }
    }


    private void scheduleCountdown() {
        // 计算到下一个整秒的延迟
        long now = SystemClock.uptimeMillis();
        // Waits until the next whole second of uptime; for example, now = 12345 posts at 13000.
        // The uptime clock is used because postAtTime expects uptimeMillis.
        long nextMillis = now + ((1000 - now % 1000));
        handler.postAtTime(countdownTask, nextMillis);
    }


    public void stopAnimator() {
        if (animatorSet != null) {
            // The reference is kept after cancelling. refreshButton and resumeAnimator replace it
            // when they pulse again.
            animatorSet.cancel();
        }
    }

    private void resumeAnimator() {
        if (taskItem == null) {
            return;
        }
        // Only the claim state pulses. Other states keep the animation stopped.
        if (taskItem.getStatus() == 1) {
            stopAnimator();
            animatorSet = TaskAnimator.startPulse(this);
        }
    }


    /***
     * 升级任务进度处理
     */
    private UpdateProgressListener progressListener = new UpdateProgressListener() {
        @Override
        public void onProgress(int value) {
            // Each progress update turns the button grey and shows the percentage; for example, 42
            // gives "42%".
            buttonText.setBackgroundResource(R.drawable.task_button_gray_bg);
            buttonText.setText(value + "%");
            buttonText.setTextColor(activity.getResources().getColor(R.color.task_center_button_time_txt));
        }

        @Override
        public void onDownloadStart() {
        }

        @Override
        public void onInstall() {

        }

        @Override
        public void onCancel() {

        }
    };

    private void updateProgress(int num, int finish) {
        // If num is greater than finish, the task is not complete. A positive time starts a
        // cooldown of that many seconds (time 60 sets lastTaskTime one minute ahead); otherwise it
        // returns to to-do. Otherwise the status becomes 2. The view is not redrawn here; only
        // event 58 is dispatched.
        if (num > finish) {
            if (taskItem.getTime() > 0) {
                taskItem.setStatus(4);
                taskItem.setLastTaskTime(taskItem.getTime() * 1000 + System.currentTimeMillis());
            } else {
                taskItem.setStatus(0);
            }
        } else {
            taskItem.setStatus(2);
        }
        taskItem.setFinish(finish);
        taskItem.setNum(num);
        AccountEventDispatcher.getInstance().dispatch(58);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAnimator();
        // On reattach, the pending tick is dropped and the countdown is recomputed from the wall
        // clock, so time spent detached is counted. If the time has run out, refreshButton has
        // already drawn "去完成", and the status is then set to 0 to match.
        if (taskItem != null && taskItem.getStatus() == 4) {
            handler.removeCallbacks(countdownTask);
            refreshButton();
            if (remainingSeconds == 0) {
                taskItem.setStatus(0);
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimator();
        // No ticks are posted while detached. onAttachedToWindow recomputes the countdown instead.
        handler.removeCallbacks(countdownTask);
        if (taskItem != null && NumberUtils.parseInt(taskItem.getId()) == 21) {
            //取消升级任务的监听
            UpdateManager.getInstance().removeProgressListener();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickUtils rejects as too frequent are dropped.
        if (!ClickUtils.isClickAllowed()) {
            return;
        }
        //任务中心
        TaskClickHandler.handleClick(this, taskItem, activity, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int num, int finish, int time, String url) {
                // The time is stored first because updateProgress reads getTime() to set the
                // cooldown.
                taskItem.setTime(time);
                updateProgress(num, finish);
            }
        });
    }


}
