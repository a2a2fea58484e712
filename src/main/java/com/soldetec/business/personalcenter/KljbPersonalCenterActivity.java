/*
 * Shows the AccountManager account in four views. onCreate finds the views and wires the mobile
 * row, and onResume fills them each time the screen comes back. A tap on the mobile row starts
 * MobileBindManager's binding only when no mobile is stored. Because filling happens in onResume,
 * a number bound in the meantime appears without extra wiring.
 */
package com.soldetec.business.personalcenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.login.launch.MobileBindManager;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.lib.common.util.ActivityLauncher;

/**
 * 个人信息: the signed-in account's avatar, nickname, id and mobile. Without a mobile, its row
 * binds one.
 */
public class KljbPersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView userIdText;
    private TextView mobileText;

    public static void start(Context context) {
        ActivityLauncher.start(context, KljbPersonalCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        // Only the mobile row is clickable, with this activity as its listener.
        findViewById(R.id.rl_mobile).setOnClickListener(this);
    }

    /** Refreshed on each return, so a mobile bound meanwhile shows. */
    @Override
    protected void onResume() {
        super.onResume();
        AccountManager accountManager = AccountManager.getInstance(this);
        ImageLoader2.loadImage(this, avatarImage, accountManager.getAvatarUrl());
        nicknameText.setText(accountManager.getNickname());
        // The account id is passed as the format argument of the personal_user_id string.
        userIdText.setText(getString(R.string.personal_user_id, accountManager.getAccountId()));
        String mobile = accountManager.getMobile();
        // A null or empty mobile puts the login_bind_mobile text into the personal_mobile format
        // in place of a number.
        mobileText.setText(getString(R.string.personal_mobile, TextUtils.isEmpty(mobile) ? getString(R.string.login_bind_mobile) : mobile));
    }

    @Override
    public void onClick(View v) {
        // Reads the stored mobile again rather than the label, so a tap after binding does nothing
        // even before onResume refreshes the text.
        if (TextUtils.isEmpty(AccountManager.getInstance(this).getMobile())) {
            MobileBindManager.getInstance(this).bindMobile(this);
        }
    }
}
