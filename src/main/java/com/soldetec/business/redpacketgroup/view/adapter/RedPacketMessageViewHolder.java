/*
 * Chat row for a red packet message that shows whether it is claimed and drives claiming it. A tap
 * on an unclaimed packet opens a preview dialog, whose open button starts a reward video. Only a
 * finished video (result code 0) asks the group manager to open the packet, and that callback
 * stores the coin, refreshes this row and shows the result dialog. A packet already claimed skips
 * preview and video and is opened again directly. statusCode, set by updateStatus, is sent with
 * both the show and click reports.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;
import com.soldetec.business.redpacketgroup.listener.RedPacketOpenListener;
import com.soldetec.business.redpacketgroup.db.MessageDao;
import com.soldetec.business.redpacketgroup.view.dialog.RedPacketOpenDialog;
import com.soldetec.business.redpacketgroup.view.dialog.RedPacketPreviewDialog;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ActivityUtils;
import com.soldetec.lib.common.util.ClickUtils;

import android.shadow.branch.AdResult;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;

import java.util.List;

public class RedPacketMessageViewHolder extends MessageViewHolder2 {

    private RelativeLayout rootLayout;

    // 红包文字
    private TextView redPacketTextView;

    // 红包状态
    private TextView statusView;

    /**
     * The message most recently passed to bind. Open callbacks compare against it because a
     * recycled holder may by then show another message.
     */
    private MessageInfo boundMessage;
    /**
     * Either "1" (unclaimed) or "2" (claimed), as last set by updateStatus.
     */
    private String statusCode;

    @Override
    public void onContentInflated() {
        rootLayout = itemView.findViewById(R.id.packet_root_view);
        redPacketTextView = itemView.findViewById(R.id.msg_redpacket_tv);
        statusView = itemView.findViewById(R.id.msg_red_packet_status);
    }

    public RedPacketMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(MessageListAdapter adapter, MessageInfo message, int position) {
        boundMessage = message;
        super.bind(adapter, message, position);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        // 清除背景
        contentLayout.setBackgroundResource(R.drawable.ic_chat_msg_null_bg);

        // 点击事件
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues only when ClickUtils.isFastClick() returns true; otherwise the tap is
                // dropped with no report.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // A logged-out user is sent to login, and no dialog or click report follows.
                if (!AppConfig.isLoggedIn()) {
                    LoginNavigator.getInstance(context).startLogin(context);
                    return;
                }
                if (message.getRedPacketCoin() > 0) {
                    // 已经领取过
                    openRedPacket(message);
                } else {
                    showPreviewDialog(message);
                }

                // Sent right after the dialog or open request starts, so it carries the status
                // before this tap's outcome, for example "1" on the tap that begins claiming.
                ActivityReporter.reportActivity("2000002", "entry", statusCode, "click");
            }
        });

        // Sets the look and statusCode before the show report, so the report carries the current
        // status.
        updateStatus(message.getRedPacketCoin());
        ActivityReporter.reportActivity("2000002", "entry", statusCode, "show");
    }

    /**
     * 更新红包领取状态
     */
    private void updateStatus(int coin) {
        // Both branches set alpha, background and text explicitly, because a recycled row may
        // still show the other state. A positive coin dims the row to half opacity.
        if (coin > 0) {
            // 已经领取过的
            rootLayout.setAlpha(0.5f);
            rootLayout.setBackgroundResource(R.drawable.bg_chat_red_packet_getted);
            statusView.setText("已领取");
            statusCode = "2";
        } else {
            // 未领取
            rootLayout.setAlpha(1f);
            rootLayout.setBackgroundResource(R.drawable.bg_chat_red_packet);
            statusView.setText("待领取");
            statusCode = "1";
        }
    }

    private void showPreviewDialog(final MessageInfo message) {
        // Does nothing when the context is not an Activity, and the dialog is also skipped if that
        // Activity is already destroyed.
        if (context instanceof Activity) {
            RedPacketPreviewDialog dialog = new RedPacketPreviewDialog(context);
            dialog.setData(message);
            dialog.setListener(new RedPacketPreviewDialog.OpenListener() {
                @Override
                public void onOpen() {
                    showRewardVideo(message);
                }
            });
            if (!ActivityUtils.isDestroyed((Activity) context)){
                dialog.show();
            }
        }
    }

    private void showRewardVideo(final MessageInfo message) {
        if (context instanceof Activity) {
            // Result codes 1, 4 and 5 each get their own toast. Any code other than 0 leaves the
            // packet unopened.
            RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideoqhb", new RewardCallback() {
                @Override
                public void onResult(AdResult adResult) {
                    if (adResult.code == 0) {
                        openRedPacket(message);
                    } else if (adResult.code == 1) {
                        ToastUtils.showToast("视频播放异常，请稍后重试");
                    } else if (adResult.code == 5) {
                        ToastUtils.showToast("您当前观看视频达到上限");
                    } else if (adResult.code == 4) {
                        ToastUtils.showToast("今日机会已用完");
                    } else {
                        ToastUtils.showToast("视频不见了，请下次再试");
                    }
                }
            });
        }
    }

    /**
     * 开红包
     */
    private void openRedPacket(final MessageInfo openedMessage) {
        // On success the coin is stored on the opened message, the row refreshed if it still shows
        // that message, then the dialog shown.
        // The message is persisted for the current user even when no dialog could be shown.
        RedPacketGroupManager.getInstance().openRedPacket(openedMessage.getRedPacketId(), new RedPacketOpenListener() {
            @Override
            public void onRedPacketOpened(int coin, int superCoin, List<OpenRedPacketItemInfo> infoList) {
                openedMessage.setRedPacketCoin(coin);
                // Compares by reference with the message bound now, so a holder rebound to another
                // row while the request was in flight keeps that row's status.
                if (boundMessage == openedMessage) {
                    updateStatus(coin);
                }

                if (context instanceof Activity) {
                    RedPacketOpenDialog dialog = new RedPacketOpenDialog(context);
                    dialog.setData(superCoin, coin, openedMessage, infoList);
                    if (!ActivityUtils.isDestroyed((Activity) context)){
                        dialog.show();
                    }
                }

                // Saves the message, which now holds the new coin, under the current user id.
                MessageDao.getInstance(AppGlobals.getContext()).updateMessage(AppConfig.getUserId(), openedMessage);
            }
        });
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.message_adapter_red_packet;
    }
}
