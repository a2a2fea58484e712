/*
 * Row holder for one entry in a list of opened red packets, showing its portrait, name, time and
 * coin amount. create inflates the row layout and builds the holder, which looks up its views once
 * so that bind only pushes an OpenRedPacketItemInfo into them.
 */
package com.soldetec.business.redpacketgroup.view.adapter;

import android.content.Context;
import android.shadow.branch.widgets.RoundCornerImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;

public class RedPacketItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private RoundCornerImageView portraitView;
    private TextView nameView;
    private TextView timeView;
    private TextView coinView;

    public RedPacketItemViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        portraitView = (RoundCornerImageView) itemView.findViewById(R.id.iv_portrait);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        coinView = (TextView) itemView.findViewById(com.soldetec.business.R.id.tv_gold);
    }

    /**
     * Inflates without attaching to parent, because RecyclerView attaches the row itself.
     */
    public static RedPacketItemViewHolder create(Context context, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_red_envelope, parent, false);
        return new RedPacketItemViewHolder(context, view);
    }

    public void bind(OpenRedPacketItemInfo info) {
        ImageLoader2.load(context, portraitView, info.getFigureurl(), R.drawable.mine_user_portrait_default);
        nameView.setText(info.getNickname());
        timeView.setText(info.getTime());
        // Appends the unit suffix to the number, so a coin of 15 shows as "15金币".
        coinView.setText(info.getCoin() + "金币");
    }

}
