/*
 * Shows each preset string in its own row's TextView and forwards a tapped row's string to the
 * OnQuickMsgClickListener defined by QuickMsgFragment. With no listener set, taps do nothing. The
 * items list must be non-null, because getItemCount reads its size directly. Holders are created
 * by inflating item_quick_msg, and the listener is read when a click happens rather than when the
 * row is bound.
 */
package com.soldetec.business.redpacketgroup.view.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.view.QuickMsgFragment;
import com.soldetec.kuailejibu.R;

import java.util.List;

public class QuickMsgAdapter extends RecyclerView.Adapter<QuickMsgAdapter.QuickMsgViewHolder> {
    private Context context;
    private QuickMsgFragment.OnQuickMsgClickListener listener;
    private List<String> items;

    public QuickMsgAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public QuickMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createQuickMsgViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull QuickMsgViewHolder holder, int position) {
        bindQuickMsgViewHolder(holder, position);
    }

    public QuickMsgViewHolder createQuickMsgViewHolder(ViewGroup parent, int viewType) {
        return new QuickMsgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_quick_msg, parent, false));
    }

    public void bindQuickMsgViewHolder(QuickMsgViewHolder holder, int position) {
        // msg is final so the click handler captures this row's string. A new handler is set on
        // every bind, so a recycled view reports its current text, not the text of an earlier row.
        final String msg = items.get(position);
        holder.textView.setText(msg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (listener != null) {
                    listener.onQuickMsgClick(msg);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(QuickMsgFragment.OnQuickMsgClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the TextView once per created view rather than on every bind. item_quick_msg must
     * contain R.id.msg_content.
     */
    public static class QuickMsgViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public QuickMsgViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.msg_content);
        }
    }
}
