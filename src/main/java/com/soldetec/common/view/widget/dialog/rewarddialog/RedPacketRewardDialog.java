/*
 * Shows four red packets in a full-screen dialog that the user opens in turn. The first packet is
 * claimed directly with no ad detail. The other packets first play a reward video, and on success
 * claimPacket requests the reward, passing the video's detail. After each reward,
 * updatePacketStatus rewrites the statuses of all four packets in the shared bean's list and
 * rebinds the views, and showCoinTip flashes the earned coins for one second. Use create so the
 * packets are bound right after construction.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardVideoCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.business.walk.manager.RedPacketBubbleManager;
import com.soldetec.common.view.widget.BubbleRedPacketView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.DrawableUtils;

import java.util.List;

public class RedPacketRewardDialog extends BasePrefaceDialog implements View.OnClickListener,
        BubbleRedPacketView.OnClickPacketCallback {

    private ImageView closeButton;
    private TextView tipsText;

    private Drawable background;
    private Context context;
    /**
     * The four views map, in order, to entries 0 to 3 of the bean's packet list.
     */
    private BubbleRedPacketView packetView1;
    private BubbleRedPacketView packetView2;
    private BubbleRedPacketView packetView3;
    private BubbleRedPacketView packetView4;


    /**
     * Shared state: its packet list is changed in place by updatePacketStatus, and the same object
     * is passed to removeBubble once the last packet is opened.
     */
    private RedPacketBubbleBean bean;

    /**
     * The constructor binds no data; create calls bindPackets afterwards so the views have been
     * looked up first.
     */
    public RedPacketRewardDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        initViews(context);
        initWindow();
    }

    /**
     * 创建dialog实例
     * 初始化数据
     */
    public static RedPacketRewardDialog create(Context context, RedPacketBubbleBean bean) {
        RedPacketRewardDialog dialog = new RedPacketRewardDialog(context);
        dialog.bindPackets(bean);
        return dialog;
    }

    private void initViews(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(this.context)
                .inflate(R.layout.dialog_open_red_packet_reward, null);
        setContentView(rootView);
        closeButton = rootView.findViewById(R.id.img_close);
        tipsText = rootView.findViewById(R.id.txt_get_coin_tips);
        packetView1 = rootView.findViewById(R.id.red_packet01);
        packetView2 = rootView.findViewById(R.id.red_packet02);
        packetView3 = rootView.findViewById(R.id.red_packet03);
        packetView4 = rootView.findViewById(R.id.red_packet04);


        // All four views report to onPacketClick, and the index they pass is what selects the
        // claim path and the status pattern.
        packetView1.setOnClickPacketCallback(this);
        packetView2.setOnClickPacketCallback(this);
        packetView3.setOnClickPacketCallback(this);
        packetView4.setOnClickPacketCallback(this);
        closeButton.setOnClickListener(this);

        // Black rounded background with a 6 dp radius, built once and reused for every tip.
        background = DrawableUtils.createRoundDrawable(Color.parseColor("#000000"), DensityUtils.dp2px(6));
        tipsText.setBackground(background);
    }

    /**
     * Unlike the other dialogs here, cancelable is left at the Dialog default.
     */
    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

    }

    /**
     * A null bean returns before being stored, so later status updates find no bean and do
     * nothing. With fewer than four packets the bean is kept but no view is filled; entries beyond
     * the fourth are ignored.
     */
    private void bindPackets(RedPacketBubbleBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
        List<RedPacketBubbleBean.RedPacket> packets = this.bean.getCoins();
        if (packets == null || packets.size() < 4) {
            return;
        }
        packetView1.setData(packets.get(0));
        packetView2.setData(packets.get(1));
        packetView3.setData(packets.get(2));
        packetView4.setData(packets.get(3));

    }


    /**
     * Marks packets up to index with status 0, the next one with 1 and the rest with 2. For
     * example, index 2 gives 0, 0, 1, 2, and index 4 gives 0 for all. An index outside 1 to 4
     * changes nothing but still rebinds.
     */
    private void updatePacketStatus(final int index) {

        if (bean == null) {
            return;
        }

        List<RedPacketBubbleBean.RedPacket> packets = bean.getCoins();
        if (packets == null || packets.size() < 4) {
            return;
        }

        switch (index) {
            case 1:
                packets.get(0).setStatus(0);
                packets.get(1).setStatus(1);
                packets.get(2).setStatus(2);
                packets.get(3).setStatus(2);
                break;
            case 2:
                packets.get(0).setStatus(0);
                packets.get(1).setStatus(0);
                packets.get(2).setStatus(1);
                packets.get(3).setStatus(2);
                break;
            case 3:
                packets.get(0).setStatus(0);
                packets.get(1).setStatus(0);
                packets.get(2).setStatus(0);
                packets.get(3).setStatus(1);
                break;
            case 4:
                packets.get(0).setStatus(0);
                packets.get(1).setStatus(0);
                packets.get(2).setStatus(0);
                packets.get(3).setStatus(0);
                break;
            default:
                break;
        }

        // Rebinding pushes the new statuses from the bean into the four views, because the
        // statuses were changed on the list objects and not on the views.
        bindPackets(bean);


    }


    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener; packet taps arrive through
        // onPacketClick instead.
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPacketClick(final BubbleRedPacketView packetView, final int index) {
        // The packet index is sent as a string, for example "2" for the second packet.
        ActivityReporter.reportActivity("1010124", "entry", index + "", "click");
        // The first packet needs no video: the reward is requested with a null detail, and
        // statuses are updated before the tip appears.
        if (index == 1) {
            RedPacketBubbleManager.getInstance().requestDismantleReward(null, index,
                    new RedPacketBubbleManager.RewardListener() {
                        @Override
                        public void onReward(int coin, int energyBean) {
                            updatePacketStatus(index);
                            showCoinTip(coin);
                        }

                        @Override
                        public void onFail() {
                            // On failure the tapped view is reset so the packet can be tapped
                            // again.
                            packetView.reset();
                        }
                    });
        } else {
            // The context must be an Activity for this cast to succeed.
            RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideochb", "bigchb",
                    new RewardVideoCallback() {
                        @Override
                        public void onResult(AdResult adResult) {
                            // Code 0 goes on to claim with the video's detail. Code 1 and any
                            // other unlisted code reset the packet with a toast, while codes 5 and
                            // 4 only show a toast and leave the packet view as it is.
                            if (adResult.code == 0) {
                                claimPacket(packetView, index, adResult.detail);
                            } else if (adResult.code == 1) {
                                packetView.reset();
                                ToastUtils.show("视频播放异常，请稍后重试");
                            } else if (adResult.code == 5) {
                                ToastUtils.show("您当前观看视频达到上限");
                            } else if (adResult.code == 4) {
                                ToastUtils.show("今日机会已用完");
                            } else {
                                ToastUtils.show("视频不见了，请下次再试");
                                packetView.reset();
                            }
                        }
                    });
        }

    }

    @Override
    public void show() {
        super.show();
        // Reported after super.show, so the event is sent only once the dialog has been shown.
        ActivityReporter.reportActivity("1010124", "entry", "show");
    }

    /**
     * 领取红包
     */
    private void claimPacket(final BubbleRedPacketView packetView, final int index, String detail) {
        RedPacketBubbleManager.getInstance().requestDismantleReward(detail, index,
                new RedPacketBubbleManager.RewardListener() {
                    @Override
                    public void onReward(int coin, int energyBean) {
                        showCoinTip(coin);
                        // 已经拆完了所有的红包，要移除这个bubble
                        if (index == 4)
                            RedPacketBubbleManager.getInstance().removeBubble(bean);
                        // Statuses are updated after the bubble for the fourth packet has been
                        // removed, still through the bean field, so the open dialog shows all four
                        // packets as opened.
                        updatePacketStatus(index);

                        // Follow-up reward data: the coin and energyBean from this claim, the
                        // current totals from AdConfigManager, a fixed game type, and both ad and
                        // animation turned on.
                        RewardRequest rewardData = new RewardRequest();
                        rewardData.coin = coin;
                        rewardData.dogFood = energyBean;
                        rewardData.totalGolds = AdConfigManager.getInstance().getTotalGolds();
                        rewardData.totalMoney = AdConfigManager.getInstance().getTotalMoney();
                        rewardData.gameType = "bigchb";
                        rewardData.adEnabled = true;
                        rewardData.animEnabled = true;

                        // A null callback means the follow-up reward dialog reports nothing back
                        // to this dialog.
                        RewardAdLoader.showFeedReward(context, rewardData, null);
                    }

                    @Override
                    public void onFail() {
                        packetView.reset();
                    }
                });
    }

    /**
     * The coin count is put into a string resource that is parsed as HTML, shown, then hidden
     * after 1000 ms. Each call posts its own hide, so a tip shown at 0.6 s is hidden by the
     * earlier call's hide at 1.0 s, after only 0.4 s.
     */
    private void showCoinTip(int tip) {
        String coinTips = context.getResources()
                .getString(R.string.open_red_packet_dialog_coin_tips, tip);
        tipsText.setText(Html.fromHtml(coinTips));
        tipsText.setVisibility(View.VISIBLE);
        tipsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsText.setVisibility(View.GONE);
            }
        }, 1000);
    }
}
