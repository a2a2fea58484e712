/*
 * Base for chat rows that show a time header above their content. The constructor finds the shared
 * time and content views, inflates the subclass's content layout into the content frame, and lets
 * the subclass look up its views. bind decides from the gap to the previous message whether the
 * header shows, and formatTime renders the header text relative to today.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.kuailejibu.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 带时间的消息类，将时间和content绑定在一起显示
 */
public abstract class TimeMessageViewHolder extends MessageViewHolder {

    public TextView timeView;
    public FrameLayout msgParentLayout;
    public FrameLayout contentLayout;

    public TimeMessageViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        timeView = (TextView) itemView.findViewById(R.id.chat_time_tv);
        msgParentLayout = (FrameLayout) itemView.findViewById(R.id.fl_msg_parent);
        contentLayout = (FrameLayout) itemView.findViewById(R.id.msg_content_fl);

        // Calls the abstract getContentLayoutRes and onContentInflated during construction, before
        // subclass field initializers run. Views a subclass assigns in onContentInflated must
        // therefore be fields without initializers, or they are reset to null afterwards.
        initContent();
    }

    /**
     * 填充消息列表中的内容部分
     *
     * @param layoutResId 填充的布局
     */
    private void inflateContent(int layoutResId) {
        // Inflates only into an empty frame, but onContentInflated runs either way so the subclass
        // can still find its views.
        if (contentLayout.getChildCount() == 0) {
            View.inflate(itemView.getContext(), layoutResId, contentLayout);
        }
        onContentInflated();
    }

    /**
     * 初始化内容布局
     */
    private void initContent() {
        // A result of 0 skips both inflation and onContentInflated.
        if (getContentLayoutRes() != 0) {
            inflateContent(getContentLayoutRes());
        }
    }

    @Override
    public void bind(MessageListAdapter adapter, MessageInfo message, int position) {
        if (position > 0) {
            MessageInfo previousMessage = adapter.getMessage(position - 1);
            if (previousMessage != null) {
                long previousTime = previousMessage.getMsgTimeMs();
                long currentTime = message.getMsgTimeMs();
                // 300000 ms is five minutes. A message 299999 ms after the previous one hides the
                // header, while one 300000 ms after shows it.
                if (currentTime - previousTime >= 300000L) {
                    // 消息大于五分钟，显示时间
                    timeView.setVisibility(View.VISIBLE);
                    Date date = new Date(message.getMsgTimeMs());
                    timeView.setText(formatTime(date));
                } else {
                    // 小于五分钟不显示时间
                    timeView.setVisibility(View.GONE);
                }
            }
        } else {
            // 没有上一条时间，显示这条的时间
            timeView.setVisibility(View.VISIBLE);
            Date date = new Date(message.getMsgTimeMs());
            timeView.setText(formatTime(date));
        }
    }

    /**
     * Today gives "H:mm" with the hour unpadded, e.g. "9:05". The previous day of the same
     * calendar year gives "昨天 9:05", and an earlier day of that year gives "3月7日 9:05 ". Any other
     * date, including a later day or a day in another year, gives year, month and day with no
     * space before the time plus a trailing space. A message from the last day of the previous
     * year, seen on the first day of this one, therefore gets the full form.
     */
    public static String formatTime(Date date) {
        if (null == date) {
            return null;
        }

        // Today's day and year are read first, because setTime then reuses the same Calendar for
        // the message.
        Calendar calendar = Calendar.getInstance();

        int todayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int thisYear = calendar.get(Calendar.YEAR);

        calendar.setTime(date);
        int yearOfMessage = calendar.get(Calendar.YEAR);
        int dayOfMessage = calendar.get(Calendar.DAY_OF_YEAR);
        int mins = calendar.get(Calendar.MINUTE);
        String timeStr = calendar.get(Calendar.HOUR_OF_DAY) + ":" + (mins < 10 ? ("0" + mins) : mins);

        if (todayOfYear == dayOfMessage && thisYear == yearOfMessage) {
            return timeStr;
        }


        if (todayOfYear - dayOfMessage == 1 && thisYear == yearOfMessage) {
            return "昨天 " + timeStr;
        }

        if (todayOfYear - dayOfMessage > 1 && thisYear == yearOfMessage) {
            return new StringBuilder()
                    .append(calendar.get(Calendar.MONTH) + 1)
                    .append("月").append(calendar.get(Calendar.DAY_OF_MONTH))
                    .append("日 ").append(timeStr).append(" ")
                    .toString();
        }

        return new StringBuilder()
                .append(yearOfMessage)
                .append("年")
                .append(calendar.get(Calendar.MONTH) + 1).append("月")
                .append(calendar.get(Calendar.DAY_OF_MONTH))
                .append("日").append(timeStr).append(" ")
                .toString();
    }

    public abstract int getContentLayoutRes();

    public abstract void onContentInflated();

}
