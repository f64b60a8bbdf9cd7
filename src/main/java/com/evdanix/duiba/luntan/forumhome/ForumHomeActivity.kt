/*
 * Shows the forum home by placing a ForumHomeFragment into the layout's container when loadData
 * runs.
 */
package com.evdanix.duiba.luntan.forumhome

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment

/** Hosts the forum home. */
class ForumHomeActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lt_activity_forum_home

    override fun initViews() {}

    override fun loadData() {
        // An activity recreated with saved state may already hold the fragment, and this check
        // keeps a second copy from being added.
        if (supportFragmentManager.findFragmentById(R.id.lt_forum_home_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.lt_forum_home_container, ForumHomeFragment()).commitAllowingStateLoss()
        }
    }
}
