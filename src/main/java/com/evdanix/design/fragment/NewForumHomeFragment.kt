/*
 * Adapts the shared ForumHomeFragment for this app. It hides the toolbar's back, message and
 * red-dot views, and it sends the post button either to login or to the topic composer. It also
 * turns HottestAdvertiseInfo events received through EventBus into AdvertisingVo objects for
 * BannerHelper. The status bar is managed through SimpleImmersionProxy, which must receive each
 * lifecycle and visibility callback for initImmersionBar to run when the fragment is shown.
 */
package com.evdanix.design.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evdanix.common.AdConfig
import com.evdanix.login.LoginChecker
import com.evdanix.common.SkuHelper
import com.evdanix.design.ResourceIds
import com.evdanix.design.banner.BannerHelper
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo
import com.evdanix.ssx.lib_common.utils.UserUtils
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe

class NewForumHomeFragment : ForumHomeFragment(),SimpleImmersionOwner {
    /**
     * 沉浸式状态栏代理
     */
    private val immersionDelegate= SimpleImmersionProxy(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These three views are shown by the base layout and hidden here: the back button, the
        // message red dot and the message icon.
        view.findViewById<View>(ResourceIds.ViewIds.lt_forum_home_fragment_toolbar_back_sdv).visibility = View.GONE
        view.findViewById<View>(ResourceIds.ViewIds.lt_forum_home_fragment_toolbar_message_reddot_sdv).visibility = View.GONE
        view.findViewById<View>(ResourceIds.ViewIds.lt_forum_home_fragment_toolbar_message_itv).visibility = View.GONE
        view.findViewById<View>(ResourceIds.ViewIds.lt_forum_home_fragment_send_topic_sdv).setOnClickListener {
            // A signed-out user is sent to login with the current SKU and two source tags for this
            // entry point. A signed-in user opens SendTopicActivity with 1, and that step does
            // nothing if the fragment has no activity.
            if (!LoginChecker.isLogin()) {
                LoginSessionHelper.toLogin(activity, UserUtils.getSkuId(activity),"bbs_index","r_syjmytzc_homeregister")
            } else {
                activity?.let { SendTopicActivity.start(it, 1) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus delivers each HottestAdvertiseInfo post here. The banner data is mapped to an
     * AdvertisingVo and handed to a new BannerHelper built on the host activity.
     */
    @Subscribe
    fun BannerClick(data: HottestAdvertiseInfo) {
        //点击banner,根据banner属性做跳转
        val bannerVo = convertToAdvertising(data)
        BannerHelper(activity).handleAdvertisingClick(bannerVo)

    }
    /**
     * Copies fields one to one: adType to type, id to id, slogan to title, adVal to typeContent
     * and adImgUrl to image. The app type from AdConfig and the SKU are added to these.
     */
    fun convertToAdvertising(data: HottestAdvertiseInfo): AdvertisingVo {
        val advertisingVo = AdvertisingVo()
        advertisingVo.appType = AdConfig.getAppType()
        advertisingVo.type = data.adType
        advertisingVo.id = data.id
        advertisingVo.title = data.slogan
        advertisingVo.typeContent = data.adVal
        // The host context (possibly null) is passed to the SKU lookup, and the SKU is
        // narrowed to Int for the ad model.
        advertisingVo.sku =SkuHelper.getSku(getHostContext()).toInt()
        advertisingVo.image = data.adImgUrl
        return advertisingVo
    }
    override fun initImmersionBar() {
        // Sets transparent bars with a dark status-bar font and dark navigation icons. The status
        // bar is colored bang_white, and content is not padded for system windows.
        ImmersionBar.with(this).transparentBar()
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true, 1.0f)
            .statusBarColor(ResourceIds.ColorIds.bang_white)
            .fitsSystemWindows(false)
            .fullScreen(false)
            .init()
    }


    /**
     * This override and the ones after it call super first and then pass the event to the proxy,
     * which uses visibility and hidden state to choose when to apply the bar.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        immersionDelegate.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        immersionDelegate.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionDelegate.onDestroy()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        immersionDelegate.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        immersionDelegate.onConfigurationChanged(newConfig)
    }

    /**
     * Returning true lets the proxy call initImmersionBar for this fragment.
     */
    override fun immersionBarEnabled()= true
}
