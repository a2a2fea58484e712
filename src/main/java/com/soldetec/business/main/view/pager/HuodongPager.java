/*
 * Shows a HuodongView for the Banner's jump URL inside a tab page, with no JavaScript events or
 * coin listener. The view is created and attached on the first onShow and resumed on every show.
 * On hide it is paused, and on destroy it is destroyed, each only after it exists.
 */
package com.soldetec.business.main.view.pager;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.business.web.HuodongView;
import com.soldetec.kuailejibu.R;

public class HuodongPager extends BasePagerView{

    private FragmentActivity activity;
    private HuodongView huodongView;
    private FrameLayout container;
    /**
     * Read only on the first onShow for its jump URL, so it must be non-null by then.
     */
    private Banner banner;
    private boolean needsInit = true;

    public HuodongPager(FragmentActivity activity, Banner banner) {
        super(activity);
        bindData(activity, banner);
    }
    private void bindData(FragmentActivity activity, Banner banner){
        this.activity = activity;
        this.banner = banner;
        inflate(activity, R.layout.home_huodong_pager,this);
    }

    @Override
    public void onShow(boolean isInterrupt) {
        super.onShow(isInterrupt);
        if (needsInit) {
            // Cleared first so the create-and-attach block runs once; later shows only resume.
            needsInit = false;

            container = (FrameLayout) this.findViewById(R.id.ll_huodong);
            huodongView = HuodongView.create(activity,banner.getJump_url());
            container.addView(huodongView);
        }
        huodongView.resume();
    }

    @Override
    public void onHide(boolean isInterrupt) {
        super.onHide(isInterrupt);
        // Before the first show huodongView is null, so both hide and destroy skip it.
        if (!needsInit){
            huodongView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!needsInit){
            huodongView.destroy();
        }
    }
}
