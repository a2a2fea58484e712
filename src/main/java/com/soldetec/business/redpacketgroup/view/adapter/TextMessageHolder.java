/*
 * Row holder that shows a fixed unknown-message notice in the body text, whatever the message
 * contains.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.kuailejibu.R;

/**
 * 文本消息，显示未知消息提示
 */
public class TextMessageHolder extends MessageViewHolder2 {

    private TextView bodyText;

    public TextMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onContentInflated() {
        // bodyText stays null until this runs, so bindContent relies on it having been called
        // first.
        bodyText = (TextView) itemView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void bindContent(MessageInfo msg,int position) {
		bodyText.setText(ColorUtils.getString(R.string.rp_group_str_unkonw_msg));
    }

    @Override
    public int getContentLayoutRes() {
        // Layout that supplies the msg_body_tv view looked up above.
        return R.layout.message_adapter_content_text;
    }
}
