/*
 * Chat row for a plain text message; it substitutes placeholders in the message text before
 * showing it.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.kuailejibu.R;

import java.util.regex.Matcher;

/**
 * 文本消息类
 */
public class TextMessageViewHolder extends MessageViewHolder2 {

    private TextView contentView;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onContentInflated() {
        contentView = (TextView) itemView.findViewById(R.id.msg_body_tv);
    }

    @Override
    public void bindContent(MessageInfo message, int position) {
        String content = message.getMsgContent();
        // The nickname is quoted so that a $ or backslash in it is inserted literally rather than
        // read as a group reference. This replacement must run before the "#n" pass, which would
        // otherwise turn "#nickname" into a newline followed by "ickname".
        content = content.replaceAll("#nickname", Matcher.quoteReplacement(AccountManager.getInstance(context).getNickname()));
        content = content.replaceAll("#n", "\n");
        contentView.setText(content);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.message_adapter_content_text;
    }

}
