/*
 * Time-headed chat row that shows a tips message's text in a single TextView; the factory builds
 * it for item type 16 on the empty item layout.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.kuailejibu.R;

/**
 * 默认只有Tips消息类
 */
public class TipsMessageViewHolder extends TimeMessageViewHolder {

    private TextView tipsView;

    public TipsMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onContentInflated() {
        tipsView = (TextView) itemView.findViewById(R.id.chat_tips_tv);
    }

    @Override
    public void bind(MessageListAdapter adapter, MessageInfo message, int position) {
        // Lets the base class set the time header first, then shows the message content unchanged.
        super.bind(adapter, message, position);
        tipsView.setText(message.getMsgContent());
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.message_adapter_content_tips;
    }
}
