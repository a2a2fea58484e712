/*
 * Callback that receives a list of loaded messages, with a separate initView hook.
 */
package com.soldetec.business.redpacketgroup.listener;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;

import java.util.List;

public interface MessagesLoadListener {
    void onMessagesLoaded(List<MessageInfo> messageList);
    void initView();
}
