/*
 * Fetches red-packet bubbles from the server and keeps two lists: the full server list, and a
 * queue of bubbles still to show. The bubble on screen is always the head of that queue.
 * showBubble puts the head on a BubbleView. A click on it opens the dialog for its type, drops the
 * head and calls showBubble again. When the queue runs empty it is refilled from the full list, so
 * the bubbles cycle. requestBubbles also starts a countdown for "lucky" bubbles that ticks to a
 * CountdownListener. The reward calls send type-specific parameters and report coin and supc to a
 * RewardListener.
 */
package com.soldetec.business.walk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.view.BubbleView;
import com.soldetec.common.view.widget.dialog.rewarddialog.RedPacketDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.RedPacketRewardDialog;
import com.soldetec.common.view.widget.dialog.rewarddialog.ShakeRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketBubbleManager {

    public static volatile RedPacketBubbleManager instance;

    /**
     * Last list parsed from the server; null until the first successful fetch and again after
     * clearBubbles.
     */
    private List<RedPacketBubbleBean> bubbleList;
    /**
     * Created lazily by showBubble, so requestBubbles can only refresh it after the first
     * showBubble call.
     */
    private List<RedPacketBubbleBean> pendingBubbles; // 待展示气泡列表

    /**
     * Blocks overlapping fetches; reset after every success or failure callback, including parse
     * errors, because the reset sits after the try block.
     */
    private boolean requesting;

    private CountdownListener countdownListener;
    /**
     * Starts as countdown seconds × 1000 and then holds the value from the latest onTick, so a
     * view attached mid-countdown can read the remaining time.
     */
    private long countdownMillis;
    private CountDownTimer countdownTimer;

    private RedPacketBubbleManager() {
    }

    public static RedPacketBubbleManager getInstance() {
        if (instance == null) {
            synchronized (RedPacketBubbleManager.class) {
                if (instance == null) {
                    instance = new RedPacketBubbleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取气泡列表
     */
    public void requestBubbles() {
        // A second call while a fetch is in flight is ignored, not queued.
        if (requesting) {
            return;
        }

        requesting = true;

        Map<String, String> param = new HashMap<>();
        param.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiUrls.bubbleRedbagUrl, param, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);

                        // Only code "0" with a data object replaces the lists; any other response
                        // leaves the previous bubbles in place.
                        if ("0".equals(object.optString("code"))) {
                            object = object.optJSONObject("data");

                            if (object != null) {
                                // The parsed list is null-checked below before it is copied into
                                // the queue.
                                bubbleList = JsonUtils.parseList(object.optString("bubble_redbag_list"), RedPacketBubbleBean.class);

                                // The queue is replaced wholesale, so the next showBubble starts
                                // from the first bubble of the new list, while the view keeps its
                                // current bubble until then.
                                if (pendingBubbles != null) {
                                    pendingBubbles.clear();

                                    if (bubbleList != null) {
                                        pendingBubbles.addAll(bubbleList);
                                    }
                                }

                                // Runs even for an empty list, in which case it finds no lucky
                                // bubble and starts nothing.
                                startCountdown();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                requesting = false;
            }

            @Override
            public void onFailure(String errorMsg) {
                requesting = false;
            }
        });
    }

    /**
     * 摇一摇红包领奖
     */
    public void requestShakeReward(String ecpmInfo, RewardListener rewardListener) {
        // Shake rewards send neither double_status nor position.
        requestReward("shake", null, null, ecpmInfo, rewardListener);
    }

    /**
     * 幸运红包领奖
     *
     * @param doubleReward 是否双倍领取
     */
    public void requestLuckyReward(String ecpmInfo, boolean doubleReward, RewardListener rewardListener) {
        // Sends double_status "1" when doubling is requested, "0" otherwise.
        requestReward("lucky", doubleReward ? "1" : "0", null, ecpmInfo, rewardListener);
    }

    /**
     * 拆红包领奖
     *
     * @param position 位置
     */
    public void requestDismantleReward(String ecpmInfo, int position, RewardListener rewardListener) {
        requestReward("dismantle", null, String.valueOf(position), ecpmInfo, rewardListener);
    }

    /**
     * Builds the request so that only "lucky" adds double_status and only "dismantle" adds
     * position, and drops ecpm_info when it is empty. Example: requestDismantleReward(info, 2, l)
     * sends type=dismantle, position="2" and ecpm_info=info.
     */
    private void requestReward(String type, String doubleStatus, String position, String ecpmInfo, RewardListener rewardListener) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppConfig.getLoginToken());
        map.put("type", type);

        if ("lucky".equals(type)) {
            map.put("double_status", doubleStatus);
        }

        if ("dismantle".equals(type)) {
            map.put("position", position);
        }

        if (!TextUtils.isEmpty(ecpmInfo)) {
            map.put("ecpm_info", ecpmInfo);
        }

        HttpClient.request(ApiUrls.bubbleRedbagCoinUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                boolean success = false;
                String msg = "";
                int coin = 0, supc = 0;

                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        msg = object.optString("message");
                        // message and supc are read from the top level, not from data; the message
                        // is used as the toast on failure.
                        supc = object.optInt("supc");

                        if ("0".equals(object.optString("code"))) {
                            object = object.optJSONObject("data");

                            // Success needs both code "0" and a data object. Otherwise the server
                            // message, possibly empty, is shown and onFail is called.
                            if (object != null) {
                                success = true;
                                coin = object.optInt("coin");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (rewardListener != null) {
                    if (success) {
                        rewardListener.onReward(coin, supc);
                    } else {
                        ToastUtils.show(msg);
                        rewardListener.onFail();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failures show a generic network-error toast instead of a server
                // message.
                ToastUtils.show(R.string.load_network_error_no_refresh);

                if (rewardListener != null) {
                    rewardListener.onFail();
                }
            }
        });
    }

    /**
     * 展示红包气泡
     */
    public void showBubble(Context context, BubbleView bubbleView) {
        // The queue is created on first display.
        if (pendingBubbles == null) {
            pendingBubbles = new ArrayList<>();
        }

        // Refilling an empty queue from the full list is what makes the bubbles cycle after the
        // last one has been clicked.
        if (pendingBubbles.size() == 0 && bubbleList != null) {
            pendingBubbles.addAll(bubbleList);
        }

        // With no bubbles at all, the view is left untouched.
        if (pendingBubbles.size() > 0) {
            RedPacketBubbleBean bubble = pendingBubbles.get(0);
            String type = bubble.getType();
            bubbleView.setRedPacketCheckToShow(bubble);

            // Report code defaults to "1", which also covers unknown types. Example: type "lucky"
            // gives "2". The show event is reported only when the type is non-empty.
            String code = "1";

            if (!TextUtils.isEmpty(type)) {
                switch (type) {
                    case "shake":
                        code = "1";
                        break;

                    case "lucky":
                        code = "2";
                        break;

                    case "dismantle":
                        code = "3";
                        break;
                }

                ActivityReporter.reportActivity("1010121", "entry", code, "show");
            }

            // Copied into an effectively final local so the click lambda can capture it.
            String finalCode = code;
            bubbleView.setOnClickListener(v -> {
                // Clicks rejected by ClickUtils.canClick are dropped before anything is reported
                // or removed.
                if (!ClickUtils.canClick()) {
                    return;
                }

                ActivityReporter.reportActivity("1010121", "entry", finalCode, "click");

                // Dialogs open only from an Activity context. For a destroyed activity the early
                // return also skips removing the head, so that bubble stays queued.
                if (!TextUtils.isEmpty(type) && context instanceof Activity) {
                    if (ActivityUtils.isActivityDestroyed((Activity)context)) {
                        return;
                    }

                    switch (type) {
                        case "shake":
                            ShakeRewardDialog.create(context, bubble).show();
                            break;

                        case "lucky":
                            RedPacketDialog.create(context, bubble).show();
                            break;

                        case "dismantle":
                            RedPacketRewardDialog.create(context, bubble).show();
                            break;
                    }
                }

                // The head is removed even when no dialog was shown, for a non-Activity context or
                // an unknown type; the recursive call then shows the next bubble or refills the
                // queue.
                if (pendingBubbles != null && pendingBubbles.size() > 0) {
                    pendingBubbles.remove(0);
                }

                showBubble(context, bubbleView);
            });
        }
    }

    /**
     * 是否有气泡
     */
    public boolean hasBubbles() {
        // Checks the full list, not the queue, so it stays true while the queue cycles.
        return bubbleList != null && bubbleList.size() > 0;
    }

    /**
     * After this, showBubble shows nothing until requestBubbles loads a new list.
     */
    public void clearBubbles() {
        bubbleList = null;
        pendingBubbles = null;
    }

    /**
     * 移除气泡
     */
    public synchronized void removeBubble(RedPacketBubbleBean bean) {
        if (bean == null) {
            return;
        }

        if (bubbleList != null && bubbleList.size() > 0) {
            String type = bean.getType();

            if (!TextUtils.isEmpty(type)) {
                boolean removed = false;
                for (RedPacketBubbleBean b : bubbleList) {
                    if (type.equals(b.getType())) {
                        bubbleList.remove(b);
                        removed = true;
                        break;
                    }
                }

                // 列表中没有同类型气泡时不处理待展示列表
                if (!removed) {
                    return;
                }

                if (pendingBubbles != null && !pendingBubbles.isEmpty()) {
                    for (RedPacketBubbleBean b : pendingBubbles) {
                        if (TextUtils.equals(type, b.getType())) {
                            pendingBubbles.remove(b);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Each lucky bubble with a positive countdown cancels any earlier timer and starts its
        // own, so with several lucky bubbles the last one in the list wins. countdownMillis is set
        // even for a countdown of zero or less, without starting a timer.
        if (bubbleList != null && bubbleList.size() > 0) {
            for (RedPacketBubbleBean bean : bubbleList) {
                if ("lucky".equals(bean.getType())) {
                    int countdown = bean.getCountdown();
                    countdownMillis = countdown * 1000;

                    if (countdown > 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }

                        // Ticks once per second; example: countdown 30 gives a 30000 ms timer with
                        // about 30 ticks.
                        countdownTimer = new CountDownTimer(countdownMillis, 1000) {
                            @Override
                            public void onTick(long l) {
                                countdownMillis = l;

                                if (countdownListener != null) {
                                    countdownListener.onCountdownTick(l);
                                }
                            }

                            @Override
                            public void onFinish() {
                                if (countdownListener != null) {
                                    countdownListener.onCountdownFinish();
                                }

                                // Clearing the field after finishing means the next start finds no
                                // timer to cancel.
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                        };

                        countdownTimer.start();
                    }
                }
            }
        }
    }

    /**
     * Only one listener is kept, so a new one replaces the previous.
     */
    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    public void clearCountdownListener() {
        this.countdownListener = null;
    }

    public long getCountdownMillis() {
        return countdownMillis;
    }

    /**
     * coin comes from the response data, and supc from the top level of the response.
     */
    public interface RewardListener {
        void onReward(int coin, int supc);
        void onFail();
    }

    public interface CountdownListener {
        void onCountdownTick(long l);
        void onCountdownFinish();
    }
}
