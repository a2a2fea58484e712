/*
 * Shows the small label above one sign-in grid cell. bind() stores the item and redraws, and
 * attaching to a window redraws again, so a recycled cell restores its label and animation.
 * refresh() picks the new-user or the normal rules. Each branch sets the text and visibility and
 * starts or stops a floating animation from TaskAnimator. toastAnimator keeps the current
 * animation so it can be cancelled before a new one starts, and again on detach.
 */
package com.soldetec.business.taskcenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.sign.SignHelper;
import com.soldetec.business.taskcenter.sign.TaskAnimator;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

//签到子项的按钮
public class TaskHeadToastButtonView extends RelativeLayout {

    private TextView toastText;
    private ObjectAnimator toastAnimator;
    /**
     * Null until bind() is called. refresh() returns early while it is null, so attaching to a
     * window before bind has no effect.
     */
    private TaskCenterSignItemBean signItem;
    private RelativeLayout toastRoot;


    public TaskHeadToastButtonView(Context context) {
        super(context);
        initView(context);
    }

    public TaskHeadToastButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.task_head_toast_button, this);
        toastText = findViewById(R.id.tv_coin_toast);
        toastRoot = findViewById(R.id.rl_toast_root);
    }


    /***
     * 绑定数据
     * @param signItemBean
     */
    public void bind(TaskCenterSignItemBean signItemBean){
        this.signItem=signItemBean;
        refresh();
    }

    private void refresh() {
        if(signItem==null){
            return;
        }
        // The background and the item's own toast message are reset on every refresh. The branches
        // below may then overwrite the text.
        toastRoot.setBackgroundResource(R.drawable.task_toast_bg);
        toastText.setText(signItem.getToastMsg());
        if (signItem.isNewUser7dSign() ) {
                showNewUserToast();

        } else {
            showNormalToast();
        }
    }

    /***
     * toast 文案
     */
    private void showNormalToast(){
        // Type 6 on today's date means the reward can be claimed now, so the label floats.
        if (signItem.getLocalSignType() == 6 && SignHelper.isToday(signItem.getDate())) {
            //满足金币领取条件
            if (toastAnimator != null) {
                // The offset is cleared before the old animation is cancelled, so the new float
                // starts from the resting position.
                setTranslationX(0);
                setTranslationY(0);
                toastAnimator.cancel();
            }
            // With a positive extra rate the label shows the multiplied reward; for example,
            // rewardnum "10" at rate 3 shows "+30". With rate 0 the item's toast message is kept.
            if (signItem.getExtrarate() > 0 ) {
                int toastNum = signItem.getExtrarate() * NumberUtils.parseInt(signItem.getRewardnum());
                toastText.setText("+" + toastNum);
            }
            toastAnimator = TaskAnimator.startFloating(this);
            setVisibility(VISIBLE);
        } else if ((signItem.getLocalSignType() == 8 || signItem.getLocalSignType() == 9)
                && SignHelper.isToday(signItem.getDate()) ) {
            // 特殊处理 boxType = 8 和 9 天数的数据
            if (toastAnimator != null) {
                setTranslationX(0);
                setTranslationY(0);
                toastAnimator.cancel();
            }
            // Types 8 and 9 dated today use the same floating animation but a fixed "可翻倍" label.
            toastText.setText("可翻倍");
            toastAnimator = TaskAnimator.startFloating(this);
            setVisibility(VISIBLE);
        } else if (signItem.getLocalSignType()==7) {
            // 宝箱特殊处理，boxType = 7 的数据
            stopAnimator();
            setVisibility(VISIBLE);
            toastText.setText("宝箱");
        } else {// 其他类型不显示
            stopAnimator();
            // INVISIBLE keeps the label's space in the layout, so the cell size does not change.
            setVisibility(INVISIBLE);
        }
    }

    private void showNewUserToast() {
        if (signItem.getLocalSignType() == 6 &&
                SignHelper.isToday(signItem.getDate())) {
            //满足金币领取条件
            if (toastAnimator != null) {
                setTranslationX(0);
                setTranslationY(0);
                toastAnimator.cancel();
            }
            int newUserDay = signItem.getDay();
            // Days 2, 4 and 7 show cash: rewardnum divided by 10000; for example, "5000" gives
            // "+0.5元".
            if (newUserDay == 2 || newUserDay == 4 || newUserDay==7) {
                double start = NumberUtils.parseDouble(signItem.getRewardnum()) / 10000.0;
                toastText.setText("+" + start + "元");
            } else {
                toastText.setText("可领取");
            }
            toastAnimator = TaskAnimator.startFloating(this);

            setVisibility(VISIBLE);
        } else {
            // Not claimable today, so there is no animation. Only days 2, 4 and 7 still show their
            // amount.
            stopAnimator();
            // 特殊处理 2.4.7天
            int newUserDay = signItem.getDay();
            if (newUserDay == 2 || newUserDay == 4 || newUserDay==7) {
                double start = NumberUtils.parseDouble(signItem.getRewardnum()) / 10000.0;
                toastText.setText("+" + start+"元");
                setVisibility(VISIBLE);
            } else {
                setVisibility(INVISIBLE);

            }
        }
    }


    /**
     * Cancels the animation and then clears its offset. The toastAnimator reference is kept, and
     * later branches test it before cancelling.
     */
    public void stopAnimator() {
        if (toastAnimator != null) {
            toastAnimator.cancel();
            setTranslationX(0);
            setTranslationY(0);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the floating while the view is off screen. onAttachedToWindow restarts it through
        // refresh().
        stopAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }
}
