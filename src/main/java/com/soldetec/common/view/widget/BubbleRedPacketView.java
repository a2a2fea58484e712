package com.soldetec.common.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.walk.bean.RedPacketBubbleBean;
import com.soldetec.kuailejibu.R;

/**
 * One of the four packets of the dismantle dialog. Its index (1 to 4) is the layout's tag. Status 0
 * is opened, 1 is the one to open next, 2 is still locked; only the next one answers a tap, and
 * stays busy until reset.
 */
public class BubbleRedPacketView extends TextView {
    private OnClickPacketCallback callback;
    private int status = 2;

    public BubbleRedPacketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status != 1 || callback == null) {
                    return;
                }
                status = -1;
                setText(R.string.red_packet_opening);
                callback.onPacketClick(BubbleRedPacketView.this, Integer.parseInt(String.valueOf(getTag())));
            }
        });
        showStatus();
    }

    public void setOnClickPacketCallback(OnClickPacketCallback callback) {
        this.callback = callback;
    }

    public void setData(RedPacketBubbleBean.RedPacket packet) {
        status = packet.getStatus();
        showStatus();
    }

    /** Back to "open me" after a failed claim. */
    public void reset() {
        status = 1;
        showStatus();
    }

    private void showStatus() {
        setText(status == 0 ? R.string.red_packet_opened : status == 1 ? R.string.red_packet_open : R.string.red_packet_locked);
        setBackgroundResource(status == 1 ? R.drawable.red_packet_open : R.drawable.red_packet_closed);
    }

    public interface OnClickPacketCallback {
        void onPacketClick(BubbleRedPacketView view, int index);
    }
}
