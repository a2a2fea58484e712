/*
 * A full-screen dialog waits for a shake on the accelerometer, then loads a reward video. When the
 * video pays out, it asks the bubble manager for the reward and hands the amounts to the feed
 * reward flow. The sensor listener is registered during construction and removed on the first
 * shake and on detach. It is added again only after video code 1 or an unlisted code, and only if
 * the dialog has not been detached. create builds the dialog and binds the bubble whose remaining
 * count is shown and which is removed once the reward arrives. The context must be an Activity.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.manager.RedPacketBubbleManager;
import com.soldetec.common.anim.AnimUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.DrawableUtils;

/**
 * <b>region: 摇一摇领取红包弹窗</b><br>
 */

public class ShakeRewardDialog extends BasePrefaceDialog implements SensorEventListener, View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private ImageView closeImage;
    private ImageView redPacketImage;
    private TextView todayTipsText;
    private RelativeLayout packetLayout;

    private SensorManager sensorManager;
    private RedPacketBubbleBean bean;
    /**
     * Set once the window detaches, so later video callbacks can no longer register the sensor
     * listener.
     */
    private boolean detached;

    /**
     * initView runs before setFullScreen, so the sensor is already listening before show is
     * called.
     */
    public ShakeRewardDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        initView(context);
        setFullScreen();
    }

    public static ShakeRewardDialog create(Context context, RedPacketBubbleBean bean) {
        ShakeRewardDialog dialog = new ShakeRewardDialog(context);
        dialog.bindBean(bean);
        return dialog;
    }

    private void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        View contentView = this.inflater.inflate(R.layout.dialog_shake_reward, null);
        setContentView(contentView);
        contentLayout = contentView.findViewById(com.soldetec.business.R.id.ll_content);
        closeImage = contentView.findViewById(R.id.img_close);
        redPacketImage = contentView.findViewById(R.id.img_red_packet);
        shadowImage = contentView.findViewById(R.id.img_shadow);
        todayTipsText = contentView.findViewById(R.id.txt_shake_today_tips);
        packetLayout = contentView.findViewById(R.id.rl_packet);
        // The white background with 10dp corners is drawn in code, converted to pixels for the
        // current density.
        GradientDrawable drawableBg = DrawableUtils.createRoundRectDrawable(Color.parseColor("#FFFFFF"), DensityUtils.dp2px(10));
        contentLayout.setBackground(drawableBg);

        // Both animations start here at construction time, before the dialog is shown.
        AnimUtils.createScaleAnimator(packetLayout, 0.7f, 1f, 5f, 800L).start();
        startScaleAnimation();
        closeImage.setOnClickListener(this);
        registerSensor();
    }


    private void setFullScreen() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * A null bean is ignored, which leaves the layout's tip text and a null bean. Otherwise the
     * today tip is filled with the bean's remaining times through the format string.
     */
    public void bindBean(RedPacketBubbleBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        todayTipsText.setText(String.format(context.getResources().getString(R.string.shake_dialog_today_tips), bean.getLeft_times()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            dismiss();
            return;
        }
    }

    /**
     * Listens at the UI rate. The detached check stops a late video callback from adding a
     * listener to a dialog that is already gone.
     */
    private void registerSensor() {
        if (detached) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this,sensor,sensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The three values are acceleration in m/s² including gravity. Any axis above 30 in either
        // direction counts as a shake, so resting gravity alone (about 9.8) never triggers it.
        float[] values = event.values;
        float w = values[0];
        float x = values[1];
        float y = values[2];
        float adS = 30;
        boolean flag = false;
        if (Math.abs(w) > adS || Math.abs(x)>adS || Math.abs(y) > adS){
            flag = true;
        }

        if (flag){
            // Unregistering first means one shake starts only one video load; the listener returns
            // only through the retry branches below.
            sensorManager.unregisterListener(this);
            ActivityReporter.reportActivity("1010122", "entry", "click");
            // The context is cast to Activity here, so a non-Activity context fails at this point.
            RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideoyyy", "bigyyy", new RewardCallback() {
                @Override
                public void onResult(AdResult result) {
                    // Code 0 claims the reward, using the result detail as the scene. Code 1 and
                    // any unlisted code re-arm the shake and show a toast. Codes 4 and 5 only show
                    // a toast and leave the sensor off.
                    if (result.code == 0) {
                        fetchReward(result.detail);
                    } else if (result.code == 1) {
                        registerSensor();
                        ToastUtils.show("\u89c6\u9891\u64ad\u653e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    } else if (result.code == 5) {
                        ToastUtils.show("\u60a8\u5f53\u524d\u89c2\u770b\u89c6\u9891\u8fbe\u5230\u4e0a\u9650");
                    } else if (result.code == 4) {
                        ToastUtils.show("\u4eca\u65e5\u673a\u4f1a\u5df2\u7528\u5b8c");
                    } else {
                        registerSensor();
                        ToastUtils.show("\u89c6\u9891\u4e0d\u89c1\u4e86\uff0c\u8bf7\u4e0b\u6b21\u518d\u8bd5");
                    }
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Asks the bubble manager for the shake reward. On success the bubble is removed before the
     * activity check, so it is gone even when the screen was destroyed and nothing more is shown.
     */
    private void fetchReward(String scene) {
        RedPacketBubbleManager.getInstance().requestShakeReward(scene, new RedPacketBubbleManager.RewardListener() {
            @Override
            public void onReward(int gold, int money) {
                RedPacketBubbleManager.getInstance().removeBubble(bean);

                if (context instanceof Activity && ActivityUtils.isActivityDestroyed((Activity) context)) {
                    return;
                }
                // The dialog closes before the reward flow starts. The request carries gold as
                // coin and money as dogFood, sets closeOnFinish and showRewardDialog, and is sent
                // with no callback.
                dismiss();

                RewardRequest requestGold = new RewardRequest();
                requestGold.coin = gold;
                requestGold.dogFood = money;
                requestGold.userId = GoldInfoManager.getInstance().getUserId();
                requestGold.accountId = GoldInfoManager.getInstance().getAccountId();
                requestGold.gameType = "bigyyy";
                requestGold.closeOnFinish = true;
                requestGold.showRewardDialog = true;
                RewardAdLoader.showFeedReward(context, requestGold, null);
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // detached is set before unregistering, so registerSensor cannot add the listener again
        // afterwards.
        detached = true;
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void show() {
        // The show event is reported on every show call.
        super.show();
        ActivityReporter.reportActivity("1010122", "entry","show");
    }

    private ImageView shadowImage;
    /**
     * Pulses only the shadow's width. The keyframes alternate between full scale and 0.7 every
     * tenth of the cycle, which gives five shrink-and-return beats in each 800 ms run (one per 160
     * ms). The run restarts forever.
     */
    private void startScaleAnimation() {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.7f),
                Keyframe.ofFloat(0.2f, 1f),
                Keyframe.ofFloat(0.3f, 0.7f),
                Keyframe.ofFloat(0.4f, 1f),
                Keyframe.ofFloat(0.5f, 0.7f),
                Keyframe.ofFloat(0.6f, 1f),
                Keyframe.ofFloat(0.7f, 0.7f),
                Keyframe.ofFloat(0.8f, 1f),
                Keyframe.ofFloat(0.9f, 0.7f),
                Keyframe.ofFloat(1f, 1f)
        );
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(shadowImage, scaleX);
        scaleAnimator.setDuration(800);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.start();
    }
}
