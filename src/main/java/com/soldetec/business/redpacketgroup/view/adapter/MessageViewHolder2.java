/*
 * Binds the shared parts of a chat message row before a subclass fills in the body. bind first
 * lets the superclass run, then sets the bubble side, name and avatar according to whether the
 * message is the user's own. It then moves the content view into the message content layout and
 * finally calls bindContent, so subclasses draw on a row whose header is already set. bubbleView
 * and contentView are the superclass's contentLayout and msgParentLayout, captured at
 * construction.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;

public abstract class MessageViewHolder2 extends TimeMessageViewHolder {
    protected View rootView;
    private View bubbleView;
    private View contentView;
    public TextView nameView;
    private ImageView vestImage;
    public LinearLayout msgContentLayout;
    public ImageView topImage;
    private MessageInfo boundMessage;
    public ImageView leftIconView;
    public ImageView rightIconView;

    public MessageViewHolder2(View itemView) {
        super(itemView);
        this.rootView = itemView;
        bubbleView = contentLayout;
        contentView = msgParentLayout;
        nameView = (TextView) itemView.findViewById(R.id.user_name_tv);
        msgContentLayout = (LinearLayout) itemView.findViewById(R.id.msg_content_ll);
        topImage = (ImageView) itemView.findViewById(R.id.ivTop);
        vestImage = (ImageView) itemView.findViewById(R.id.ivVest);
        leftIconView = (ImageView) itemView.findViewById(R.id.left_user_icon_view);
        rightIconView = (ImageView) itemView.findViewById(R.id.right_user_icon_view);
    }

    @Override
    public void bind(MessageListAdapter adapter,final MessageInfo message, int position) {
        super.bind(adapter,message, position);
        boundMessage = message;

        // Own messages get the right-hand bubble and all others the left-hand one; holders are
        // reused, so every bind must set this.
        bubbleView.setBackgroundResource(message.isSelf() ? R.drawable.ic_chat_msg_right_bg : R.drawable.ic_chat_msg_left_bg);

        String userName = message.getNickname();
        String url = message.getFigureurl();

        // A null or empty nickname hides the name view rather than leaving a previous row's text.
        if (!TextUtils.isEmpty(userName)) {
            nameView.setText(userName);
            nameView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
        }

        // Exactly one avatar is visible: the right one for own messages, the left one otherwise. A
        // missing URL sets the default picture directly, so a reused view never keeps another
        // user's avatar.
        if (message.isSelf()) {
            if (!TextUtils.isEmpty(url)){
                ImageLoader2.loadImage(itemView.getContext(),rightIconView, url,R.drawable.login_user_default);
            }else {
                rightIconView.setImageResource(R.drawable.login_user_default);
            }
            leftIconView.setVisibility(View.GONE);
            rightIconView.setVisibility(View.VISIBLE);
            // The vest icon is placed on the start side of the name with a 5 dp gap toward it; the
            // else branch mirrors this to the end side.
            RelativeLayout.LayoutParams vis = (RelativeLayout.LayoutParams) vestImage.getLayoutParams();
            vis.addRule(RelativeLayout.END_OF, -1);
            vis.addRule(RelativeLayout.START_OF, R.id.user_name_tv);
            vis.setMargins(0, 0, DensityUtils.dp2px(5), 0);
        } else {
            if (!TextUtils.isEmpty(url)){
                ImageLoader2.loadImage(itemView.getContext(),leftIconView, url,R.drawable.login_user_default);
            }else {
                leftIconView.setImageResource(R.drawable.login_user_default);
            }
            leftIconView.setVisibility(View.VISIBLE);
            rightIconView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams vis = (RelativeLayout.LayoutParams) vestImage.getLayoutParams();
            vis.addRule(RelativeLayout.START_OF, -1);
            vis.addRule(RelativeLayout.END_OF, R.id.user_name_tv);
            vis.setMargins(DensityUtils.dp2px(5), 0, 0, 0);
        }

        // Removing before adding keeps contentView in this layout exactly once across rebinds,
        // because adding a view that already has a parent throws.
        msgContentLayout.removeView(contentView);
        msgContentLayout.addView(contentView);
        vestImage.setVisibility(View.GONE);
        msgContentLayout.setVisibility(View.VISIBLE);
        bindContent(message, position);
    }



    /**
     * Called last in bind, after header and layout are set, to fill the message-specific body for
     * this row position.
     */
    abstract void bindContent(MessageInfo msg,int position);
}
