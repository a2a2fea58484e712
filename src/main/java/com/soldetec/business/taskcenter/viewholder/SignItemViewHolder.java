/*
 * Binds one day cell of the sign-in row and routes its taps. bindSign chooses normal or new-user
 * seven-day styling, and both style methods map the item's local sign type to an icon, a label and
 * two text colours. SignClickListener reads the same type to choose between opening login, showing
 * a toast, opening a reward dialog, or sending a sign request either directly or after a reward
 * video through SignHelper. Claims started from a tap never rebind the cell; only the dialog path
 * changes the icon, and it does so in place.
 */
package com.soldetec.business.taskcenter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.login.view.activity.KljbLoginActivity;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.taskcenter.api.TaskCenterApi;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.callback.SignedCallback;
import com.soldetec.business.taskcenter.sign.SignHelper;
import com.soldetec.business.taskcenter.view.TaskHeadToastButtonView;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.common.view.widget.dialog.rewarddialog.SignRewardDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.util.NumberUtils;

/**
 * One cell of the sign-in row. bindSign does not call super.bind, so the inherited context and
 * itemBean stay unset and the context is kept in boundContext instead.
 */
public class SignItemViewHolder extends TaskBaseViewHolder {
    private ImageView iconView;
    private TextView mainTextView;
    private TextView descView;
    private TaskHeadToastButtonView headView;
    private Context boundContext;

