/*
 * Binds the row of message, help, invite-code and settings entries. The constructor finds the
 * views, registers this holder's onClick, and sets the red point and the invite-code row once.
 * onClick opens the matching page or H5 screen after the ClickUtils gate, and sends an entry
 * report for every case except settings. onResume then recomputes only the invite-code row, and
 * updateRedPoint is public so the red point can be refreshed from outside.
 */
package com.soldetec.business.mine.view.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.message.view.activity.KljbMessageActivity;
import com.soldetec.business.mine.view.activity.KljbSettingActivity;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ActivityLauncher;
import com.soldetec.lib.common.util.ClickUtils;

public class MineContentViewHolder extends MineViewHolder
        implements View.OnClickListener {

    public static MineContentViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_mine_content, parent, false);
        return new MineContentViewHolder(view);
    }

    private RelativeLayout messageLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout inviteCodeLayout;
    private RelativeLayout settingLayout;
    private View messageRedPoint;//未读消息-红点

    /**
     * Views are looked up and their states set in the constructor, so a new holder shows the
     * account and unread state from creation time until onResume or updateRedPoint runs.
     */
    private MineContentViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void bindViews(View itemView) {
        messageLayout = (RelativeLayout) itemView.findViewById(R.id.rl_message);
        helpLayout = (RelativeLayout) itemView.findViewById(R.id.rl_help);
        inviteCodeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_input_invite_code);
        settingLayout = (RelativeLayout) itemView.findViewById(R.id.rl_setting);
        messageRedPoint = itemView.findViewById(R.id.message_red_point);

        messageLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        //更新红点显示状态
        updateRedPoint();
        //更新输入邀请码状态
        updateInviteCode();
    }

    /**
     * The invite-code row is shown only when the account is online, not a visitor and not yet
     * invited; every other combination hides it. It is recomputed on each onResume, while the red
     * point is set once at bind time and then only through updateRedPoint.
     */
    private void updateInviteCode() {
        AccountManager accountManager = AccountManager.getInstance(context);
        if (!accountManager.isOnline()) {
            inviteCodeLayout.setVisibility(View.GONE);
        } else {
            if (accountManager.isVisitor()) {
                inviteCodeLayout.setVisibility(View.GONE);
            } else {
                if (accountManager.isInvited()) {
                    inviteCodeLayout.setVisibility(View.GONE);
                } else {
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Any count above zero shows the point. INVISIBLE rather than GONE keeps its space, so the row
     * layout does not shift when the count drops to zero.
     */
    public void updateRedPoint() {
        long unreadMsgCount = MessageManager.getInstance().getUnreadCount();
        boolean visibility = unreadMsgCount > 0;
        messageRedPoint.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // A tap rejected by ClickUtils.canClick() opens nothing and sends no report.
        if (!ClickUtils.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_help:
                //帮助与反馈
                H5Navigator.openH5Url(context, ApiUrls.helpUrl);
                ActivityReporter.reportActivity("2200007",
                        "entry", "", "", "", "click");
                break;
            case R.id.rl_message:
                //消息
                ActivityLauncher.start(context, KljbMessageActivity.class);
                ActivityReporter.reportActivity("2200006",
                        "entry", "", "", "", "click");
                break;
            case R.id.rl_input_invite_code:
                //邀请码
                H5Navigator.openAdRewardPage(context);
                ActivityReporter.reportActivity("2200005",
                        "entry", "", "", "", "click");
                break;
            // Settings is the only entry here that opens without an entry report; the settings
            // page sends its own exposure report in onCreate.
            case R.id.rl_setting:
                //设置
                ActivityLauncher.start(context, KljbSettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        updateInviteCode();
    }

    @Override
    public void onPause() {

    }
}
