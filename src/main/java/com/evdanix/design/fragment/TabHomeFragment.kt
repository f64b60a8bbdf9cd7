/*
 * Builds one home-page tab as a single RecyclerView that stacks four sections through a vlayout
 * DelegateAdapter: live classes, free starter videos and goods, system courses sorted by cost
 * price, and a two-column grid of posts. The sections are added in setupContent, and the data
 * arrives later. Four loaders run in parallel. Each one sets its own done flag when it terminates
 * and then calls onAllDataLoaded, which reports completion only after all four flags are set. A
 * one-shot timer marks the load as finished if it is still incomplete after 15 seconds. The "more"
 * footers reveal local pages of already loaded lists, while posts page from the server through the
 * pull-to-refresh layout. EventBus delivers login changes, which replay a pending reservation, and
 * praise updates for posts.
 */
package com.evdanix.design.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.common.AdConfig
import com.evdanix.login.LoginChecker
import com.evdanix.design.R
import com.evdanix.design.adapters.LivingViewHolder
import com.evdanix.design.adapters.MoreViewHolder
import com.evdanix.design.adapters.SystemVideoHolder
import com.evdanix.design.adapters.TitleViewHolder
import com.evdanix.design.adapters.VideoViewHolder
import com.evdanix.design.adapters.WorksViewHolder
import com.evdanix.design.adapters.vlayoutbase.ItemListener
import com.evdanix.design.adapters.vlayoutbase.VBaseAdapter
import com.evdanix.design.bean.MoreBean
import com.evdanix.design.bean.PostGeneralBean
import com.evdanix.design.bean.PostPublicBean
import com.evdanix.design.bean.RefreshCourseEvent
import com.evdanix.design.bean.VideoAndCommodityBean
import com.evdanix.design.live.LiveRecordHelper
import com.evdanix.design.viewmodel.BangVM
import com.evdanix.design.viewmodel.HomeFragmentVM
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.evdanix.ssx.lib_common.BuildManager
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses
import com.evdanix.ssx.lib_common.ui.base.BaseFragment
import com.evdanix.ssx.lib_common.utils.AppointmentStore
import com.evdanix.ssx.lib_common.utils.UserUtils
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.util.Comparator
import java.util.Timer
import java.util.TimerTask

import kotlin.properties.Delegates

