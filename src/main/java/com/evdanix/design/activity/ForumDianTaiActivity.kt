/*
 * Shows a ForumDianTaiFragment inside content_layout under a header whose back arrow closes the
 * screen and whose title is set to 电台.
 */
package com.evdanix.design.activity

import android.widget.ImageView
import android.widget.TextView
import com.evdanix.design.ResourceIds
import com.evdanix.duiba.luntan.forumhome.view.ForumDianTaiFragment
import com.evdanix.ssx.lib_common.ui.base.BaseActivity

class ForumDianTaiActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.activity_diantai
    }

    override fun initData() {
        super.initData()
    }

    override fun initView() {
        super.initView()

        findViewById<ImageView>(ResourceIds.ViewIds.left_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.ViewIds.tv_title).text ="电台"
        showForumFragment()

    }

    fun showForumFragment() {
        // Skips the add when content_layout already holds a fragment, such as one the fragment
        // manager restored after the activity was recreated, so a second copy is not stacked on
        // top of it.
        if (supportFragmentManager.findFragmentById(ResourceIds.ViewIds.content_layout) != null) return
        val fragmentRelease = ForumDianTaiFragment()
        supportFragmentManager.beginTransaction().add(ResourceIds.ViewIds.content_layout,
                fragmentRelease).commitAllowingStateLoss()
    }
}
