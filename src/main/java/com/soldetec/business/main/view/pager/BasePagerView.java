/*
 * A FrameLayout base for tab pages: the constructor gives every instance the same fixed view id,
 * and subclasses override the empty onShow, onHide and onDestroy hooks. It also carries a start
 * time, a scroll offset and one scroll listener for subclasses to use.
 */
package com.soldetec.business.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import com.soldetec.kuailejibu.R;

/**
 * 首页tab页面基类
 */
public class BasePagerView extends FrameLayout {

    /**
     * Returned by getScrolOffsetY but never written in this class, so it stays 0 unless a subclass
     * sets it.
     */
    protected int scrollOffsetY;
    /**
     * Only one listener is held; a second call to setOnPagerViewScrollListener replaces the first.
     */
    protected OnPagerViewScrollListener scrollListener;
    protected long startTime;
    public BasePagerView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        setId(R.id.base_page_root);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    //业务层重写
    public void onShow(boolean isInterrupt){}

    public void onHide(boolean isInterrupt){}

    public void onDestroy(){}

    public int getScrolOffsetY(){
        return scrollOffsetY;
    }

    public interface OnPagerViewScrollListener{
        void onScroll(int offsetY);
    }

    public void setOnPagerViewScrollListener(OnPagerViewScrollListener listener){
        this.scrollListener = listener;
    }
}