import kotlinx.android.synthetic.main.fragment_home_tab.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabHomeFragment : BaseFragment() {

    /**
     * Bound to systemVideos and assigned only in addSystemVideoSection. The notNull delegate
     * throws if the adapter is read before that method runs.
     */
    var systemVideoAdapter: VBaseAdapter<GoodsBean> by Delegates.notNull()

    /**
     * Holds a mix of goods and VideoCourses items, so it is typed Any. Its click listener tells
     * the two kinds apart by type.
     */
    var freeVideoAdapter: VBaseAdapter<Any> by Delegates.notNull()

    /**
     * Next local page that a tap on the section's more footer reveals. Each page is 3 items for
     * the live and system sections and 6 for the starter section. It starts at 2 because the
     * loader already shows page 1, and resetData puts it back to 2.
     */
    var livingPage = 2
    var systemPage = 2
    var gettingStartedPage = 2
    /**
     * Next server page of posts. It is increased only after a page loads successfully. When it is
     * 1, the next load rebinds and fully refreshes the list.
     */
    var postPage = 1
    var homeFragmentVM: HomeFragmentVM by Delegates.notNull()
    lateinit var bangVM: BangVM

    /*首页列表开始*/
    val livingAll: MutableList<PubicClassBean> = mutableListOf()
    /**
     * The shown prefix of livingAll. resetData swaps in a new list, so loadLivingClasses calls
     * setData again to rebind the adapter to it.
     */
    var livingVisible: MutableList<PubicClassBean> = mutableListOf()
    private val refreshSeconds = 15
    private val timeoutSeconds = 30

    /**
     * Set by newInstance and unwrapped with !! in every callback and timer call. It is also stored
     * as the root view's tag.
     */
    var tabIndex: Int? = 0
    /**
     * Item lists behind the section adapters. resetData empties the ones declared var by swapping
     * in new list objects, so each loader calls setData again to rebind its adapter to the new
     * list.
     */
    private var postsBuffer: MutableList<PostGeneralBean> = mutableListOf()
    var postList: MutableList<PostGeneralBean> = mutableListOf()
    var systemVideos: MutableList<GoodsBean> = mutableListOf()
    val allSystemCourses: MutableList<GoodsBean> = mutableListOf()
    var freeVideos: MutableList<Any> = mutableListOf()
    val gettingStartedItems: MutableList<Any> = mutableListOf()
    private var activityCreated = false
    /**
     * Reservation held while the user goes to log in. onLogStatusChange replays it, and
     * reserveClass clears it when its request terminates.
     */
    var pendingClass: PubicClassBean? = null
    var sku: BigMainBean? = null
    var loadDataCallback: LoadDataCallback? = null
        private set
    /**
     * -1 in pendingState or pendingPosition means no reservation is pending.
     */
    var pendingState = -1
    var pendingPosition = -1
    var livingAdapter: VBaseAdapter<PubicClassBean>? = null
    /**
     * Set by the timer task when it fires before all four loads are done. While it is true,
     * onAllDataLoaded does nothing, and only resetData clears it.
     */
    var finished = false
    private var refreshTask: RefreshTimerTask? = null
    private var refreshTimer: Timer? = null
    private var delegateAdapter: DelegateAdapter? = null
    var scrollListener: ScrollStateListener? = null
    /**
     * Set by onAllDataLoaded on completion. The timer task checks it so that it stays quiet once
     * loading has finished.
     */
    private var allLoaded = false
    var postsAdapter: VBaseAdapter<PostGeneralBean>? = null
    /**
     * Per-loader done flags, set in doAfterTerminate so that both success and error count as done.
     * onAllDataLoaded needs all four to be true.
     */
    var videoLoaded = false
    var liveLoaded = false
    var systemLoaded = false
    var postsLoaded = false
    /**
     * Title adapters each hold a one-item list. Because they are lazy properties, the same
     * instances are added again to each new DelegateAdapter when the view is rebuilt.
     */
    val worksTitleAdapter: VBaseAdapter<String> by lazy {
        createTitleAdapter("作品展示")
    }
    val systemTitleAdapter: VBaseAdapter<String> by lazy {
        createTitleAdapter("精选系统班")
    }
    /**
     * Footer for system courses. When the app type is 51, the tap is only posted as a MoreBean
     * event. Otherwise it reveals 3 more courses from allSystemCourses.
     */
    val systemMoreAdapter: VBaseAdapter<MoreBean> by lazy {
        createMoreAdapter(MoreBean(true, 3), object : ItemListener<Any?> {
            override fun onItemClick(view: View, position: Int, mData: Any?) {
                if (BuildManager.getInstance().getAppType() == 51) {
                    EventBus.getDefault().post(MoreBean(true, 3))
                } else {
                    // Example with 5 courses: 3 are shown and systemPage is 2. The first tap
                    // checks 3 < 3, which is false, so 6 are taken, 5 are shown, hasMore turns
                    // false, and systemPage becomes 3. The next tap checks 5 < 6, which is true,
                    // so only the toast appears.
                    if (systemVideos.size < (systemPage - 1) * 3) {
                        ToastUtils.showShort("没有更多了")
                    } else {
                        systemVideos.clear()
                        // The list is refilled from the full list, not appended to, so the shown
                        // items are always a prefix of allSystemCourses.
                        systemVideos.addAll(allSystemCourses.take(systemPage * 3))
                        if (systemVideos.size == allSystemCourses.size) {
                            (systemMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                            systemMoreAdapter.notifyDataSetChanged()
                        }
                        systemPage++
                        systemVideoAdapter.notifyDataSetChanged()
                    }

                }

            }
        })
    }
    val freeTitleAdapter: VBaseAdapter<String> by lazy {
        // The loader replaces this title through setAdpterVisiable with its own text whenever
        // starter items exist.
        createTitleAdapter("免费入门课")
    }
    /**
     * Same paging as the system footer, but with 6 items per page, drawn from gettingStartedItems
     * into freeVideos.
     */
    val gettingStartedMoreAdapter: VBaseAdapter<MoreBean> by lazy {
        createMoreAdapter(MoreBean(true, 2), object : ItemListener<Any?> {
            override fun onItemClick(view: View, position: Int, mData: Any?) {

                if (BuildManager.getInstance().getAppType() == 51) {
                    EventBus.getDefault().post(MoreBean(true, 2))
                } else {
                    if (freeVideos.size < (gettingStartedPage - 1) * 6) {
                        ToastUtils.showShort("没有更多了")
                    } else {
                        freeVideos.clear()
                        freeVideos.addAll(gettingStartedItems.take(gettingStartedPage * 6))
                        if (freeVideos.size == gettingStartedItems.size) {
                            (gettingStartedMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                            gettingStartedMoreAdapter.notifyDataSetChanged()
                        }
                        gettingStartedPage++
                        freeVideoAdapter.notifyDataSetChanged()
                    }

                }

            }

        })
    }
    /**
     * Same paging as the system footer, with 3 live classes per page from livingAll. livingAdapter
     * is nullable here because addLivingSection may not have run yet.
     */
    val livingMoreAdapter: VBaseAdapter<MoreBean> by lazy {
        createMoreAdapter(MoreBean(true, 1), object : ItemListener<Any?> {
            override fun onItemClick(view: View, position: Int, mData: Any?) {
                if (BuildManager.getInstance().getAppType() == 51) {
                    EventBus.getDefault().post(MoreBean(true, 1))
                } else {
                    if (livingVisible.size < (livingPage - 1) * 3) {
                        ToastUtils.showShort("没有更多了")
                    } else {
                        livingVisible.clear()
                        livingVisible.addAll(livingAll.take(livingPage * 3))
                        if (livingVisible.size == livingAll.size) {
                            (livingMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                            livingMoreAdapter.notifyDataSetChanged()
                        }
                        livingPage++
                        livingAdapter?.notifyDataSetChanged()
                    }
                }

            }

        })
    }
    /**
     * Together with activityCreated, this guards loadOnVisible so the sections are added and
     * loaded only once per view. onDestroyView sets it back to true.
     */
    private var firstLoad = true

    companion object {
        /**
         * The values are set as plain fields, not as arguments. After re-creation, sku comes back
         * from the view model or the saved bundle, while the scroll listener comes back only
         * through the view model.
         */
        fun newInstance(sku: BigMainBean, type: Int, scrollListener: ScrollStateListener) =
            TabHomeFragment().also {
                it.sku = sku
                it.tabIndex = type
                it.scrollListener = scrollListener
            }
    }

    /**
     * Saves sku under "skuInfo". onViewStateRestored reads it back from the same key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("skuInfo", sku)
    }

    /**
     * Restores sku only when the bundle has the key. A null bundle or a missing key leaves the
     * current value unchanged.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        savedInstanceState?.getSerializable("skuInfo")?.let { sku = it as BigMainBean }
        super.onViewStateRestored(savedInstanceState)
    }

    override fun getLayoutId() = R.layout.fragment_home_tab

    /**
     * Does nothing while the fragment has no activity. Each call creates a new DelegateAdapter, so
     * sections must be added again after the view is rebuilt. Scroll-state changes are forwarded
     * to scrollListener.
     */
    fun initRecyclerView() {
        activity?.let {
            val manager = VirtualLayoutManager(it)
            delegateAdapter = DelegateAdapter(manager, false)
            rv_content.layoutManager = manager
            rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    scrollListener?.onScrollStateChanged2(newState)

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
            // With no item animator, notifyItemChanged and full refreshes rebind items in place
            // without item animations.
            rv_content.itemAnimator = null
            rv_content.adapter = delegateAdapter
        }
    }

    /**
     * Returns a one-row linear section with a single title string. Loaders later hide it or change
     * its text.
     */
    fun createTitleAdapter(title: String): VBaseAdapter<String> {
        val dataList = listOf(title)
        val helper = LinearLayoutHelper()
        return VBaseAdapter<String>(activity)
            .setLayout(R.layout.item_title)
            .setData(dataList)
            .setHolder(TitleViewHolder::class.java)
            .setLayoutHelper(helper) as VBaseAdapter<String>
    }

    /**
     * The single MoreBean is reached elsewhere as getmDatas()[0] so that its hasMore flag can be
     * switched.
     */
    fun createMoreAdapter(type: MoreBean, listener: ItemListener<Any?>?): VBaseAdapter<MoreBean> {
        val dataList = listOf(type)
        val helper = SingleLayoutHelper()
        return VBaseAdapter<MoreBean>(activity)
            .setLayout(R.layout.item_more)
            .setData(dataList)
            .setHolder(MoreViewHolder::class.java)
            .setListener(listener)
            .setLayoutHelper(helper) as VBaseAdapter<MoreBean>
    }

    /**
     * Becoming visible triggers the one-time load. loadOnVisible ignores the call until
     * onActivityCreated has run.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadOnVisible()
        }
    }

    /**
     * Takes sku and the scroll listener from the view model when it holds them. The flag set here
     * lets loadOnVisible proceed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ViewModelProviders.of(this).get(HomeFragmentVM::class.java).apply {
            if (this.sku != null) {
                this@TabHomeFragment.sku = this.sku
            }
            if (this.scrollListener != null) {
                this@TabHomeFragment.scrollListener = this.scrollListener
            }
        }
        activityCreated = true
    }


    /**
     * The visibility hint may have been set before activityCreated was true, so the hint is
     * replayed here to start the first load for a tab that is already visible.
     */
    override fun onStart() {
        if (userVisibleHint) {
            setUserVisibleHint(true)
        }
        super.onStart()
    }

    /**
     * Runs only once per view: it clears state, adds the sections, and then starts the loads. The
     * sections must exist first because the loaders notify their adapters.
     */
    private fun loadOnVisible() {
        if (firstLoad && activityCreated) {
            firstLoad = false
            resetData()
            setupContent()
            startLoading()
        }
    }

    /**
     * Starts the timer before the loaders so that a slow load still triggers onTimerTick. The four
     * requests run in parallel and finish in any order.
     */
    fun startLoading() {
        startRefreshTimer()
        loadDataCallback?.onLoadStart(tabIndex!!)
        loadLivingClasses()
        loadVideoAndCommodity()
        loadSystemCourses()
        loadPosts()
    }

    /**
     * The order of the add calls is the order of the sections on screen: live, starter, system,
     * works.
     */
    private fun setupContent() {
        addLivingSection()
        addFreeVideoSection()
        addSystemVideoSection()
        addWorksSection()
        // Registered only once per fragment. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Cancels any pending timer, so that no timer callback can run against a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRefreshTimer()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Schedules a single run after 15000 ms on a new Timer thread. stopRefreshTimer cancels it,
     * either on completion or when the task itself fires.
     */
    private fun startRefreshTimer() {
        refreshTimer = Timer()
        refreshTask = RefreshTimerTask()
        refreshTimer!!.schedule(refreshTask, (15 * 1000).toLong())
    }

    /**
     * Safe to call repeatedly. Once the fields are null, later calls do nothing.
     */
    private fun stopRefreshTimer() {
        refreshTask?.cancel()
        refreshTask = null
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /**
     * Runs on the Timer thread. finished is set there before the callback is posted to the UI
     * thread, and nothing is posted if the activity is gone.
     */
    private inner class RefreshTimerTask : TimerTask() {
        override fun run() {
            if (!allLoaded) {
                finished = true
                // 确保在主线程执行
                activity?.runOnUiThread {
                    loadDataCallback?.onTimerTick(tabIndex!!)
                    stopRefreshTimer()
                }
            }
        }
    }

    /**
     * Adds the works title, then a two-column grid bound to postList. postsAdapter is later
     * rebound to new lists by loadPosts.
     */
    private fun addWorksSection() {
        //作品展示
        delegateAdapter?.addAdapter(worksTitleAdapter)
        val gridHelper = GridLayoutHelper(2).apply {
            // Without auto-expand, a lone last item keeps one column's width instead of stretching
            // across the row.
            setAutoExpand(false)
            setPadding(ConvertUtils.dp2px(16F), 0, ConvertUtils.dp2px(16F), 0)
            setHGap(ConvertUtils.dp2px(15F))
            setVGap(ConvertUtils.dp2px(15F))
        }
        postsAdapter = VBaseAdapter<PostGeneralBean>(activity)
            .setLayout(R.layout.item_homefragment_works)
            .setData(postList)
            .setHolder(WorksViewHolder::class.java)
            .isFirstOnlyEnable(false)
            .setType(22)
            .openAnimation(false)
            .setListener(object : ItemListener<Any?> {

                // A tap on fl_container only records an event. getEventName has no branch for 6,
                // so the name is "home_post_content". Any other view in the item is treated as a
                // praise tap.
                override fun onItemClick(view: View, i: Int, post: Any?) {
                    if (view.id == R.id.fl_container) {
                        trackEvent(getEventName(6))
                    } else {
                        // The cast requires the clicked item to be a PostPublicBean. An item that
                        // is already praised only shows a toast.
                        val t = post as PostPublicBean?
                        if (t != null && t.isPraise == 1) {
                            ToastUtils.showShort("你已经点过赞了！")
                            return
                        }
                        praisePost(i, t!!)
                    }

                }
            })
            .setLayoutHelper(gridHelper) as VBaseAdapter<PostGeneralBean>
        delegateAdapter?.addAdapter(postsAdapter)
    }

    /**
     * Sends user id 0 when nobody is logged in. On success, the praise flag and the up-count from
     * the response are copied into the item, and the whole grid is refreshed. Errors are only
     * printed.
     */
    fun praisePost(i: Int, mData: PostPublicBean) {
        val userId = if (LoginChecker.isLoggedIn()) {
            LoginChecker.getUserId().toInt()
        } else {
            0
        }
        bangVM.praiseTopic(userId, mData.id)
            .subscribe(Consumer { any ->
                val praiseTopicResInfo = any as PraiseTopicResInfo
                mData.isPraise = 1
                mData.upNum = praiseTopicResInfo.upNum
                postsAdapter?.notifyDataSetChanged()
            }, Consumer<Throwable> { it.printStackTrace() })
    }


    /**
     * Two-column grid bound to freeVideos, followed by its more footer. The title added first is
     * hidden or retitled by loadVideoAndCommodity.
     */
    private fun addFreeVideoSection() {
        delegateAdapter?.addAdapter(freeTitleAdapter)
        val gridHelper = GridLayoutHelper(2).apply {
            setPadding(ConvertUtils.dp2px(16F), 0, ConvertUtils.dp2px(15F), 0)
            setHGap(ConvertUtils.dp2px(15F))
            setVGap(ConvertUtils.dp2px(15F))
            setAutoExpand(false)
        }
        freeVideoAdapter =
            VBaseAdapter<Any>(activity)
                .setLayout(R.layout.item_homefragment_freevideo)
                .setData(freeVideos)
                .setListener(object : ItemListener<Any?> {
                    // VideoCourses items are logged with event 3, and every other item, such as a
                    // goods entry, with event 4.
                    override fun onItemClick(view: View, position: Int, mData: Any?) {
                        if (mData is VideoCourses) {
                            trackEvent(getEventName(3))
                        } else {
                            trackEvent(getEventName(4))
                        }

                    }

                })
                .setHolder(VideoViewHolder::class.java)
                .setLayoutHelper(gridHelper) as VBaseAdapter<Any>

        delegateAdapter?.addAdapter(freeVideoAdapter)
        delegateAdapter?.addAdapter(gettingStartedMoreAdapter)
    }


    /**
     * One-column list bound to livingVisible, followed by its more footer. This section has no
     * title adapter.
     */
    fun addLivingSection() {
        val helper = LinearLayoutHelper()
        livingAdapter = VBaseAdapter<PubicClassBean>(activity)
            .setLayout(R.layout.item_hometab_living)
            .setData(livingVisible)
            .setHolder(LivingViewHolder::class.java)
            .setListener(object : ItemListener<Any?> {

                // For taps on the status view, the action follows the view's current text: one
                // label reserves, another cancels, and any other text opens the class.
                override fun onItemClick(view: View, i: Int, mData: Any?) {
                    val cls = mData as PubicClassBean
                    //点击了预约按钮
                    if (view.id == R.id.tv_status) {
                        val textView = view as TextView
                        if ("预约直播课" == textView.text.toString()) {
                            reserveClass(cls, 0, i)
                        } else if ("已预约" == textView.text.toString()) {
                            reserveClass(cls, 1, i)
                        } else {
                            openLiveClass(cls)
                        }
                    } else {
                        // For taps elsewhere, a class in state 0 toggles its reservation based on
                        // isAppointment. Any other state opens the class.
                        if (cls.states == 0) {
                            //预约直播课
                            if (cls.isAppointment()) {
                                reserveClass(cls, 1, i)
                            } else {
                                reserveClass(cls, 0, i)
                            }
                        } else {
                            openLiveClass(cls)
                        }
                    }
                }
            })
            .setLayoutHelper(helper) as VBaseAdapter<PubicClassBean>

        delegateAdapter?.addAdapter(livingAdapter)
        delegateAdapter?.addAdapter(livingMoreAdapter)
    }

    /**
     * Always logs event 1. State 1 opens the live class and state 2 opens the playback. Any other
     * state only logs.
     */
    fun openLiveClass(pubicClassBean: PubicClassBean) {
        trackEvent(getEventName(1))
        if (1 == pubicClassBean.states) {
            LiveRecordHelper.submitLiveClass(
                activity,
                pubicClassBean
            )
        } else if (2 == pubicClassBean.states) {
            LiveRecordHelper.submitPlayback(activity, pubicClassBean)
        }
    }

    /**
     * Maps an event type from 1 to 5 and the sku name to an analytics event name. For example,
     * type 3 with sku name "平面设计" gives "home_video_courses_GAD". An unknown sku name or any other
     * type gives "home_post_content".
     */
    fun getEventName(type: Int): String {
        var name: String? = null
        when (type) {
            1 -> {
                name = when (sku!!.getSkuName()) {
                    "美术学院" -> "home_live_class"
                    "平面设计" -> "home_live_class_GAD"
                    "室内设计" -> "home_live_class_ID"
                    else -> "home_post_content"
                }
            }
            2 -> {
                name = when (sku!!.getSkuName()) {
                    "美术学院" -> "home_live_class_yy_button"
                    "平面设计" -> "home_live_class_yy_button_GAD"
                    "室内设计" -> "home_live_class_yy_button_ID"
                    else -> "home_post_content"
                }
            }
            3 -> {
                name = when (sku!!.getSkuName()) {
                    "美术学院" -> "home_video_courses"
                    "平面设计" -> "home_video_courses_GAD"
                    "室内设计" -> "home_video_courses_ID"
                    else -> "home_post_content"
                }
            }
            4 -> {
                name = when (sku!!.getSkuName()) {
                    "美术学院" -> "home_special_courses"
                    "平面设计" -> "home_special_courses_GAD"
                    "室内设计" -> "home_special_courses_ID"
                    else -> "home_post_content"
                }
            }
            5 -> {
                name = when (sku!!.getSkuName()) {
                    "美术学院" -> "home_professional_courses"
                    "平面设计" -> "home_professional_courses_GAD"
                    "室内设计" -> "home_professional_courses_ID"
                    else -> "home_post_content"
                }
            }
        }
        // Covers types outside 1 to 5, for which no branch assigned a name.
        return name ?: "home_post_content"
    }

    /**
     * Sends the named event to the analytics agent with the current activity as context.
     */
    fun trackEvent(eventName: String) {
        MobclickAgent.onEvent(activity, eventName)
    }


    /**
     * state 0 reserves and state 1 cancels. When logged out, the call is stored in the pending
     * fields and the login page opens. The stored call is replayed later by onLogStatusChange.
     */
    fun reserveClass(data: PubicClassBean, state: Int, position: Int) {
        // 检查登录状态，如果未登录，跳转登录及注册页面
        if (!LoginChecker.isLoggedIn()) {
            LoginSessionHelper.toLogin(context, UserUtils.getUserInfo(context), "home_page", "r_syzcwz_homeregister")
            pendingClass = data
            pendingState = state
            pendingPosition = position
            return
        }
        // 点击预约第一次点击按钮为0状态
        // 点击预约第二次点击按钮为1状态
        if (state == 0) {
            trackEvent(getEventName(2))
        }
        // doAfterTerminate clears the pending fields whether the request succeeds or fails, so a
        // failed replay is not retried.
        homeFragmentVM
            .subscribeLiveClass(activity, data.getId(), state)
            .doAfterTerminate {
                pendingClass = null
                pendingState = -1
                pendingPosition = -1
            }
            .subscribe(Consumer { integer ->
                if (state == 0) {
                    ToastUtils.showShort("预约成功")
                    // Both branches set the appointment flag. The logged-out branch also records
                    // the change in AppointmentStore under the user id string.
                    if (LoginChecker.isLoggedIn()) {
                        data.setAppointment(true)
                    } else {
                        data.setAppointment(true) // 更新预约状态
                        AppointmentStore.getInstance().addAppointment(activity, "" + LoginChecker.getUserId(), data.getId())
                    }
                    // The value emitted by the request becomes the subscriber count that the item
                    // shows.
                    data.setSubscribeNum(integer)

                } else if (state == 1) {
                    ToastUtils.showShort("取消预约成功")
                    if (LoginChecker.isLoggedIn()) {
                        data.setAppointment(false)
                    } else {
                        data.setAppointment(false) // 更新预约状态
                        AppointmentStore.getInstance().removeAppointment(activity, "" + LoginChecker.getUserId(), data.getId())
                    }
                    data.setSubscribeNum(integer)

                }
                // Only the tapped row is rebound. The event lets other screens refresh their
                // reservation state and counts.
                livingAdapter?.notifyItemChanged(position)

                // 通知其他页面更新设置预约后的状态以及人数
                EventBus.getDefault().post(RefreshCourseEvent())
            }, Consumer<Throwable> { it.printStackTrace() })

    }


    //精选系统班
    fun addSystemVideoSection() {
        delegateAdapter?.addAdapter(systemTitleAdapter)
        val helper = LinearLayoutHelper(0, systemVideos.size)
        systemVideoAdapter =
            VBaseAdapter<GoodsBean>(activity)
                .setLayout(R.layout.item_homefragment_systemvideo)
                .setData(systemVideos)
                .setListener(object : ItemListener<Any?> {
                    override fun onItemClick(view: View, i: Int, mData: Any?) {
                        trackEvent(getEventName(5))
                    }

                })
                .setHolder(SystemVideoHolder::class.java)
                .setLayoutHelper(helper) as VBaseAdapter<GoodsBean>
        systemVideoAdapter.setType(52)
        delegateAdapter?.addAdapter(systemVideoAdapter)
        delegateAdapter?.addAdapter(systemMoreAdapter)
    }

    /**
     * Requests the live classes for the sku and shows the first 3. An empty result or an error
     * hides the more footer. liveLoaded is set whether the request succeeds or fails.
     */
    fun loadLivingClasses() {
        val skuId = sku!!.getSkuId()
        homeFragmentVM
            .getLiveClassList(skuId, 2)
            .doAfterTerminate {
                liveLoaded = true
                onAllDataLoaded()
            }
            .subscribe(Consumer { any ->
                val list = any as List<PubicClassBean>
                if (list.size > 0) {
                    livingAll.addAll(list)
                    livingVisible.addAll(list.take(3))
                    livingAdapter?.setData(livingVisible)
                    livingAdapter?.notifyDataSetChanged()
                    // The footer stays active only when 3 are shown and the total is not 3. For
                    // example, a total of 2 shows 2, and a total of exactly 3 shows all 3. In both
                    // cases hasMore becomes false, except for app type 51, which keeps it true.
                    if (livingVisible.size >= 3 && livingAll.size != 3) {

                    } else {
                        if (BuildManager.getInstance().getAppType() == 51) {
                            (livingMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(true)
                        } else {
                            (livingMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                        }
                        livingMoreAdapter.notifyDataSetChanged()
                    }

                } else {
                    livingMoreAdapter.setAdapterGone()
                }
            }, Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
                livingMoreAdapter.setAdapterGone()
            })
    }

    /**
     * Loads goods and videos for the sku and the ad id into the starter section. When both lists
     * are empty, the title and footer are hidden. On error they are hidden too, while the grid
     * keeps whatever it holds.
     */
    fun loadVideoAndCommodity() {
        val skuId = sku!!
            .getSkuId()
        homeFragmentVM
            .getVideoAndCommodity(skuId.toLong(), AdConfig.getAdId())
            .doAfterTerminate {
                videoLoaded = true
                onAllDataLoaded()
            }
            .subscribe(Consumer<Any> { data ->
                if ((data as VideoAndCommodityBean).getCommodityList().size == 0 && data.getVideoList().size == 0) {
                    freeTitleAdapter.setAdapterGone()
                    gettingStartedMoreAdapter.setAdapterGone()
                } else {
                    freeTitleAdapter.setAdpterVisiable("新手体验课")
                    gettingStartedMoreAdapter.setAdpterVisiable(MoreBean(true, 2))
                    // Goods come first and videos after them, so page 1 shows goods before any
                    // videos.
                    for (commodity in data.getCommodityList()) {
                        gettingStartedItems.add(commodity as Any)
                    }
                    for (video in data.getVideoList()) {
                        gettingStartedItems.add(video as Any)
                    }
                    // Rebinds the adapter to freeVideos, which resetData may have replaced, before
                    // the first 6 items are added.
                    freeVideoAdapter.setData(freeVideos)
                    freeVideos.addAll(gettingStartedItems.take(6))
                    // Example with 4 goods and 5 videos: 9 items in total, of which 6 are shown (4
                    // goods and 2 videos), so the footer stays active. With 6 or fewer in total,
                    // hasMore becomes false, except for app type 51.
                    if (freeVideos.size >= 6 && gettingStartedItems.size > 6) {

                    } else {
                        if (BuildManager.getInstance().getAppType() == 51) {
                            (gettingStartedMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(true)
                        } else {
                            (gettingStartedMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                        }
                        gettingStartedMoreAdapter.notifyDataSetChanged()
                    }
                    freeVideoAdapter.notifyDataSetChanged() // 通知适配器数据源已更改
                }
            }, Consumer<Throwable> { throwable ->
                freeTitleAdapter.setAdapterGone()
                gettingStartedMoreAdapter.setAdapterGone()
                throwable.printStackTrace()
            })
    }

    /**
     * Flattens the goods list and re-collects it sorted by ascending getCostPrice, so the cheapest
     * courses are shown first. The error branch only prints, and systemLoaded is set either way.
     */
    fun loadSystemCourses() {
        val adId = AdConfig.getAdId()
        val skuId = sku!!.getSkuId()
        homeFragmentVM
            .getGoodsList(skuId, 0)
            .flatMap { t -> Observable.fromIterable(t) }
            .toSortedList(Comparator<GoodsBean> { o1, o2 -> o1.getCostPrice().compareTo(o2.getCostPrice()) })
            .doAfterTerminate {
                systemLoaded = true
                onAllDataLoaded()
            }
            .subscribe(Consumer<Any> { data ->
                if ((data as List<GoodsBean>).size > 0) {
                    // Retitles and reshows the sections and rebinds all three adapters, because
                    // resetData swapped in a new systemVideos list.
                    systemTitleAdapter.setAdpterVisiable("精选系统班")
                    systemMoreAdapter.setAdpterVisiable(MoreBean(true, 3))
                    systemVideos.addAll(data.take(3))
                    allSystemCourses.addAll(data)
                    systemVideoAdapter.setData(systemVideos)
                    systemTitleAdapter.setData(listOf("精选系统班"))
                    systemMoreAdapter.setData(listOf(MoreBean(true, 3)))
                    systemVideoAdapter.notifyDataSetChanged()
                    systemMoreAdapter.notifyDataSetChanged()
                    systemTitleAdapter.notifyDataSetChanged()
                    // The footer stays active only when more than 3 courses exist. Otherwise
                    // hasMore becomes false, except for app type 51.
                    if (systemVideos.size >= 3 && allSystemCourses.size > 3) {

                    } else {
                        if (BuildManager.getInstance().getAppType() == 51) {
                            (systemMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(true)
                        } else {
                            (systemMoreAdapter.getmDatas()[0] as MoreBean).setHasMore(false)
                        }
                        systemMoreAdapter.notifyDataSetChanged()
                    }
                } else {
                    systemTitleAdapter.setAdapterGone()
                    systemMoreAdapter.setAdapterGone()
                    systemVideoAdapter.setAdapterGone()
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }


    /**
     * Loads the next page of posts. Two sku names share group id 12, and every other sku uses its
     * own group id. postsLoaded is set whether the request succeeds or fails.
     */
    fun loadPosts() {
        val groupId = when (sku!!.getSkuName()) {
            "平面设计" -> {
                12L
            }
            "室内设计" -> {
                12L
            }
            else -> sku!!.getGroupId()
        }

        bangVM
            .getPostList(groupId, postPage)
            .doAfterTerminate {
                postsLoaded = true
                onAllDataLoaded()
            }
            .subscribe(Consumer<Any> { data ->
                val postPublicBeans = data as List<PostGeneralBean>
                // Ends the footer's loading state for both the refresh path and the load-more
                // path.
                srl_refresh.finishLoadMore(true)
                // A page shorter than 4 is the last one; a full page (e.g. after a refresh) allows more.
                srl_refresh.setNoMoreData(postPublicBeans.size < 4)
                // Page 1 rebinds the adapter to postList, which the refresh listener or resetData
                // may have replaced, and shows or hides the works title based on whether the page
                // is empty.
                if (postPage == 1) {
                    postsAdapter?.let { it.setData(postList) }
                    if (postPublicBeans.size == 0) {
                        worksTitleAdapter.setAdapterGone()
                    } else {
                        worksTitleAdapter.setAdpterVisiable("作品展示")
                    }
                }

                // The first page rebinds the list, so the whole list is refreshed. Later pages
                // start at the old size, so only the appended range is refreshed.
                val count = postList.size
                postList.addAll(postPublicBeans)
                if (postPage == 1) {
                    postsAdapter?.notifyDataSetChanged()
                } else {
                    postsAdapter?.notifyItemRangeInserted(count, postPublicBeans.size)
                }
                // Increased only on success, so a failed page is requested again on the next
                // load-more.
                postPage++
            }, Consumer<Throwable> { throwable ->
                throwable.printStackTrace()
                srl_refresh.finishLoadMore(false)
            })
    }

    /**
     * Runs when the view is destroyed, so that the rebuilt view adds its sections again and
     * reloads once it is visible.
     */
    private fun resetLoadFlags() {
        firstLoad = true
        activityCreated = false
    }

    /**
     * Tags the root view with tabIndex before the base class handles the view.
     */
    override fun initRootView(rootView: View) {
        rootView.setTag(tabIndex)
        super.initRootView(rootView)
    }

    /**
     * Restores sku and the scroll listener from the view model when it holds them, sets up the
     * list and the refresh layout, and then writes both values back so that the view model holds
     * them for the next re-creation.
     */
    override fun initView() {
        super.initView()
        homeFragmentVM = ViewModelProviders.of(this).get(HomeFragmentVM::class.java)
        if (homeFragmentVM.sku != null) {
            sku = homeFragmentVM.sku
        }
        if (homeFragmentVM.scrollListener != null) {
            scrollListener = homeFragmentVM.scrollListener
        }
        bangVM = ViewModelProviders.of(this).get(BangVM::class.java)
        initRecyclerView()
        // Load-more requests the next post page and stops any fling, so the list does not keep
        // scrolling while the page loads.
        srl_refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                loadPosts()
                rv_content.stopScroll()
            }

        })
        // Pull-to-refresh reloads only the posts. It restarts at page 1 with a new list, and
        // loadPosts rebinds the adapter to that list when the page arrives.
        srl_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                postPage = 1
                postList = mutableListOf()
                loadPosts()
            }

        })
        homeFragmentVM.sku = sku
        homeFragmentVM.scrollListener = scrollListener
    }

    fun setLoadDataCallback(loadData: LoadDataCallback) {
        loadDataCallback = loadData
    }

    /**
     * The view is gone, so the load guards are cleared for the next onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        resetLoadFlags()
    }


    /**
     * Clears all loaded data and paging counters. The var lists get new objects, which each loader
     * rebinds, while the val lists are emptied in place. allLoaded is left unchanged here.
     */
    fun resetData() {
        videoLoaded = false
        liveLoaded = false
        systemLoaded = false
        postsLoaded = false
        finished = false
        livingAll.clear()
        livingVisible = mutableListOf()
        postPage = 1
        freeVideos = mutableListOf()
        gettingStartedItems.clear()
        allSystemCourses.clear()
        systemVideos = mutableListOf()
        postList = mutableListOf()
        postsBuffer.clear()
        gettingStartedPage = 2
        livingPage = 2
        systemPage = 2
        resetMoreFlags()
    }

    /**
     * Reading the three lazy footers here creates them if they do not exist yet. Every footer
     * starts again with hasMore set to true.
     */
    fun resetMoreFlags() {
        for (item in livingMoreAdapter.getmDatas()) {
            item.setHasMore(true)
        }
        for (item in systemMoreAdapter.getmDatas()) {
            item.setHasMore(true)
        }
        for (item in gettingStartedMoreAdapter.getmDatas()) {
            item.setHasMore(true)
        }
    }

    /**
     * Reloads every section without restarting the timer or calling onLoadStart. On completion,
     * onAllDataLoaded still reports to the parent fragment and the callback.
     */
    fun refreshAll() {
        resetData()
        loadLivingClasses()
        loadVideoAndCommodity()
        loadSystemCourses()
        loadPosts()
        scrollToTop()
    }

    /**
     * Reports completion once per load round, only after all four loaders have terminated and only
     * if the timer has not fired first. The cast requires the parent to be a HomeFragment.
     */
    fun onAllDataLoaded() {
        if (videoLoaded && liveLoaded && systemLoaded && postsLoaded && !finished) {
            (parentFragment as HomeFragment).finishRefreshing()
            allLoaded = true
            loadDataCallback?.onLoadComplete(tabIndex!!)
            stopRefreshTimer()
        }
    }

    /**
     * Implemented by the owner of the tab. Every call passes the index of the tab that is
     * reporting.
     */
    interface LoadDataCallback {
        fun onTimerTick(tabIndex: Int)
        fun onLoadStart(tabIndex: Int)
        fun onLoadComplete(tabIndex: Int)
    }

    /**
     * Receives each RecyclerView scroll-state change of this tab.
     */
    interface ScrollStateListener {
        fun onScrollStateChanged2(state: Int)
    }

    /**
     * Uses EventBus's default posting-thread delivery. It marks the first post whose id matches as
     * praised with the new count, then refreshes the whole grid even when no post matched.
     */
    @Subscribe
    fun updateZan(eventBusZanSuccess: EventBusZanSuccess?) {
        if (eventBusZanSuccess == null) return
        for (postGeneralBean in postList) {
            if (postGeneralBean.getId() == eventBusZanSuccess.topicId) {
                postGeneralBean.setIsPraise(1)
                postGeneralBean.setUpNum(eventBusZanSuccess.newUpNum)
                break
            }
        }
        postsAdapter?.notifyDataSetChanged()
    }

    /**
     * Delivered on the main thread. A stored reservation is replayed first, and then every section
     * reloads after a 400 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogStatusChange(event: LoginEvent) {
        if (pendingClass != null && pendingState != -1 && pendingPosition != -1) {
            reserveClass(pendingClass!!, pendingState, pendingPosition)
        }
        // A Handler made without arguments uses the current thread's looper, which is the main
        // thread here, so refreshAll runs on the UI thread.
        Handler().postDelayed({
            refreshAll()
        }, 400)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Uses a smooth scroll rather than an instant jump. rv_content may be null when no view
     * exists, and then the call does nothing.
     */
    fun scrollToTop() {
        rv_content?.smoothScrollToPosition(0)
    }
}
