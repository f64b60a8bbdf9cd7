/*
 * Hosts the app's five-tab main screen. Home, course, video, forum and mine fragments sit in a
 * pager, and image tabs at the bottom switch between them through selectTab. selectTab swaps
 * icons, plays a one-shot frame animation, lifts the chosen icon and lowers the old one. initData
 * wires everything in order: injection of the intent extras, the login redirect, a popup dialog,
 * EventBus and local broadcast registration, pager setup, the full-screen video overlay and the
 * video badge count. EventBus handlers and the companion helpers drive tab changes and badges from
 * elsewhere, sharing currentIndex, courseNeedsRefresh and noticeId. onDestroy removes the
 * registrations.
 */
package com.evdanix.design.activity

import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.duia.courses.helper.CourseNotice
import com.android.duia.courses.model.BroadCastEvent
import com.evdanix.design.ResourceIds.DrawableIds
import com.evdanix.design.ResourceIds.LayoutIds
import com.evdanix.design.ResourceIds.ViewIds
import com.evdanix.design.adapter.MyFragmentPagerAdapter
import com.evdanix.design.adapter.NoScrollViewPager
import com.evdanix.design.banner.DesignViewUtils
import com.evdanix.design.bean.BannerEvent
import com.evdanix.design.bean.CourseNoticeEvent
import com.evdanix.design.bean.MoreBean
import com.evdanix.design.bean.TopicMessage
import com.evdanix.design.fragment.CourseFragment
import com.evdanix.design.fragment.HomeFragment
import com.evdanix.design.fragment.MineFragment
import com.evdanix.design.fragment.NewForumHomeFragment
import com.evdanix.design.fragment.VideoFragment
import com.evdanix.design.receiver.OpenCourseReceiver
import com.evdanix.design.receiver.SSXCourseReceiver
import com.evdanix.onlineconfig.api.DialogHelper
import com.evdanix.tool_core.helper.TimeHelper
import com.evdanix.puwmanager.PopupFlags
import com.evdanix.puwmanager.PopupManager
import com.evdanix.puwmanager.PopupType
import com.evdanix.common.SkuHelper
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import com.evdanix.ssx.lib_common.utils.AppInitializer
import com.evdanix.ssx.lib_common.utils.UserUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.wulivideo.ui.tspeak.TSpeakFragmentNew
import com.evdanix.wulivideo_export.bridge.BridgeLoader
import com.evdanix.wulivideo_export.entity.NumResultEntity
import com.evdanix.wulivideo_export.proxy.PlaybackControl
import com.facebook.drawee.view.SimpleDraweeView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * 首页主activity
 *
 */
class MainActivity : BaseActivity(), PlaybackControl {
    /**
     * where user from singin | loign
     */
    @JvmField
    var entryType: Int = 0

    /**
     * Tab to open at start, read from the "extra_select_index" extra by the injector; initData
     * acts only on 1..4, since home (0) is already shown.
     */
    @JvmField
    var selectIndex: Int = 0

    /**
     * Pager page now shown, in list order: home 0, course 1, video 2, forum 3, mine 4. selectTab
     * compares against it and updates it at the end.
     */
    private var currentIndex: Int = 0
    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press
     * within 2000 ms of it exits.
     */
    private var lastBackPressTime: Long = 0

    private var homeFragment: HomeFragment? = null
    private var courseFragment: CourseFragment? = null
    private var videoFragment: TSpeakFragmentNew? = null
    private var forumFragment: NewForumHomeFragment? = null
    private var mineFragment: MineFragment? = null

    /**
     * Keeps the login redirect in initData from running twice for one entry.
     */
    private var entryHandled = false

    /**
     * Overlay supplied by the video bridge; while it is visible, back closes it instead of leaving
     * the screen.
     */
    private var fullScreenVideoView: FrameLayout? = null


    /**
     * While true, the first return from the course tab to home on a new day shows the course
     * half-screen notify instead. A login event sets it; selecting any tab other than course
     * clears it.
     */
    private var courseNeedsRefresh = true

    /**
     * Id of the last course notice shown. The single character right after its first "&" picks the
     * course sub-tab, so "x&2" opens sub-tab 2.
     */
    private var noticeId: String = ""

