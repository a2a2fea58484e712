/*
 * Inflates the user row and fills it in two passes. bind sets the banner grid from the item and
 * then calls onResume, which is the only place the account part is drawn from AccountManager.
 * Because onResume reads the account on every call, calling it again refreshes the row without
 * rebinding. A click checks the login state at the moment of the click, not at bind time, before
 * choosing between the personal center and the login screen.
 */
package com.soldetec.business.mine.view.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.login.launch.LoginNavigator;
import com.soldetec.business.mine.model.MineItem;
import com.soldetec.business.mine.view.adapter.BannerAdapter;
import com.soldetec.business.personalcenter.KljbPersonalCenterActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;

/**
 * The user row of the mine page: avatar and nickname, which log in or, when signed in, open the
 * personal info, above the grid of the item's extra banners.
 */
public class UserViewHolder extends MineViewHolder implements View.OnClickListener {

    /**
     * Inflated without attaching to the parent, because the RecyclerView adds the view itself.
     */
    public static UserViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_mine_user, parent, false);
        return new UserViewHolder(view);
    }

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView userIdText;
    private RecyclerView bannerList;

    private UserViewHolder(View itemView) {
        super(itemView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
        nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
        userIdText = (TextView) itemView.findViewById(R.id.tv_user_id);
        bannerList = (RecyclerView) itemView.findViewById(R.id.rv_banners);
        // Four banners per row.
        bannerList.setLayoutManager(new GridLayoutManager(context, 4));
        itemView.findViewById(R.id.ll_user).setOnClickListener(this);
    }

    @Override
    public void bind(MineItem item) {
        super.bind(item);
        // A new BannerAdapter on every bind replaces the old one, so a recycled holder shows only
        // this item's banners.
        bannerList.setAdapter(new BannerAdapter(context, item.getExtraBanners(), true));
        // Draws the account right after binding, so the row is correct before any later resume.
        onResume();
    }

    /** Shows the account as it is now, so a login or logout elsewhere is seen on return. */
    @Override
    public void onResume() {
        AccountManager accountManager = AccountManager.getInstance(context);
        if (accountManager.isOnline()) {
            nicknameText.setText(accountManager.getNickname());
            // The account id is formatted into the personal_user_id string.
            userIdText.setText(context.getString(R.string.personal_user_id, accountManager.getAccountId()));
            ImageLoader2.loadImage(context, avatarImage, accountManager.getAvatarUrl());
        } else {
            // When signed out, the name shows the login prompt, and the id and avatar are cleared
            // so a recycled row keeps nothing from the previous account.
            nicknameText.setText(R.string.mine_login);
            userIdText.setText("");
            avatarImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance(context).isOnline()) {
            KljbPersonalCenterActivity.start(context);
        } else {
            LoginNavigator.getInstance(context).startLogin(context);
        }
    }
}
