package com.evdanix.design.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home tab, one TabHomeFragment per sku. The tab titles come from the tab layout.
 */
public class TabHomeFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public TabHomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
