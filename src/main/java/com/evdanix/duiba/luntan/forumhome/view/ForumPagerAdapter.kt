package com.evdanix.duiba.luntan.forumhome.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.topiclist.view.TopicListFragment

/** The forum home's pages (topic lists); refresh() reloads every page that is showing its list. */
class ForumPagerAdapter(fm: FragmentManager, private val pages: List<TopicListFragment>, private val titles: List<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = pages[position]

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    fun refresh() {
        pages.filter { it.view != null }.forEach { it.refresh() }
    }
}
