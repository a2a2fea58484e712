/*
 * Pages a list of fragments by position, with a matching list of tab titles; only subclasses or
 * same-package code can construct it.
 */
package com.soldetec.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments;

    private List<String> titles;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public CharSequence getPageTitle(int position) {

        // titles must be at least as long as fragments.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager never calls getItem on it.
        return (fragments != null && fragments.size() > 0) ? fragments.size() : 0;
    }

    protected TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }
}
