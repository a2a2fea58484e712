/*
 * Base holder for chat message rows, plus a factory that picks a concrete holder from an item view
 * type. The factory inflates either a tips layout or a shared content layout and wraps it in the
 * holder for that type. Concrete holders implement bind, and setData records the context and
 * message they later read.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.kuailejibu.R;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageInfo message;
    protected Context context;

    /**
     * Refers to the same view as the inherited ViewHolder.itemView, since the constructor assigns
     * both from one argument.
     */
    protected View itemView;

    public void setData(Context context, MessageInfo message) {
        this.context = context;
        this.message = message;
    }

    public MessageViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    public abstract void bind(MessageListAdapter adapter, MessageInfo message, int position);

    public static class MessageViewHolderFactory {

        /**
         * Inflates with the application context from AppGlobals rather than the parent's, and
         * never attaches to the parent, because RecyclerView adds rows itself.
         */
        public static RecyclerView.ViewHolder create(ViewGroup parent, RecyclerView.Adapter adapter, int itemViewType) {
            Context context = AppGlobals.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Type 16 is the only type that gets the empty item layout; every other type shares
            // the content layout below.
            if (itemViewType == 16) {
                // tips消息类型
                View view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                return new TipsMessageViewHolder(view);
            }

            View view = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
            MessageViewHolder2 holder = null;

            switch (itemViewType) {
                // 非TIPS消息
                case 0:
                    // 文本消息
                    holder = new TextMessageViewHolder(view);
                    break;
                //红包
                case 32:
                    holder = new RedPacketMessageViewHolder(view);
                    break;
            }

            // Types other than 0 and 32 leave holder null and fall back to TextMessageHolder on
            // the same content view.
            if (holder == null) {
                return new TextMessageHolder(view);
            }

            return holder;
        }

    }
}
