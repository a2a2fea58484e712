/*
 * Binds a list of MessageInfo to a RecyclerView, using each message's msgType as its view type.
 * MessageViewHolderFactory.create can then build a holder per message kind, and each bind casts
 * the holder back to MessageViewHolder. The list reference is stored as given, so the caller's
 * later changes to it appear once it notifies the adapter.
 */
package com.soldetec.business.redpacketgroup.view.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.adapter.MessageViewHolder;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {

    private List<MessageInfo> messages;
    private Context context;

    public MessageListAdapter(Context context, List<MessageInfo> messages) {
        this.context = context;
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The viewType given here is the msgType returned by getItemViewType, and the adapter
        // passes itself to the factory.
        return MessageViewHolder.MessageViewHolderFactory.create(parent, this, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageInfo message = getMessage(position);
        MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
        // setData runs before bind, so the holder has its context and message before bind receives
        // the adapter and position.
        messageViewHolder.setData(context, message);
        messageViewHolder.bind(this, message, position);
    }


    @Override
    public int getItemViewType(int position) {
        return getMessage(position).getMsgType();
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }


    /**
     * Returns null only when the list is empty. Any other out-of-range position still throws from
     * List.get.
     */
    public MessageInfo getMessage(int position) {
        if (messages.size() == 0) {
            return null;
        }

        MessageInfo messageInfo = messages.get(position);
        return messageInfo;
    }

}
