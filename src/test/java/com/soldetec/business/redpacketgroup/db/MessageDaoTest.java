package com.soldetec.business.redpacketgroup.db;

import static org.junit.Assert.assertEquals;


import com.soldetec.business.redpacketgroup.bean.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDaoTest {

    private static MessageInfo message(int type, String id, boolean self, long time) {
        MessageInfo message = new MessageInfo();
        message.setMsgType(type);
        message.setNickname("n" + id);
        message.setMsgContent("c" + id);
        message.setRedPacketId(id);
        message.setSelf(self);
        message.setMsgTimeMs(time);
        return message;
    }

    /** Rows are kept per group; a claim updates its row; the daily clean keeps others' texts. */
    @Test
    public void savesUpdatesAndCleansTheGroupsRows() {
        MessageDao dao = MessageDao.getInstance(RuntimeEnvironment.getApplication());
        String group = "g" + System.nanoTime();
        MessageInfo packet = message(32, "7", false, 1_700_000_000_123L);
        dao.saveMessages(group, Arrays.asList(message(0, "1", false, 1L), packet, message(0, "", true, 3L)));
        dao.saveMessages("other" + group, Arrays.asList(message(32, "7", false, 4L)));

        packet.setRedPacketCoin(10);
        dao.updateMessage(group, packet);
        List<MessageInfo> rows = dao.loadMessages(group);
        assertEquals(3, rows.size());
        assertEquals(10, rows.get(1).getRedPacketCoin());
        assertEquals(1_700_000_000_123L, rows.get(1).getMsgTimeMs());
        assertEquals(true, rows.get(2).isSelf());
        assertEquals(0, dao.loadMessages("other" + group).get(0).getRedPacketCoin());

        dao.deleteMessages(group);
        rows = dao.loadMessages(group);
        assertEquals(1, rows.size());
        assertEquals("c1", rows.get(0).getMsgContent());
        assertEquals(1, dao.loadMessages("other" + group).size());
    }
}
