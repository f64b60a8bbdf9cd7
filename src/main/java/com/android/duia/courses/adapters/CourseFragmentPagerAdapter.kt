/*
 * Supplies a ViewPager with fragments from a fixed list, with one page per list entry.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed state; the
 * others stop at started.
 */
package com.android.duia.courses.adapters

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.duia.courses.BaseFragment

class CourseFragmentPagerAdapter<T : BaseFragment>(
    private var fragments: List<T>,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * This returns the same instance from the list each time. FragmentPagerAdapter asks for it
     * only when the fragment manager holds no fragment for that page yet.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        super.destroyItem(container, position, obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }
}