    public SignItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.im_bg);
        mainTextView = itemView.findViewById(R.id.tv_main_icon);
        descView = itemView.findViewById(R.id.tv_icon_dsc);
        headView = itemView.findViewById(R.id.rl_toast);
        // 宽度填满父容器，高度自适应
        itemView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static SignItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        View itemView = inflater.inflate(R.layout.sign_item, parent, false);
        SignItemViewHolder holder = new SignItemViewHolder(itemView);
        return holder;
    }

    public void bindSign(Context context,
                         final TaskCenterSignItemBean item, final int position) {
        // Must be set before styling, because both style methods read colours through boundContext.
        this.boundContext = context;

        headView.bind(item);

        // Visibility is reset on every bind because some sign types make the style methods hide
        // mainTextView, and a reused holder would otherwise keep that state. Padding needs no
        // reset here, since every style branch sets it.
        mainTextView.setVisibility(View.VISIBLE);
        mainTextView.setText(item.getRewardnum());

        if (item.isNewUser7dSign()) {
            // 新人7签样式
            styleNewUserSign(item);
        } else {
            // 普通签到样式
            styleNormalSign(item);
        }
        
        // Each of the three views gets its own listener, but all of them capture the same item,
        // context and position, so a tap on any of them starts the same claim.
        mainTextView.setOnClickListener(new SignClickListener(item, context, position));
        descView.setOnClickListener(new SignClickListener(item, context, position));
        iconView.setOnClickListener(new SignClickListener(item, context, position));
    }

    /**
     * 点击事件监听器
     */
    public class SignClickListener implements View.OnClickListener {
        private TaskCenterSignItemBean bean;
        private Context context;
        private int position;

        public SignClickListener(TaskCenterSignItemBean item, Context context, int position) {
            this.bean = item;
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The tap is dropped entirely when ClickUtils.canClick returns false.
            if (!ClickUtils.canClick()) {
                return;
            }
            
            if (bean.isNewUser7dSign()) {
                handleNewUserClick();
            } else {
                handleNormalClick();
            }
        }

        private void handleNormalClick() {
            // For type -1, a logged-in user only gets a toast; otherwise the tap is reported with
            // "0" and the login screen opens.
            if (bean.getLocalSignType() == -1) {
                if (AppConfig.isLoggedIn()) {
                    ToastUtils.show("请下拉刷新数据");
                } else {
                    ActivityReporter.reportActivity("1300019", "entry", "", "", "0", "click");
                    KljbLoginActivity.start(context);
                }
            } else if (bean.getLocalSignType() == 6) {
                // Type 6 opens the reward dialog only when the cell's date is today; on any other
                // day the tap does nothing.
                if (SignHelper.isToday(bean.getDate())) {
                    ActivityReporter.reportActivity("1300032", "entry", "", "",
                            bean.getLocalSignType() == 9 ? "1" : "0", "click");
                    showSignDialog(context, bean, position);
                }
            } else if (bean.getLocalSignType() == 8 || bean.getLocalSignType() == 9) {
                // Types 8 and 9 claim through the "1" sign path, again only on today's cell.
                if (SignHelper.isToday(bean.getDate())) {
                    claimDoubleSignReward(position);
                }
            } else {
                // Every other type, such as 0 to 5, 7 or 10, only reports the tap with "1".
                ActivityReporter.reportActivity("1300019", "entry", "", "", "1", "click");
            }
        }

        private void handleNewUserClick() {
            if (bean.getLocalSignType() == -1) {
                if (AppConfig.isLoggedIn()) {
                    ToastUtils.show("请下拉刷新数据");
                } else {
                    ActivityReporter.reportActivity("1300019", "entry", "", "", "0", "click");
                    KljbLoginActivity.start(context);
                }
            } else if (bean.getLocalSignType() == 6 && SignHelper.isToday(bean.getDate())) {
                ActivityReporter.reportActivity("1300032", "entry", "", "", "0", "click");
                claimSignReward(position);
            } else {
                ActivityReporter.reportActivity("1300019", "entry", "", "", "1", "click");
            }
        }

        /**
         * The dialog request carries the reward parsed as an int and the adapter position as
         * signDay. A signver of "2" selects the video variant through the videoSign flag.
         */
        private void showSignDialog(Context mContext, TaskCenterSignItemBean bean, int position) {
            RewardRequest req = new RewardRequest();
            req.coin = NumberUtils.toInt(bean.getRewardnum());
            req.signDay = position;
            boolean videoSign = "2".equals(bean.getSignver());

            RewardAdLoader.loadRewardAd(mContext, req, videoSign, new SignRewardDialog.SignRewardListener() {
                @Override
                public void onRewardReceived(SignedInfo info) {
                    // When the reward arrives, the icon is swapped in place without a rebind: type
                    // 8 gets the signed icon and every other type gets the gift-received icon.
                    // bean itself is not updated.
                    if (bean.getLocalSignType() == 8) {
                        ImageLoader2.load(mContext, iconView, R.drawable.signed_icon);
                    } else {
                        ImageLoader2.load(mContext, iconView, R.drawable.sign_gift_get);
                    }
                }

                @Override
                public void onClosed() {
                }
            });
        }

        private void claimSignReward(int position) {
            // When PollingSwitch.isVerifyCodeEnabled() is true, the sign request is sent at once
            // with no video. Otherwise it goes through SignHelper's video flow, whose success
            // shows a reward dialog before this callback runs.
            if (PollingSwitch.isVerifyCodeEnabled()) {
                TaskCenterApi.requestSign("0", "" + position, new SignedCallback() {
                    @Override
                    public void onSigned(SignedInfo signedInfo) {
                        ToastUtils.show("领取成功");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show("领取失败");
                    }
                });
            } else {
                SignHelper.watchSignVideoPrimary(context, "" + position, new SignedCallback() {
                    @Override
                    public void onSigned(SignedInfo signedInfo) {
                        
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show("领取失败");
                    }
                });
            }
        }

        /**
         * Mirrors claimSignReward on the "1" request path, and uses watchSignVideoSecondary when a
         * video is needed.
         */
        private void claimDoubleSignReward(int position) {
            if (PollingSwitch.isVerifyCodeEnabled()) {
                TaskCenterApi.requestSign("1", "" + position, new SignedCallback() {
                    @Override
                    public void onSigned(SignedInfo signedInfo) {
                        ToastUtils.show("领取成功");
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show("领取失败");
                    }
                });
            } else {
                SignHelper.watchSignVideoSecondary(context, "" + position, new SignedCallback() {
                    @Override
                    public void onSigned(SignedInfo signedInfo) {
                        
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show("领取失败");
                    }
                });
            }
        }
    }

    /**
     * 普通签到样式
     */
    private void styleNormalSign(TaskCenterSignItemBean item) {
        // dsc_color ends up on mainTextView and count_color on descView. Both start as txt1 and
        // txt5, and the branches below override them by type.
        int signType = item.getLocalSignType();
        int dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt1);
        int count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt5);
        
        // Types 0 to 5 switch to txt2 and txt here. The -1, 6 and 7 branches keep the defaults
        // unless they change a colour themselves, and the branch for 8 and up sets its own
        // colours.
        if (signType <= 5 && signType > -1) {
            dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt2);
            count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt);
        }
        
        // -1 always labels the cell with its day number. The cell at index 6 hides the number and
        // shows the box icon instead.
        if (signType == -1) {
            descView.setText(item.getDay() + "天");
            mainTextView.setPadding(0, 0, 0, 0);
            if (item.getIndex() == 6) {
                mainTextView.setVisibility(View.INVISIBLE);
                ImageLoader2.load(boundContext, iconView, R.drawable.task_sign_box_on);
            } else {
                ImageLoader2.load(boundContext, iconView, R.drawable.un_sign_icon);
            }
        } else if (signType <= 5) {
            // This branch also catches any value below -1. Such a cell gets this layout but keeps
            // the default colours, because the colour override above needs a value above -1.
            int top = 0;
            if (signType == 4 || signType == 5) {
                ImageLoader2.load(boundContext, iconView, R.drawable.sign_gift_get);
                top = 0;
            } else {
                ImageLoader2.load(boundContext, iconView, R.drawable.signed_icon);
            }
            
            // Only type 1 reads as not signed. Types 0 and 2 to 5 read as signed, and 4 and 5 use
            // the gift-received icon.
            if (signType == 1) {
                descView.setText("未签");
            } else {
                descView.setText("已签");
            }
            mainTextView.setPadding(0, top, 0, 0);
        } else if (signType >= 8) {
            dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt2);
            count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt4);
            
            int top = 0;
            // Type 8 hides the number behind an animated GIF and 10 shows the signed icon. Type 9,
            // or any value above 10, shows the gift-received icon with 6 dp of top padding.
            if (signType == 8) {
                mainTextView.setVisibility(View.INVISIBLE);
                ImageLoader2.loadGif(boundContext, iconView, R.drawable.sign_gif_icon);
            } else if (signType == 10) {
                ImageLoader2.load(boundContext, iconView, R.drawable.signed_icon);
            } else {
                top = DensityUtils.dp2px(6);
                ImageLoader2.load(boundContext, iconView, R.drawable.sign_gift_get);
            }
            
            descView.setText("已签");
            mainTextView.setPadding(0, top, 0, 0);
        } else {
            // Only types 6 and 7 reach this branch. Today's cell reads as pending and other days
            // show the day number; type 7 also gets the closed-gift icon, 6 dp of padding and a
            // white number.
            int top = 0;
            if (SignHelper.isToday(item.getDate())) {
                descView.setText("待领取");
            } else {
                descView.setText(item.getDay() + "天");
            }
            
            if (signType == 6) {
                ImageLoader2.load(boundContext, iconView, R.drawable.un_sign_icon);
            } else {
                top = DensityUtils.dp2px(6);
                ImageLoader2.load(boundContext, iconView, R.drawable.sign_gift);
                dsc_color = ColorUtils.getColor(com.soldetec.business.R.color.white);
            }
            mainTextView.setPadding(0, top, 0, 0);
        }
        
        mainTextView.setTextColor(dsc_color);
        descView.setTextColor(count_color);
    }

    /**
     * 新人7签样式
     */
    private void styleNewUserSign(TaskCenterSignItemBean item) {
        // Here -1 falls into the last branch, so an unsigned new-user cell gets the unclaimed
        // styling.
        int signType = item.getLocalSignType();
        int dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt1);
        int count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt5);
        
        // Types 0 to 5 all use the signed icon. Type 1 is labelled as missed and the rest as
        // received, and the label keeps the txt5 colour.
        if (signType <= 5 && signType > -1) {
            dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt2);
            count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt5);
            
            ImageLoader2.load(boundContext, iconView, R.drawable.signed_icon);
            
            if (signType == 1) {
                descView.setText("错过");
            } else {
                descView.setText("已领");
            }
        } else if (signType >= 8) {
            dsc_color = boundContext.getResources().getColor(R.color.task_center_sign_txt2);
            count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt4);
            
            ImageLoader2.load(boundContext, iconView, R.drawable.signed_icon);
            descView.setText("已领");
        } else {
            // This branch covers -1, 6, 7 and any value below -1. Today's cell reads as pending
            // and keeps the default label colour; on any other day it reads as unclaimed, in txt2.
            if (SignHelper.isToday(item.getDate())) {
                descView.setText("待领取");
            } else {
                count_color = boundContext.getResources().getColor(R.color.task_center_sign_txt2);
                descView.setText("未领");
            }
            
            // 第2、4、7天显示红包图标
            int day = item.getDay();
            // Days 2, 4 and 7 use GONE rather than INVISIBLE, so the number takes up no space and
            // the red-packet icon stands alone.
            if (day == 2 || day == 4 || day == 7) {
                mainTextView.setVisibility(View.GONE);
                ImageLoader2.load(boundContext, iconView, R.drawable.un_sign_redpacket);
            } else {
                mainTextView.setVisibility(View.VISIBLE);
                ImageLoader2.load(boundContext, iconView, R.drawable.un_sign_icon);
            }
        }
        
        // Padding is zeroed for every new-user type. This clears any 6 dp of top padding a reused
        // holder kept from normal styling.
        mainTextView.setPadding(0, 0, 0, 0);
        mainTextView.setTextColor(dsc_color);
        descView.setTextColor(count_color);
    }
}
