/*
 * Serves a list of ready-built page views to a ViewPager, one view per position, and reads tab
 * titles by position from a parallel list. Both public lists must be assigned before the pager
 * asks for a count or a title, and titles needs at least as many entries as pages.
 */
package com.soldetec.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.soldetec.business.main.view.pager.BasePagerView;

import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    public List<BasePagerView> pages;
    public List<String> titles;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so the check is plain identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        // A view can have only one parent; destroyItem removes it so it can be added again later.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged destroys all visible pages and
        // rebuilds them from the current list.
        return POSITION_NONE;
    }
}