    // The course tab broadcasts locally: notices (turned into the CourseNoticeEvent handled below),
    // login requests, its item clicks, and the share offer after a public class is booked.
    private val courseReceiver = SSXCourseReceiver()
    private val openCourseReceiver = OpenCourseReceiver()


    override fun getLayoutId(): Int {
        // An intent that only brought an existing task forward finishes this instance, but the
        // layout id is still returned.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
        return LayoutIds.activity_sjj_main
    }

    /**
     * Hides the status bar for the video fragment through ImmersionBar; resume below shows the
     * bars again.
     */
    override fun pause() {
        videoFragment?.let {
            ImmersionBar.with(it).transparentBar().statusBarDarkFont(false).fullScreen(false).fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }


    /**
     * Restores the bars for the video fragment with a transparent navigation bar and shows them.
     */
    override fun resume() {
        videoFragment?.let {
            ImmersionBar.with(it).transparentBar().statusBarDarkFont(false).transparentNavigationBar().fullScreen(false).fitsSystemWindows(false).navigationBarDarkIcon(true, 0.2f)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .init()
        }
    }


    override fun initData() {
        // Fills entryType and selectIndex from the intent extras through the injector, so it must
        // run before they are read below.
        ARouter.getInstance().inject(this)
        super.initData()

        // app initialization
        AppInitializer.getInstance().initDownloadAndNetwork(this, application)
        AppInitializer.getInstance().initVideoRecord(application)

        Log.d("ENTRY_TYPE_LOGIN", entryType.toString() + "")
        // Entry type 1 sends the user to login once; resetting entryType and setting entryHandled
        // stop a repeat.
        if (loginEntryType == entryType && !entryHandled) {
            entryType = 0
            entryHandled = true
            LoginSessionHelper.toLogin(this, UserUtils.getUserKey(this), "other", "r_ydyzc_otherregister")
        }

        // A null dialog means nothing is shown; otherwise the dialog is queued through
        // PopupManager with the subject-select priority rather than shown directly.
        val dialog: Dialog? = DialogHelper.Companion.getInstance().createDialog(this)
        if (dialog != null) {
            PopupManager.getInstance().show(dialog, PopupType.SUBJECT_SELECT.getmPriority(), PopupFlags.Scope.ANY_WHERE)
        }

        // These subscriptions and both receivers are removed in onDestroy.
        EventBus.getDefault().register(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(courseReceiver, IntentFilter(BroadCastEvent.COURSE_NOTICE_ACTION).apply {
            addAction(BroadCastEvent.COURSE_LOGIN_ACTION)
            addAction(BroadCastEvent.COURSE_EVENT_ACTION)
        })
        LocalBroadcastManager.getInstance(this).registerReceiver(openCourseReceiver, IntentFilter(BroadCastEvent.OPEN_COURSE_SHARE_ACTION))

        val fragmentList = ArrayList<Fragment>()

        homeFragment = HomeFragment.Factory.newInstance()


        // The home tab reports the video count as a string: "0" hides the badge on the video tab,
        // and any other value is shown as it is.
        homeFragment!!.setChangeSkuHuntVideoNumListener(object : HomeFragment.ChangeSkuHuntVideoNumListener {
            override fun onNumChanged(num: String) {
                if (num == "0") {
                    findViewById<TextView>(ViewIds.video_num).visibility = GONE
                } else {
                    findViewById<TextView>(ViewIds.video_num).visibility = VISIBLE
                    findViewById<TextView>(ViewIds.video_num).text = num
                }
            }
        })
        courseFragment = CourseFragment()
        videoFragment = VideoFragment()
        forumFragment = NewForumHomeFragment()
        mineFragment = MineFragment()
        fragmentList.add(homeFragment!!)
        fragmentList.add(courseFragment!!)
        fragmentList.add(videoFragment!!)
        fragmentList.add(forumFragment!!)
        fragmentList.add(mineFragment!!)
        // The list order fixes the page indexes used by selectTab and the tab clicks.
        val fragmentAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<NoScrollViewPager>(ViewIds.viewpager).adapter = fragmentAdapter
        findViewById<NoScrollViewPager>(ViewIds.viewpager).setScrollable(false)
        // With five pages, a limit of 5 keeps every page alive while switching.
        findViewById<NoScrollViewPager>(ViewIds.viewpager).offscreenPageLimit = 5
        // currentIndex is still 0 here, so home is shown first.
        findViewById<NoScrollViewPager>(ViewIds.viewpager).setCurrentItem(currentIndex, false)
        setupTabClicks()
        // The overlay may already have a parent, so it is detached first, then fetched again and
        // added to fl_content to fill it, where back can hide it.
        fullScreenVideoView = BridgeLoader.getProxy().getFullScreenVideoView(this) as FrameLayout
        fullScreenVideoView?.let {
            if (it.parent != null) {
                (it.parent as ViewGroup).removeView(it)
            }
            fullScreenVideoView = BridgeLoader.getProxy().getFullScreenVideoView(this) as FrameLayout
            fullScreenVideoView?.let {
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                fullScreenVideoView?.layoutParams = lp
                findViewById<FrameLayout>(ViewIds.fl_content).addView(fullScreenVideoView)
            }
        }


        val skuId = SkuHelper.getSkuId(this).toInt()

        // The badge count is fetched only when a previous request time is stored for this sku; 0
        // means none is stored.
        if (BridgeLoader.getProxy().getLastRequestTime(skuId) != 0L) {
            BridgeLoader.getProxy().refreshRedRot(skuId, BridgeLoader.getProxy().getLastRequestTime(skuId),
                object : MVPModelCallbacks<NumResultEntity> {
                    override fun onError(e: Throwable) {}

                    override fun onSuccess(data: NumResultEntity) {
                        handleNumResult(data)
                    }

                    override fun onException(model: BaseModel<NumResultEntity>) {}

                    // Stores the current time as the new request time, then shows the count capped
                    // at "99+" (120 shows "99+", 7 shows "7") or hides the badge at 0. Errors and
                    // exceptions leave the badge as it is.
                    private fun handleNumResult(result: NumResultEntity) {
                        BridgeLoader.getProxy().saveLastRequestTime(skuId, TimeHelper.currentTime())
                        if (result.num != 0) {
                            var num = ""
                            if (result.num > 99) {
                                num = "99+"
                            } else {
                                num = result.num.toString()
                            }
                            findViewById<TextView>(ViewIds.video_num).visibility = VISIBLE
                            findViewById<TextView>(ViewIds.video_num).text = num
                        } else {
                            findViewById<TextView>(ViewIds.video_num).visibility = GONE
                        }

                    }
                })
        }

        // The reset makes selectTab treat the start as the home tab; a selectIndex of 0 or one
        // outside 1..4 keeps home.
        currentIndex = 0
        if (selectIndex in 1..4) selectTab(selectIndex, false, false)
        // After 500 ms, shows the course notice to logged-in users of app type 51 and asks the
        // course fragment to refresh its sku ids.
        Handler().postDelayed({
            val loginManager = LoginManager.getInstance()
            if (loginManager.isLoggedIn) {
                if (AppConfig.getInstance().appType == 51) {
                    CourseNotice.show(this)
                }
            }
            val fragment = getCourseFragment(this)
            if (fragment != null)
                fragment.refreshSkuIds()

        }, 500)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveTopicMessage(event: TopicMessage) {
        // Shows the new-message dot on the mine tab unless that tab is open; selecting tab 4 hides
        // the dot again.
        if (event.title == "newMessage") {
            if (currentIndex != 4) {
                findViewById<SimpleDraweeView>(ViewIds.pop_new_message).visibility = VISIBLE

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveCourseNotice(event: CourseNoticeEvent) {
        // Course notices appear only while home or mine is open, and only for app type 51; the
        // stored noticeId is used the next time the course tab is selected.
        if (currentIndex == 0 || currentIndex == 4) {
            if (AppConfig.getInstance().appType == 51) {
                noticeId = event.noticeId
                findViewById<TextView>(ViewIds.course_new_message).text = event.content
                findViewById<TextView>(ViewIds.course_new_message).visibility = VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveShowCourseFragment(event: TabSwitchEvent) {
        // Only target 1 is handled, through the delayed path that pages after 200 ms and opens the
        // course fragment's first sub-tab.
        if (event.targetTab == 1) {
            selectTab(1, true, false)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveBannerJumpCourse(bannerEvent: BannerEvent) {
        // The forum page event goes to tab 3. Every other event opens the course tab and picks a
        // sub-tab, and unknown names fall back to 0 like my_class_list. The notice is hidden first
        // so that selectTab does not open it.
        if (bannerEvent.event == "forum_page") {
            selectTab(3, false, false)
        } else {
            var order = 0
            when (bannerEvent.event) {
                "my_class_list" -> //我的课程
                    order = 0
                "live_class_list" -> //直播课程
                    order = 1
                "special_courses_list" -> //特色课程
                    order = 2
                "professional_courses_list" -> //专业课程
                    order = 3
            }
            findViewById<TextView>(ViewIds.course_new_message).visibility = GONE
            selectTab(1, false, false)
            courseFragment?.selectCourseTab(order)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogStatusChange(event: LoginEvent) {
        // State 1 arms the daily course notify again and shows the course notice. Every login
        // event refreshes the course list.
        if (event.state == 1) {
            courseNeedsRefresh = true
            if (AppConfig.getInstance().appType == 51) {
                CourseNotice.show(this)
            }
        }
        if (courseFragment != null) courseFragment!!.refreshCourses()
    }

    private fun setupTabClicks() {
        // Home starts selected, so its icon animates and is lifted by 4.5 dp here; selectTab would
        // return early for index 0.
        findViewById<ImageView>(ViewIds.image_home).setImageResource(DrawableIds.home_click_exaim)
        val animationDrawable = findViewById<ImageView>(ViewIds.image_home).drawable as AnimationDrawable
        animationDrawable.isOneShot = true
        animationDrawable.start()
        val animatorSet = AnimatorSet()
        animatorSet.play(ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_home), "translationY", -dpToPx(4.5f)))
        animatorSet.start()

        findViewById<ImageView>(ViewIds.image_home).setOnClickListener { switchTab(this,0, false, false) }
        findViewById<ImageView>(ViewIds.image_course).setOnClickListener { switchTab(this,1, false, false) }
        // Opening the video tab also clears its count badge.
        findViewById<ImageView>(ViewIds.image_video).setOnClickListener {
            findViewById<TextView>(ViewIds.video_num).visibility = GONE
            switchTab(this,2, false, false)
        }
        findViewById<ImageView>(ViewIds.image_forum).setOnClickListener { switchTab(this,3, false, false) }
        findViewById<ImageView>(ViewIds.image_mine).setOnClickListener { switchTab(this,4, false, false) }
    }

    /**
     * Moves from currentIndex to index: it resets and lowers the old icon, animates and raises the
     * new one, logs an analytics event, then pages the pager. Selecting the tab already shown does
     * nothing. isSmoothScroll delays the page change by 200 ms, and hasNew skips opening the
     * course notice.
     */
    private fun selectTab(index: Int, isSmoothScroll: Boolean, hasNew: Boolean) {

        if (currentIndex == index) {
            return
        }
        var animationDrawable: AnimationDrawable? = null
        val animatorSet = AnimatorSet()
        var oa1: ObjectAnimator? = null
        when (currentIndex) {
            0 -> {
                findViewById<ImageView>(ViewIds.image_home).setImageResource(DrawableIds.home_not_clicked)
                oa1 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_home), "translationY", dpToPx(0.5f))
            }
            1 -> {
                // once a day, going back to the home tab shows the course notify instead of switching
                if (index == 0 && courseNeedsRefresh) {
                    if (AppConfig.getInstance().appType == 51) {
                        val mLoginManager = LoginManager.getInstance()
                        if (mLoginManager.isLoggedIn) {
                            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                            val calendar = Calendar.getInstance()
                            val year = calendar.get(Calendar.YEAR)
                            val month = calendar.get(Calendar.MONTH) + 1
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            val time = StringBuilder()
                                .append(year.toString())
                                .append(month.toString())
                                .append(day.toString())
                            if (time.toString() != sharedPreferences
                                    .getString(DesignViewUtils.getLastFrameTimeKey(), "")
                            ) {
                                this.courseFragment?.showHalfScreenNotify()
                                sharedPreferences
                                    .edit()
                                    .putString(DesignViewUtils.getLastFrameTimeKey(), time.toString())
                                    .apply()
                                return
                            }

                        }

                    }
                }
                findViewById<ImageView>(ViewIds.image_course).setImageResource(DrawableIds.kecheng_not_select)
                oa1 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_course), "translationY", dpToPx(0.5f))
            }
            2 -> {
                findViewById<ImageView>(ViewIds.image_video).setImageResource(DrawableIds.video_not_click)
                oa1 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_video), "translationY", dpToPx(0.5f))
            }
            3 -> {
                findViewById<ImageView>(ViewIds.image_forum).setImageResource(DrawableIds.luntan_not_click)
                oa1 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_forum), "translationY", dpToPx(0.5f))
            }
            4 -> {
                findViewById<ImageView>(ViewIds.image_mine).setImageResource(DrawableIds.wode_not_click)
                oa1 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_mine), "translationY", dpToPx(0.5f))
            }
        }
        var oa2: ObjectAnimator? = null
        when (index) {
            0 -> {
                // Selecting home also shows the course notice to logged-in users of app type 51
                // and expands and refreshes the home fragment.
                MobclickAgent.onEvent(this, "home_tab")
                findViewById<ImageView>(ViewIds.image_home).setImageResource(DrawableIds.home_click_exaim)
                animationDrawable = findViewById<ImageView>(ViewIds.image_home).drawable as AnimationDrawable
                oa2 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_home), "translationY", -dpToPx(4.5f))
                val loginManager = LoginManager.getInstance()
                if (loginManager.isLoggedIn) {
                    if (AppConfig.getInstance().appType == 51) {
                        CourseNotice.show(this)
                    }
                }
                homeFragment!!.expandAndRefresh()
            }
            1 -> {
                MobclickAgent.onEvent(this, "curriculum_tab")
                findViewById<ImageView>(ViewIds.image_course).setImageResource(DrawableIds.course_click_exaim)
                animationDrawable = findViewById<ImageView>(ViewIds.image_course).drawable as AnimationDrawable
                oa2 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_course), "translationY", -dpToPx(4.5f))
                // When a notice is visible, the course tab opens the sub-tab taken from noticeId,
                // reports the click and hides the notice; moreClick passes hasNew true to skip
                // this.
                if (!hasNew) {
                    if (findViewById<TextView>(ViewIds.course_new_message).visibility == VISIBLE) {
                        if (courseFragment != null) {
                            courseFragment!!.selectCourseTab(
                                Integer.parseInt(
                                    noticeId.substring(
                                        noticeId.indexOf("&") + 1,
                                        noticeId.indexOf("&") + 2
                                    )
                                )
                            )
                        }
                        CourseNotice.onNoticeClicked(noticeId, this)
                        findViewById<TextView>(ViewIds.course_new_message).visibility = GONE
                    }
                }
            }
            2 -> {
                MobclickAgent.onEvent(this, "video_tab")
                findViewById<ImageView>(ViewIds.image_video).setImageResource(DrawableIds.video_click_exaim)
                animationDrawable = findViewById<ImageView>(ViewIds.image_video).drawable as AnimationDrawable
                oa2 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_video), "translationY", -dpToPx(4.5f))
            }
            3 -> {
                MobclickAgent.onEvent(this, "forum_tab")
                findViewById<ImageView>(ViewIds.image_forum).setImageResource(DrawableIds.forum_click_exaim)
                animationDrawable = findViewById<ImageView>(ViewIds.image_forum).drawable as AnimationDrawable
                oa2 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_forum), "translationY", -dpToPx(4.5f))
            }
            4 -> {
                MobclickAgent.onEvent(this, "personal_center_tab")
                findViewById<ImageView>(ViewIds.image_mine).setImageResource(DrawableIds.mine_click_exaim)
                animationDrawable = findViewById<ImageView>(ViewIds.image_mine).drawable as AnimationDrawable
                oa2 = ObjectAnimator.ofFloat(findViewById<ImageView>(ViewIds.image_mine), "translationY", -dpToPx(4.5f))
                val loginManager = LoginManager.getInstance()
                if (loginManager.isLoggedIn) {
                    if (AppConfig.getInstance().appType == 51) {
                        CourseNotice.show(this)
                    }
                }
                // Opening mine hides the new-message dot and logs a separate event if the dot was
                // showing.
                if (findViewById<SimpleDraweeView>(ViewIds.pop_new_message).visibility == VISIBLE) {
                    MobclickAgent.onEvent(this, "personal_center_tab_new_message")
                    findViewById<SimpleDraweeView>(ViewIds.pop_new_message).visibility = GONE
                }
            }
        }
        // Each index from 0 to 4 sets animationDrawable, so callers must stay in that range. The
        // old and new icon moves run together.
        animationDrawable!!.isOneShot = true
        animationDrawable.start()
        animatorSet.play(oa1).with(oa2)
        animatorSet.start()
        // The delayed path also selects the course fragment's first sub-tab, and here only tab 1
        // uses it.
        if (isSmoothScroll) {
            Handler().postDelayed({
                findViewById<NoScrollViewPager>(ViewIds.viewpager).setCurrentItem(index, false)
                getCourseFragment(this)!!.selectFirstTab()
            }, 200)

        } else {
            findViewById<NoScrollViewPager>(ViewIds.viewpager).setCurrentItem(index, false)
        }
        // currentIndex is updated at once even on the delayed path, so later calls see the new tab
        // before the pager moves.
        currentIndex = index
        // Leaving for any tab other than course ends the daily notify chance until the next login
        // event.
        if (currentIndex != 1) {
            courseNeedsRefresh = false
        }

    }

    /**
     * Adds 0.5 as if rounding but returns a Float. At density 2, 4.5 dp gives 9.5 and 0.5 dp gives
     * 1.5, so a selected icon sits 9.5 px up and an unselected one 1.5 px down.
     */
    private fun dpToPx(dp: Float): Float {
        val scale = resources.displayMetrics.density
        return dp * scale + 0.5f
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(courseReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(openCourseReceiver)
    }

    /**
     * Back first closes a visible full-screen video with its exit animation.
     */
    override fun onBackPressed() {
        if (fullScreenVideoView != null) {
            if (fullScreenVideoView!!.visibility == View.VISIBLE) {
                BridgeLoader.getProxy().exitAnimate(fullScreenVideoView)
                return
            }
        }
        // A press more than 2000 ms after the last toast shows the toast again and restarts the
        // window. A press 1500 ms after it clears the video data, finishes the activity and ends
        // the process.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出" + AppConfig.getInstance().appName, Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            BridgeLoader.getProxy().clearTSpeakData()
            finish()
            System.exit(0)
        }
    }


    /**
     * Refreshes the forum pager if the fragment and its adapter exist, then shows the course
     * notice under the same login and app type checks as the tabs.
     */
    fun refreshForum() {
        if (forumFragment != null) {
            val forumViewPagerAdapter = forumFragment!!.vpAdapter
            forumViewPagerAdapter?.refresh()

        }
        val loginManager = LoginManager.getInstance()
        if (loginManager.isLoggedIn) {
            if (AppConfig.getInstance().appType == 51) {
                CourseNotice.show(this)
            }
        }

    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    /**
     * A "more" item opens the course tab and hands the bean to the course fragment. Hiding the
     * notice and passing hasNew true keep a pending notice from opening.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun moreClick(bean: MoreBean) {
        findViewById<TextView>(ViewIds.course_new_message).visibility = GONE
        selectTab(1, false, true)
        courseFragment?.handleMore(bean)
    }

    companion object {
        /**
         * Entry type that triggers the login redirect in initData.
         */
        private var loginEntryType = 1


        /**
         * Gives other classes the course fragment; returns null until initData has created it.
         */
        fun getCourseFragment(activity: MainActivity): CourseFragment? {
            return activity.courseFragment
        }

        /**
         * Routes tab changes from outside through selectTab, under the same rules as the bottom
         * tabs.
         */
        fun switchTab(activity: MainActivity, index: Int, isSmoothScroll: Boolean, hasNew: Boolean) {
            activity.selectTab(index, isSmoothScroll, hasNew)
        }

    }
}
