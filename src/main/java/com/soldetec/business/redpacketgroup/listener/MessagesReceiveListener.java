/*
 * Callback interface that receives a batch of incoming MessageInfo objects as one list.
 */
package com.soldetec.business.redpacketgroup.listener;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;

import java.util.List;

public interface MessagesReceiveListener {

    void onMessagesReceived(List<MessageInfo> messageInfoList);

}
