/*
 * Callback reporting an opened red packet: a list size, an overState code, and the item entries.
 */
package com.soldetec.business.redpacketgroup.listener;

import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;

import java.util.List;

public interface RedPacketOpenListener {
    void onRedPacketOpened(int listSize, int overState, List<OpenRedPacketItemInfo> itemInfos);
}
