/*
 * Pages ready-built views in a ViewPager like HomePagerAdapter, but without titles and with the
 * list passed in at construction. Each position maps straight to the view at that index in the
 * list. That view is added to the pager container when instantiated and removed when destroyed.
 */
package com.soldetec.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.main.view.pager.BasePagerView;

import java.util.List;

/**
 * ViewPager 的 Adapter，持有 BasePagerView 列表。
 */
public class MainPagerAdapter extends PagerAdapter {

    public List<BasePagerView> pages;

    public MainPagerAdapter(List<BasePagerView> pages) {
        // Held by reference, so the caller's later edits to the list take effect after
        // notifyDataSetChanged.
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on each notifyDataSetChanged.
        return POSITION_NONE;
    }
}
