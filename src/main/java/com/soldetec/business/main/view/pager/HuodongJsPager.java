/*
 * Hosts a HuodongView web page loaded from ApiUrls.h5LoadFinishUrl. The view is built lazily on
 * the first onShow, and show, hide and coin changes are then passed to the page as JavaScript
 * calls. needsInit guards every use of huodongView, so hide and destroy calls that come before the
 * first show leave the view alone.
 */
package com.soldetec.business.main.view.pager;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.web.HuodongView;
import com.soldetec.kuailejibu.R;

public class HuodongJsPager extends BasePagerView implements AdConfigManager.CoinChangeListener{

    private FragmentActivity activity;
    private HuodongView huodongView;
    private FrameLayout container;
    /**
     * Stays true until the first onShow creates huodongView; until then that field is null.
     */
    private boolean needsInit = true;

    public HuodongJsPager(FragmentActivity activity) {
        super(activity);
        setupView(activity);
    }


    private void setupView(FragmentActivity activity){
        this.activity = activity;
        // Inflating into this makes the layout its children, so findViewById in onShow can find
        // ll_huodong.
        inflate(activity, R.layout.home_huodong_pager,this);
    }

    @Override
    public void onShow(boolean isInterrupt) {
        super.onShow(isInterrupt);
        if (needsInit) {
            // Cleared before the build step, so the view is created and added only once for each
            // instance.
            needsInit = false;

            container = (FrameLayout) this.findViewById(R.id.ll_huodong);
            huodongView = HuodongView.create(activity, ApiUrls.h5LoadFinishUrl);
            container.addView(huodongView);
            //注册监听
            AdConfigManager.getInstance().addListener(this);
        }
        // Resume runs on every show, the first one included.
        huodongView.resume();
        //通知页面已展示
        if (!needsInit){
            // needsInit is always false by this point, so viewDidAppear is sent on every show,
            // including the first.
            huodongView.evaluateJavascript("javascript:viewDidAppear()");
        }
    }


    @Override
    public void onHide(boolean isInterrupt) {
        super.onHide(isInterrupt);
        if (!needsInit){
            huodongView.pause();
            huodongView.evaluateJavascript("javascript:viewDidDisAppear()");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed only if it was created; removeListener still runs when the pager
        // was never shown.
        if (!needsInit){
            huodongView.destroy();
        }
        //解除监听
        AdConfigManager.getInstance().removeListener(this);
    }

    @Override
    public void onCoinChanged(double rmb, int coin) {
        // Only the page's refresh function is called; the rmb and coin values are not passed to
        // the script.
        if (huodongView != null){
            //金币变化时通知页面刷新
            huodongView.evaluateJavascript("javascript:updateFKCCYCoin()");
        }

    }
}
