/*
 * Shows a floating coin entry that drifts around the screen and turns a watched reward video into
 * a claimed packet. updatePacket reads the packet status and then does one of three things: it
 * hides the view, waits out a cooldown, or shows the coin amount over a downloaded background. A
 * click opens the video, and a successful result is claimed through claimPacket. The claim
 * response is shown in a reward dialog, whose result is fed back into updatePacket. currentPacket
 * is the state every step reads, and refreshRunnable, posted on the main handler, fetches the list
 * again after a cooldown.
 */
package com.soldetec.business.walk.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardVideoCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.common.user.UserManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.manager.RewardApi;
import com.soldetec.common.font.FontManager;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardCallback;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.utils.MainHandler;
import com.soldetec.lib.common.util.NumberUtils;
import com.soldetec.lib.common.image.BitmapLoadListener;
import com.soldetec.lib.common.image.ImageLoader2;

import java.util.List;

/**
 * 悬浮红包入口，点击后看视频领取
 */
public class FloatRedPacketView extends AppCompatTextView {

    private Context context;
    /**
     * Built once in initView and never replaced; show, hide, pause and release all act on this one
     * set.
     */
    private AnimatorSet animatorSet;
    /**
     * Packet the entry currently stands for; null after reset or when a claim fails, which makes
     * clicks and pending refreshes do nothing.
     */
    private RewardApi.RewardInfo currentPacket;
    /**
     * URL of the last background that loaded successfully, so a failed load is tried again on the
     * next update.
     */
    private String imageUrl;

    public FloatRedPacketView(Context context) {
        this(context, null);
    }

