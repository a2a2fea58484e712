/*
 * Callback interface that receives one selected MessageInfo.
 */
package com.soldetec.business.redpacketgroup.listener;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;

public interface MessageSelectListener {
    void onMessageSelected(MessageInfo messageInfo);
}
