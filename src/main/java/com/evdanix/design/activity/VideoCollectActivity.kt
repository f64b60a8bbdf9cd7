/*
 * Shows the signed-in user's collection list in fl_video_content beneath a white header titled 收藏,
 * whose back arrow closes the screen. The fragment comes from the BridgeLoader proxy, and
 * swipe-back is turned on for this screen.
 */
package com.evdanix.design.activity

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evdanix.login.LoginChecker
import com.evdanix.design.ResourceIds
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import com.evdanix.wulivideo_export.bridge.BridgeLoader

/**
 *description:视频大模块标题为白色的样式
 */
class VideoCollectActivity:BaseActivity() {


    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.activity_video
    }

    override fun initData() {
        super.initData()
        showCollectFragment()
        // rl_top gets bang_white as its background, which gives this screen its white header.
        findViewById<RelativeLayout>(ResourceIds.ViewIds.rl_top).setBackgroundResource(ResourceIds.ColorIds.bang_white)
        findViewById<TextView>(ResourceIds.ViewIds.tv_title).let {
            it.text="收藏"
        }
        findViewById<ImageView>(ResourceIds.ViewIds.left_back).let {
            it.setOnClickListener { finish() }
        }
    }


    override fun applyWindowInsets(color: Int) {
        super.applyWindowInsets(color)
    }

    override fun isSwipeBackEnabled()=true

    ///展示收藏
    fun showCollectFragment(){
        // The user id is read when the screen is set up, so the list belongs to whoever is signed
        // in at that moment.
        val collectFragment = BridgeLoader.getProxy().getTSCollectFragment(LoginChecker.getUserId())
        supportFragmentManager.beginTransaction().add(ResourceIds.ViewIds.fl_video_content,collectFragment).commitAllowingStateLoss()
    }

}