    public FloatRedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FloatRedPacketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        setTypeface(FontManager.getInstance().getTypeface());
    }

    public void updatePacket(final RewardApi.RewardInfo rewardInfo) {
        // Computed before currentPacket changes; it compares only against imageUrl, so a packet
        // with the same URL skips the download.
        boolean newImage = isNewImage(rewardInfo);
        currentPacket = rewardInfo;
        //没有新的，则移除
        if (currentPacket == null) {
            hideView();
            //状态为0或3时不显示
        } else if (currentPacket.getStatus() != 3 && currentPacket.getStatus() != 0) {
            //当前是冷却中，倒计时结束后重新拉取
            if (currentPacket.getStatus() == 2) {
                hideView();
                // Countdown is in seconds, so a countdown of 30 schedules the refresh 30000 ms
                // later; when it fires, refreshRunnable calls updatePacket again with fresh data.
                MainHandler.getInstance().postDelayed(refreshRunnable, currentPacket.getCountdown() * 1000);
                //可以抢红包,更新UI
            } else {
                // Any status other than 0, 2 or 3 reaches here, and each such update reports one
                // show event.
                ActivityReporter.reportActivity(getSlotId(currentPacket.getSequence()),
                    "entry",
                    "",
                    "",
                    "",
                    "show");
                if (newImage) {
                    ImageLoader2.loadImage(context, rewardInfo.getUrl(), new BitmapLoadListener() {
                        @Override
                        public void onLoadFinish(Bitmap bmp) {
                            FloatRedPacketView.this.setBackground(new BitmapDrawable(
                                context.getResources(),
                                bmp));
                            // Recorded only inside the success callback; onLoadFail leaves it
                            // unchanged, so the next update with this URL downloads the image
                            // again.
                            imageUrl = rewardInfo.getUrl();
                        }

                        @Override
                        public void onLoadFail() {
                        }
                    });
                }
                // The text is set and the view shown right away, before the background image
                // finishes loading.
                setText(String.valueOf(rewardInfo.getCoin()));
                showView();
            }
        } else {
            hideView();
        }
    }

    private boolean isNewImage(final RewardApi.RewardInfo rewardInfo) {
        if (rewardInfo == null || TextUtils.isEmpty(rewardInfo.getUrl())) {
            return false;
        }
        //如果图片变化了，就重新加载图片
        return !TextUtils.equals(imageUrl, rewardInfo.getUrl());
    }

    private void initView() {
        animatorSet = createAnimator();
        hideView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled only when ClickUtils.isFastClick returns true.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                if (currentPacket != null) {
                    openRewardVideo();
                    ActivityReporter.reportActivity(getSlotId(currentPacket.getSequence()),
                        "entry",
                        "",
                        "",
                        "",
                        "click");
                }

            }
        });
    }

    private void showView() {
        setVisibility(View.VISIBLE);
        // Resumes a paused set rather than restarting it, so the drift continues from where it
        // stopped.
        startAnimation();
    }

    private void hideView() {
        setVisibility(GONE);
        // Hiding also pauses the drift so a gone view does not keep animating.
        pauseAnimation();
    }

    public void reset() {
        // Drops any pending cooldown refresh so it cannot bring back a packet after reset.
        MainHandler.getInstance().removeCallbacks(refreshRunnable);
        hideView();
        currentPacket = null;
    }

    public void onResume() {
        // Only status 1 resumes the drift, even though updatePacket shows the entry for other
        // statuses as well.
        if (currentPacket != null && currentPacket.getStatus() == 1) {
            startAnimation();
        }
    }

    public void onPause() {
        pauseAnimation();
    }

    /**
     * Cancels the animation and the pending refresh but leaves the visibility and currentPacket as
     * they are.
     */
    public void release() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        MainHandler.getInstance().removeCallbacks(refreshRunnable);
    }

    private void pauseAnimation() {
        // AnimatorSet.pause exists only from KitKat; on older versions the set is cancelled
        // instead, and startAnimation then starts it over because isStarted is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animatorSet.isRunning()) {
                animatorSet.pause();
            }
        } else {
            if (animatorSet.isStarted()) {
                animatorSet.cancel();
            }
        }
    }

    private void startAnimation() {
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (animatorSet.isPaused()) {
                    animatorSet.resume();
                }
            }
        }
    }

    private AnimatorSet createAnimator() {

        // The view tag must hold a number, usually from android:tag in XML, because it is read
        // during construction; it offsets the range and the start delay so several entries move
        // apart.
        final int tagSize = NumberUtils.parseInt(getTag().toString());
        final int maxX = DensityUtils.dp2px(30);
        final int maxY = DensityUtils.dp2px(40);
        // With tagSize 2, endX is dp2px(30) + 6 px and endY is dp2px(40) + 12 px, and the start
        // delay is 1600 ms.
        final float endX = maxX + tagSize * 3;
        final float endY = maxY + tagSize * 6;
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX",
            -endX,
            endX,
            -endX);
        translationX.setDuration(6000);
        translationX.setRepeatCount(-1);
        translationX.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY",
            -endY,
            endY,
            -endY);

        // Places the view at the first keyframe so it does not jump when the delayed animation
        // begins.
        setTranslationX(-endX);
        setTranslationY(-endY);
        // The Y cycle is 5500 ms against 6000 ms for X, so the two axes drift out of phase and the
        // path keeps changing.
        translationY.setDuration(5500);
        translationY.setRepeatCount(-1);
        translationY.setRepeatMode(ObjectAnimator.REVERSE);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY);
        animatorSet.setStartDelay(tagSize * 800);
        return animatorSet;
    }

    /**
     * 打开视频，当看完回调时领取
     */
    private void openRewardVideo() {
        // Runs only while the context is an Activity that has not finished; otherwise the click
        // does nothing.
        if (context instanceof Activity && !ActivityUtils.isFinished((Activity) context)) {
            RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideohbfdhb", "bighbfdhb", new RewardVideoCallback() {
                @Override
                public void onResult(AdResult adResult) {
                    // Code 0 is the only case that claims, and the ad's detail string is passed on
                    // to the claim request.
                    if (adResult.code == 0) {
                        claimPacket(adResult.detail);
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
            });
        }
    }

    private void claimPacket(final String detail) {
        if (currentPacket == null)
            return;
        // Claims by the packet's sequence number, so the server response decides which packet was
        // taken.
        RewardApi.claimReward(currentPacket.getSequence(), detail,
            new RewardApi.RewardCallback() {
                @Override
                public void onSuccess(RewardApi.RewardInfo rewardInfo, int adType) {
                    showRewardDialog(rewardInfo, adType);
                }

                @Override
                public void onFail(int code) {
                    // A 401 keeps the entry visible so the user can try again, while 403 and every
                    // other code hide it through updatePacket(null).
                    if (code == 401) {
                        ToastUtils.show(R.string.bad_net_work);
                    } else if (code == 403) {
                        updatePacket(null);
                        ToastUtils.show(R.string.float_red_packet_had_received);
                    } else {
                        updatePacket(null);
                    }
                }
            });
    }

    private void showRewardDialog(final RewardApi.RewardInfo rewardInfo, final int adType) {
        if (context instanceof Activity && !ActivityUtils.isFinished((Activity) context)) {
            RewardRequest request = new RewardRequest();
            request.gameType = "bighbfdhb";
            request.fullScreen = true;
            request.coin = rewardInfo.getCoin();
            request.type = adType;
            request.userId = UserManager.getInstance().getUserId();
            request.deviceId = UserManager.getInstance().getDeviceId();
            request.dismissable = true;
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setPgtype("bignormal");
            sceneInfo.setSlotType(QAZConstants.SLOT_TYPE_FEED);
            RewardAdLoader.showSceneAd(context, sceneInfo, true, request, new RewardCallback() {
                @Override
                public void onRewardResult(AdResult adResult) {
                    // The packet returned by the claim drives the next state; for example, status
                    // 2 hides the entry and schedules a refresh.
                    updatePacket(rewardInfo);
                }

                @Override
                public void onClosed() {

                }

            });
        }
    }

    /**
     * Sequence 1 and 2 each have their own report id; every other sequence shares the third.
     */
    private String getSlotId(int sequence) {
        if (sequence == 1) {
            return "1000034";
        } else if (sequence == 2) {
            return "1000035";
        } else {
            return "1000036";
        }
    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            RewardApi.requestRedBags(new RewardApi.RedBagListCallback() {
                @Override
                public void onRedBagsLoaded(List<RewardApi.RewardInfo> rewardInfos) {
                    // Ignores results after reset, and only the returned packet whose sequence
                    // matches the current one is applied.
                    if (currentPacket == null || rewardInfos.isEmpty()) {
                        return;
                    }
                    for (RewardApi.RewardInfo rewardInfo : rewardInfos) {
                        if (rewardInfo.getSequence() == currentPacket.getSequence()) {
                            updatePacket(rewardInfo);
                        }
                    }
                }
            });
        }
    };
}
