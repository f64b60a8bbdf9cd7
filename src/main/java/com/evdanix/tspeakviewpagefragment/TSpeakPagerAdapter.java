/*
 * Serves a fixed list of fragments to a ViewPager; only the current page's fragment is resumed,
 * and the others stop at STARTED.
 */
package com.evdanix.tspeakviewpagefragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the category pager (TSpeakViewPager), one fragment each.
 */
public class TSpeakPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public TSpeakPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is used as given, so changes to it reach the pager only after
        // notifyDataSetChanged.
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
