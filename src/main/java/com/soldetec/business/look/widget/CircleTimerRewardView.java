/*
 * Composite reward-timer widget that inflates a layout holding a CircleTimerView ring, count, tips
 * and coin texts, and a packet image, and switches it between an available and an unavailable
 * look. setPacketStatus drives that switch. When available, it plays a one-shot animation in
 * animView, then reveals the packet image and tips and starts the scale animator from AnimUtils.
 * When unavailable, it restores the static image and the rounded translucent background and stops
 * that animator. The view is clickable only while available, and it registers itself as the ring's
 * progress callback during construction.
 */
package com.soldetec.business.look.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.anim.AnimUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.DrawableUtils;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.business.look.widget.CircleTimerView.TimerProgressCallback;

public class CircleTimerRewardView extends FrameLayout implements
        CircleTimerView.TimerProgressCallback {
    private Context context;
    private CircleTimerView timerView;
    private FrameLayout imageContainer;
    private TextView countText;
    private TextView tipsText;
    private TextView coinText;
    private ImageView packetImage;
    private Drawable imageBackground;
    private SimpleDraweeView animView;

    private ObjectAnimator packetAnimator;

    /**
     * Holds the listener passed to setTimerProgressListener; each call replaces the previous one,
     * and null is accepted.
     */
    private TimerProgressCallback progressListener;

    public CircleTimerRewardView(Context context) {
        this(context, null);
    }

    public CircleTimerRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs exactly once per instance whichever
     * constructor the layout inflater uses.
     */
    public CircleTimerRewardView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children to this FrameLayout, so the
        // findViewById lookups below must come after this call.
        inflate(context, R.layout.view_circle_timer_reward, this);
        countText = findViewById(R.id.txt_reward_count);
        tipsText = findViewById(R.id.txt_reward_tips);
        coinText = findViewById(R.id.txt_reward_coin);
        imageContainer = findViewById(R.id.fl_img);
        packetImage = findViewById(R.id.img_packet);
        timerView = findViewById(R.id.circle_timer_view);
        animView = findViewById(R.id.sdv_anim);

        //数量
        GradientDrawable countbackground = DrawableUtils.createRoundDrawable(
                com.soldetec.business.R.color.black, DensityUtils.dp2px(9), 128);
        countText.setBackground(countbackground);

        //红包背景
        imageBackground = DrawableUtils
                .createRoundDrawable(com.soldetec.business.R.color.black, (int) getResources().getDimension(R.dimen.reward_img_bg_radius) / 2, 128);
        // The drawable is kept in a field because the available branch of setPacketStatus clears
        // the container background and the unavailable branch puts this same instance back.
        imageContainer.setBackground(imageBackground);

        timerView.setOnTimerProgressCallback(this);
        // The view starts non-clickable and only setPacketStatus(true) makes it clickable.
        setClickable(false);
    }

    /**
     * available true enables clicks and starts the reveal animation; false disables clicks and
     * restores the static look. Repeated true calls reload the animation each time.
     */
    public void setPacketStatus(boolean available) {
        setClickable(available);
        if (available) {
            ImageLoader.loadAnimation(animView, R.drawable.video_timer_red_packet, 0,
                    new ImageLoader.LoadCallback() {
                        @Override
                        public void onFinish() {
                            animView.setVisibility(GONE);
                            packetImage.setVisibility(VISIBLE);
                            tipsText.setVisibility(VISIBLE);
                            // The animator is built once and reused on later reveals; the
                            // unavailable branch nulls it after cancelling, so the next reveal
                            // builds a fresh one.
                            if (null == packetAnimator) {
                                packetAnimator = AnimUtils.createAnimator(packetImage, 0.7F, 1F, 3F, 800L);
                            }
                            packetAnimator.start();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
            // These set the state shown while the one-shot animation plays: animView visible, the
            // packet hidden and already switched to the available drawable, so onFinish only has
            // to swap visibility.
            animView.setVisibility(VISIBLE);
            packetImage.setVisibility(GONE);
            packetImage.setImageResource(R.drawable.icon_reward_packet_arra);
            imageContainer.setBackground(null);
        } else {
            packetImage.setImageResource(R.drawable.icon_reward_packet_not_arra);
            tipsText.setVisibility(GONE);
            imageContainer.setBackground(imageBackground);
            // The animator is cancelled and dropped only while running; an animator that exists
            // but has stopped is kept for reuse.
            if (packetAnimator != null && packetAnimator.isRunning()) {
                packetAnimator.cancel();
                packetAnimator = null;
            }
        }
    }

    /**
     * Passes the full-circle time in milliseconds straight to the ring's animator.
     */
    public void setCircleDuration(long duration) {
        timerView.setCircleDuration(duration);
    }

    public void setTimerProgressListener(TimerProgressCallback callback) {
        progressListener = callback;
    }

    /**
     * Exposes the image container so callers can position or animate other views against it.
     */
    public FrameLayout getFlImg() {
        return imageContainer;
    }
}
