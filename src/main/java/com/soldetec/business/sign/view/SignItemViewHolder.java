/*
 * Holds the views of one sign-day cell and fills them from an item. The coin amount becomes the
 * main text and the item name the description; a signed day shows "已签" instead and uses the signed
 * color for both texts. The toast badge is shown only on the day right after the signed count.
 */
package com.soldetec.business.sign.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.business.taskcenter.viewholder.TaskBaseViewHolder;
import com.soldetec.kuailejibu.R;

public class SignItemViewHolder extends TaskBaseViewHolder {
    private ImageView bgImage;
    private TextView mainIcon;
    private SignItemToastView toastView;

    private TextView descText;
    private Context boundContext;

    public SignItemViewHolder(View itemView) {
        super(itemView);
        this.bgImage = (ImageView) itemView.findViewById(R.id.im_bg);
        this.mainIcon = (TextView) itemView.findViewById(R.id.tv_main_icon);
        this.descText = (TextView) itemView.findViewById(R.id.tv_icon_dsc);
        this.toastView = (SignItemToastView) itemView.findViewById(R.id.rl_toast);

        // Gives each created item view full-width, wrap-content layout params, replacing the ones
        // set at inflation.
        itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static SignItemViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.simple_sign_item, parent, false);
        return new SignItemViewHolder(view);
    }

    public void bind(Context context, SimpleSignItem item, int signedDays) {
        this.boundContext = context;
        // Item days are numbered from 1, so with signedDays 2 only the item whose days is 3 shows
        // the toast, i.e. the next day to sign.
        toastView.setShown(signedDays + 1 == item.getDays());

        String desc = item.getName();
        // Both colors start as the normal description color; only is_sign 2 switches both to the
        // signed color and replaces the name.
        int descColor01 = context.getResources().getColor(R.color.simple_sign_item_normal_desc);
        int descColor02 = context.getResources().getColor(R.color.simple_sign_item_normal_desc);
        //2：已签到
        if (item.getIs_sign() == 2) {
            desc = "已签";
            descColor01 = context.getResources().getColor(R.color.simple_sign_item_sign_desc);
            descColor02 = context.getResources().getColor(R.color.simple_sign_item_sign_desc);
        }

        mainIcon.setTextColor(descColor01);
        descText.setTextColor(descColor02);
        mainIcon.setText(String.valueOf(item.getCoin()));
        descText.setText(desc);
    }
}
