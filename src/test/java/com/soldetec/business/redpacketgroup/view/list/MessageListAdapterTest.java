/*
 * Binds four messages through MessageListAdapter into a RecyclerView set as a Robolectric
 * activity's content, then reads each bound row's views by adapter position. It checks which view
 * each message type fills, the placeholders in a text, and the time label's visibility. A second
 * test calls TimeMessageViewHolder.formatTime directly.
 */
package com.soldetec.business.redpacketgroup.view.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.adapter.TimeMessageViewHolder;
import com.soldetec.kuailejibu.R;
import com.soldetec.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

/** The chat rows by type, the user's name put into texts, and times shown after a 5-minute gap. */
@RunWith(RobolectricTestRunner.class)
public class MessageListAdapterTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Every message carries the sender nickname 小明, so a "Nina" in a row's text can only come from
     * the logged-in user.
     */
    private static MessageInfo message(int type, String content, long time) {
        MessageInfo message = new MessageInfo();
        message.setMsgType(type);
        message.setNickname("小明");
        message.setMsgContent(content);
        message.setMsgTimeMs(time);
        return message;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that was never laid out, which is why
     * the list is given 4000 pixels of height, enough for all four rows.
     */
    private static String text(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int timeVisibility(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chat_time_tv).getVisibility();
    }

    @Test
    public void rowsFollowTheirTypeAndTimesShowAfterFiveMinutes() {
        TestBackend.login("Nina");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ten minutes back, so the last message, at start + 361 s, still lies before the current
        // time.
        long start = System.currentTimeMillis() - 600_000L;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MessageListAdapter(activity, Arrays.asList(
                message(0, "#nickname你好#n再见", start),
                message(16, "小明领取了红包", start + 60_000L),
                message(32, "恭喜发财", start + 360_000L),
                message(9, "?", start + 361_000L))));
        activity.setContentView(list);
        // The list is measured and laid out by hand, so the adapter binds its rows without a real
        // window drawing them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        // "#nickname" becomes the logged-in name and "#n" becomes a line break.
        assertEquals("Nina你好\n再见", text(list, 0, R.id.msg_body_tv));
        assertEquals("小明领取了红包", text(list, 1, R.id.chat_tips_tv));
        assertEquals("待领取", text(list, 2, R.id.msg_red_packet_status));
        // Type 9 has no row of its own and falls back to the unknown-message string.
        assertEquals(activity.getString(R.string.rp_group_str_unkonw_msg), text(list, 3, R.id.msg_body_tv));
        assertEquals(View.VISIBLE, timeVisibility(list, 0));
        // Times: row 1 is 60 s after row 0 and its label is hidden; row 2 is 300 s after row 1 and
        // 360 s after row 0 and is shown; row 3 is 1 s after row 2 and is hidden.
        assertEquals(View.GONE, timeVisibility(list, 1));
        assertEquals(View.VISIBLE, timeVisibility(list, 2));
        assertEquals(View.GONE, timeVisibility(list, 3));
    }

    /** A message from this day of the year, years ago, shows its date with the year, not a bare time. */
    @Test
    public void aMessageFromThisDayInAnEarlierYearShowsItsYear() {
        Calendar then = Calendar.getInstance();
        // Four years back, then moved to today's day of the year, so only the year differs from
        // now.
        then.add(Calendar.YEAR, -4);
        then.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        // The expected year is read from the calendar after the set, so it is the year that the
        // date actually ended up in.
        assertTrue(TimeMessageViewHolder.formatTime(then.getTime()).startsWith(then.get(Calendar.YEAR) + "年"));
    }
}
