/*
 * Account security menu with two rows. Cancellation opens ApiUrls.transparentStatusUrl through
 * H5Navigator, and appeal launches KljbAccountAppealActivity. Both rows share one click handler
 * that returns early when ClickUtils.canClick is false; the title bar's left button finishes the
 * activity.
 */
package com.soldetec.business.mine.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ActivityLauncher;
import com.soldetec.lib.common.util.ClickUtils;

/**
 * 账号安全
 */
public class KljbAccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout cancellationLayout;
    private RelativeLayout appealLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        initViews();
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.account_security));
        titleBar.setBottomDividerVisible(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        cancellationLayout = (RelativeLayout) findViewById(R.id.rl_account_cancellation);
        appealLayout = (RelativeLayout) findViewById(R.id.rl_account_appeal);

        // Both rows use this activity as their listener, so onClick tells them apart only by view
        // id.
        cancellationLayout.setOnClickListener(this);
        appealLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(!ClickUtils.canClick()){
            return;
        }
        // Any view id other than the two rows falls to default and is ignored.
        switch (v.getId()){
            case R.id.rl_account_cancellation:// 跳转到注销界面
                H5Navigator.openH5Url(this, ApiUrls.transparentStatusUrl);
                break;

            case R.id.rl_account_appeal:// 跳转到账号申诉界面
                ActivityLauncher.start(this, KljbAccountAppealActivity.class);
                break;

            default:break;
        }
    }
}
