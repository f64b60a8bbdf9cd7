/*
 * Builds the home screen: a banner of up to six ads, a horizontal row of category labels, and a
 * ViewPager of TabHomeFragment pages, one per cached SKU, with the user's current SKU moved to the
 * front. initView runs initBanner, initCategoryList and initTabs in that order, and initBanner
 * must come first because it creates bannerVM, which loadCategories needs. Tab pages report load
 * start, timeout and completion through LoadDataCallback, and the fragment toggles the loading
 * GIF, retry layout, tabs and pager only for the page matching currentTabIndex. Selecting a page
 * saves the SKU, reloads categories, posts a RefreshCourseEvent and refreshes the red-dot count,
 * while a welfare entry is shown or hidden from online config and a per-day manual-close record.
 */
package com.evdanix.design.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.MarginPageTransformer
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdanix.common.AdConfig
import com.evdanix.design.ResourceIds
import com.evdanix.design.activity.GiftActivity
import com.evdanix.design.activity.MainActivity
import com.evdanix.design.adapters.CategoryAdapter
import com.evdanix.design.adapters.TabHomeFragmentAdapter
import com.evdanix.design.banner.BannerHelper
import com.evdanix.design.bean.RefreshCourseEvent
import com.evdanix.design.view.SlidingScaleTabLayout
import com.evdanix.design.viewmodel.BannerVM
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.onlineconfig.core.OnlineConfigManager
import com.evdanix.tool_core.helper.TimeHelper as TimeUtils
import com.evdanix.ssx.lib_common.ImageLoader
import com.evdanix.ssx.lib_common.recyclerview.DividerDecoration
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean
import com.evdanix.ssx.lib_common.ui.base.BaseFragment
import com.evdanix.ssx.lib_common.utils.CacheUtils
import com.evdanix.ssx.lib_common.utils.UserUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.wulivideo_export.bridge.BridgeLoader
import com.evdanix.wulivideo_export.entity.NumResultEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.zego.ve.Log
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.Calendar

/**
 * 首页 fragment
 */
class HomeFragment : BaseFragment(), SimpleImmersionOwner {

    /**
     * Created in initBanner; loadCategories and loadBannerList call it, so neither may run before
     * initBanner.
     */
    lateinit var bannerVM: BannerVM
    /**
     * Backed by categoryList itself, so updateCategories mutates that list in place and then calls
     * notifyDataSetChanged instead of passing new data.
     */
    lateinit var categoryAdapter: CategoryAdapter
    //首页福利显示动画
    var showAnimatorSet:AnimatorSet?= null
        private set
    //首页福利消失动画
    var hideAnimatorSet:AnimatorSet?= null
        private set

    /**
     * Kept so updateCategorySpacing can remove the previous decoration before adding a new one;
     * without that, spacings would stack on every category reload.
     */
    private var categoryDivider: DividerDecoration? = null

    /**
     * Holds each banner subscription and is cleared in onDestroyView, so a late banner result does
     * not call requireView after the view is gone.
     */
    private val bannerDisposables = CompositeDisposable()

    /**
     * Receives the red-dot count text from refreshRedDot; may stay null, in which case counts are
     * fetched but not shown.
     */
    var skuHuntVideoNumListener: ChangeSkuHuntVideoNumListener? = null
        private set
    /**
     * Tab titles, in the same order as tabFragments and the reordered SKU list, so the pager index
     * maps straight to a title and a SKU.
     */
    private val skuNames = ArrayList<String>()
    /**
     * Every entry is a TabHomeFragment; the refresh listener, the reconnect click and the load
     * callbacks cast to that type.
     */
    val tabFragments = ArrayList<Fragment>()
    private val categoryList = ArrayList<LabelLunTanHomeSearch>()
    private val categoryLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    //重新加载标识
    var reloadAllowed = true
    /**
     * Index of the page whose load events drive the shared loading and retry views; it starts at 0
     * and is updated only in onPageSelected.
     */
    var currentTabIndex:Int? = 0
    //沉浸式代理
    private val immersionDelegate: SimpleImmersionProxy = SimpleImmersionProxy(this)

    /**
     * newInstance takes no arguments, so all setup happens in initView rather than from a Bundle.
     */
    companion object Factory {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun getLayoutId(): Int {
        return ResourceIds.LayoutIds.fragment_home
    }

    /**
     * Order matters: initBanner creates bannerVM, and the refresh and reconnect listeners read
     * tabFragments, which initTabs fills.
     */
    override fun initView() {
        super.initView()
        initBanner()
        initCategoryList()
        initTabs()

        requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srl_refresh).setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Uses the tab layout's current tab, not currentTabIndex, to pick the page to
                // refresh; banners and categories reload as well.
                val currentFragment = tabFragments[requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).getCurrentTab()] as TabHomeFragment
                currentFragment.refreshAll()
                loadCategories()
                loadBannerList()
            }
        })

        //    首页福利手动关闭按钮点击事件
        initWelfareListeners()

        // The first category load; later loads come from pull-to-refresh and from each SKU switch
        // through reload.
        loadCategories()
        //重新连接点击事件
        requireView().findViewById<SimpleDraweeView>(ResourceIds.ViewIds.reconnect).setOnClickListener {
            // Re-arms reloadAllowed so the next onLoadStart for the current page shows the loading
            // GIF again.
            reloadAllowed = true
            val currentFragment = tabFragments[currentTabIndex!!] as TabHomeFragment
            currentFragment.resetData()
            currentFragment.startLoading()
        }

    }

    /**
     * 首页福利手动关闭等点击相关处理
     */
    private fun initWelfareListeners() {
        // The close button hides the welfare entry and saves a manual-close flag plus today's date
        // as a string, which updateWelfareVisibility compares on each resume.
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_exit_layout).setOnClickListener {
            MobclickAgent.onEvent(activity, "home_gift_popup_off")
            requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.GONE
            //            手动关闭 保存手动关闭的日期
            var preference = PreferenceManager.getDefaultSharedPreferences(activity)
            preference.edit().putBoolean("manual_close", true).apply()
            var date = Calendar.getInstance()
            val year = date.get(Calendar.YEAR)
            val month = date.get(Calendar.MONTH) + 1
            val day = date.get(Calendar.DAY_OF_MONTH)
            // Year, month and day are joined with no separators and no padding; the month is
            // raised by one because Calendar.MONTH counts from zero. updateWelfareVisibility
            // builds the same string to compare against it.
            preference.edit().putString("manual_close_time", year.toString() + month.toString() + day.toString()).apply()
        }

        // Tapping the entry itself logs an analytics event and opens GiftActivity with the
        // "mainActivity" source tag.
        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).setOnClickListener {
            MobclickAgent.onEvent(activity, "home_gift_popup")
            GiftActivity.start(activity, "mainActivity")
        }
    }

    /**
     * Labels are fetched for the current user id; errors only print a stack trace through
     * ErrorConsumer, leaving the previous labels on screen.
     */
    fun loadCategories() {
        val userId = UserUtils.getUserId(activity)
        bannerVM.getLabels(userId).subscribe(Consumer<List<LabelLunTanHomeSearch>> {
            updateCategories(it)
        }, ErrorConsumer.instance)
    }

    /**
     * Replaces all labels, then always appends one extra locally built label, so the row holds the
     * server count plus one, even when the server returns none.
     */
    fun updateCategories(datas: List<LabelLunTanHomeSearch>) {
        categoryList.clear()
        categoryList.addAll(datas)
        //    手机端标签
        val mLabelLunTanHomeSearch = LabelLunTanHomeSearch()
        mLabelLunTanHomeSearch.setShowLabel("电台")
        categoryList.add(mLabelLunTanHomeSearch)
        updateCategorySpacing(categoryList.size)
        categoryAdapter.notifyDataSetChanged()
    }

    /**
     * Spreads the 45 dp items evenly across the row width. Example: a 1080 px row, 45 dp = 135 px
     * at density 3, and 6 items give (1080 − 810) / 5 = 54 px gaps. One item divides by 1, not 0,
     * and a row narrower than the items gives a negative spacing.
     */
    fun updateCategorySpacing(count: Int) {
        val itemWidth = ConvertUtils.dp2px(45f)
        val spacing = (requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).width - itemWidth * count) / maxOf(count - 1, 1)
        // Removes only the decoration this fragment added earlier, leaving any other decoration on
        // the RecyclerView in place.
        if (requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).itemDecorationCount > 0 && categoryDivider != null) {
            requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).removeItemDecoration(categoryDivider!!)
        }
        categoryDivider = DividerDecoration(0, spacing)
        categoryDivider!!.setDividerMode(0)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).addItemDecoration(categoryDivider!!)
    }

    fun initCategoryList() {
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).layoutManager = categoryLayoutManager
        categoryAdapter = CategoryAdapter(categoryList)
        categoryAdapter.setActivity(activity)
        requireView().findViewById<RecyclerView>(ResourceIds.ViewIds.rv_category).adapter = categoryAdapter
    }

    /**
     * Sets a 20 px margin between banner pages and attaches the circle indicator before the first
     * load.
     */
    fun initBanner() {
        requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner).addPageTransformer(MarginPageTransformer(20))
        requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner).setIndicator(requireView().findViewById<CircleIndicator>(ResourceIds.ViewIds.indicator), false)

        bannerVM = ViewModelProviders.of(this).get(BannerVM::class.java)
        loadBannerList()
    }

    /**
     * Hides the banner when the list is null, empty or the request fails; otherwise shows it and
     * hands at most the first six ads to a BannerHelper, with 5 dp converted to pixels.
     */
    fun loadBannerList() {
        val subscribe = bannerVM.getBannerList(AdConfig.getAppType(), 0, 11).subscribe(Consumer<List<AdvertisingVo>> {
            if (it == null || it.size == 0) {
                requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner).visibility = View.GONE
            } else {
                requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner).visibility = View.VISIBLE
            }
            // The helper is built only while the fragment still has a context, so a result that
            // arrives after detach does not start the banner.
            context?.let { ctx ->
                val bannerHelper = BannerHelper(activity, requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner), (5 * ctx.resources.displayMetrics.density), ResourceIds.DrawableIds.placeholder_banner)
                bannerHelper.startBanner(it.take(6))
            }
        }, Consumer<Throwable> {
            requireView().findViewById<Banner<*, *>>(ResourceIds.ViewIds.banner).visibility = View.GONE
            it.printStackTrace()
        })
        subscribe.isDisposed
        // Kept in bannerDisposables so onDestroyView can cancel pending banner requests.
        bannerDisposables.add(subscribe)
    }

    /**
     * Builds one page and one title per cached SKU. With no cached list the host activity is
     * finished and no tabs are created.
     */
    fun initTabs() {

        val tabSku = UserUtils.getSku(context)
        var skuList = CacheUtils.getMainBeans(activity)
        if (skuList == null) {
            activity?.finish()
            return
        }
        // Moves the last entry whose sku equals the saved SKU to index 0, so the user's current
        // SKU becomes the first tab; if none matches, the cached order stays.
        val skuInList = skuList.findLast {
            it.sku == tabSku
        }
        if (skuInList != null) {
            skuList.remove(skuInList)
            skuList.add(0, skuInList)
        }
        //动画初始化
        if (showAnimatorSet == null) {
            // Both sets are created once here and reused by every page's scroll listener below.
            showAnimatorSet = AnimatorSet()
        }
        if (hideAnimatorSet == null) {
            hideAnimatorSet = AnimatorSet()
        }
        // Index of the page matching the saved SKU, later set as the current tab; after the move
        // above it is normally 0.
        var destIndex = 0
        for (i in 0 until skuList.size) {
            var skuInfo = skuList[i]
            skuNames.add(skuInfo.skuName)
            // Each page gets its SKU, its index and a listener that animates the shared welfare
            // entry: state 0 slides it in 50 px from the right and fades it in over 500 ms after a
            // 1000 ms delay, and state 1 slides and fades it out with no delay.
            tabFragments.add(TabHomeFragment.newInstance(skuList[i], i, object : TabHomeFragment.ScrollStateListener{
                override fun onScrollStateChanged2(state: Int) {
                    //state 为 0 时显示福利入口，为 1 时隐藏
                    if(state == 0){
                        Log.i("ObjectAnimator", "显示")
                        val animator1 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout), "translationX", 50f, 0f)
                        val animator2 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout), "alpha", 0f, 1f)
                        showAnimatorSet!!.duration = 500
                        showAnimatorSet!!.startDelay = 1000
                        showAnimatorSet!!.play(animator1).with(animator2)
                        showAnimatorSet!!.start()
                    } else if(state == 1){
                        Log.i("ObjectAnimator", "隐藏")
                        val animator1 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout), "translationX", 0f, 50f)
                        val animator2 = ObjectAnimator.ofFloat(requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout), "alpha", 1f, 0f)
                        hideAnimatorSet!!.duration = 500
                        hideAnimatorSet!!.play(animator1).with(animator2)
                        hideAnimatorSet!!.start()
                    }
                }
            }))
            if (tabSku == skuList[i].sku) {
                destIndex = i
            }
        }

        // All pages share one callback, but each branch acts only when the reporting position
        // equals currentTabIndex, so background pages loading offscreen do not change the visible
        // state.
        for (tabFragment in tabFragments) {
            (tabFragment as TabHomeFragment).setLoadDataCallback(object : TabHomeFragment.LoadDataCallback {
                // A timer tick from the current page replaces the loading GIF, tabs and pager with
                // the retry layout.
                override fun onTimerTick(position: Int) {
                    if (position == currentTabIndex) {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.try_again_layout).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(ResourceIds.ViewIds.home_loading).visibility = View.GONE
                        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).visibility = View.GONE
                        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).visibility = View.GONE
                    }
                }

                // Shows the loading GIF only once per reloadAllowed cycle; the flag is cleared
                // here and set again only by the reconnect button.
                override fun onLoadStart(position: Int) {
                    if (position == currentTabIndex && reloadAllowed) {
                        reloadAllowed = false
                        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.try_again_layout).visibility = View.GONE
                        requireView().findViewById<ImageView>(ResourceIds.ViewIds.home_loading).visibility = View.VISIBLE
                        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).visibility = View.GONE
                        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).visibility = View.GONE
                        // The GIF skips both memory and disk caches and uses GlideLoadListener,
                        // which returns false so Glide still sets the image on the view.
                        activity?.let { ImageLoader.with(it).asGif().load(ResourceIds.RawIds.loading_home).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(GlideLoadListener()).into(requireView().findViewById<ImageView>(ResourceIds.ViewIds.home_loading)) }
                    }
                }

                // Completion hides the retry layout and the GIF and shows the tabs and pager
                // again.
                override fun onLoadComplete(position: Int) {
                    if (position == currentTabIndex) {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.try_again_layout).visibility = View.GONE
                        requireView().findViewById<ImageView>(ResourceIds.ViewIds.home_loading).visibility = View.GONE
                        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).visibility = View.VISIBLE
                        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).visibility = View.VISIBLE
                    }
                }
            })
        }
        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).setAdapter(TabHomeFragmentAdapter(childFragmentManager, tabFragments))
        // Keeps up to four pages on each side of the current one alive, so pages already loaded
        // are not rebuilt when the user swipes back.
        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).offscreenPageLimit = 4
        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).setViewPager(requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content), skuNames.toTypedArray())

        // Shows the saved SKU's tab first; currentTabIndex is not changed here and stays at 0.
        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).currentTab = destIndex
        requireView().findViewById<SlidingScaleTabLayout>(ResourceIds.ViewIds.stl_tab).setOnTabSelectListener(TabSelectListener())
        requireView().findViewById<ViewPager>(ResourceIds.ViewIds.vp_content).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The pager index equals the index in the reordered skuList, so the SKU is read
            // directly from it.
            override fun onPageSelected(position: Int) {
                currentTabIndex = position
                val skuInfo = skuList[position]
                // Saves the SKU and group id through UserUtils and reloads categories for them.
                switchSku(skuList[position])

                // Only these two SKU names log their own analytics event; other SKUs log none.
                if ("平面设计" == skuInfo.skuName) {
                    MobclickAgent.onEvent(activity, "home_GAD_SKU_1")
                } else if ("室内设计" == skuInfo.skuName) {
                    MobclickAgent.onEvent(activity, "home_ID_SKU_2")
                }

                // Posted to EventBus on every page change so that subscribers can reload their
                // course data for the new SKU.
                org.greenrobot.eventbus.EventBus.getDefault().post(RefreshCourseEvent())

                notifyMainActivity()
                refreshRedDot(skuInfo.skuId)
            }
        })
    }


    /**
     * Asks the bridge proxy for new items since the last saved request time for this SKU id, and
     * does nothing when that time is 0. Counts over 99 show as "99+", 0 as "0", and any other
     * count as its decimal text.
     */
    fun refreshRedDot(b: Int) {
        if (BridgeLoader.getProxy().getLastRequestTime(b) != 0L) {
            BridgeLoader.getProxy().refreshRedRot(b, BridgeLoader.getProxy().getLastRequestTime(b), object : MVPModelCallbacks<NumResultEntity> {
                override fun onSuccess(numResultEntity: NumResultEntity) {
                    // The request time is saved only on success, so a failed request is retried
                    // next time from the same earlier time.
                    BridgeLoader.getProxy().saveLastRequestTime(b, TimeUtils.currentTime())
                    if (numResultEntity.num != 0) {
                        if (numResultEntity.num > 99) {
                            skuHuntVideoNumListener?.onNumChanged("99+")
                        } else {
                            skuHuntVideoNumListener?.onNumChanged(numResultEntity.num.toString())
                        }

                    } else {
                        skuHuntVideoNumListener?.onNumChanged("0")
                    }
                }

                override fun onError(throwable: Throwable) {}

                override fun onException(baseModel: BaseModel<NumResultEntity>) {}
            })
        }
    }

    /**
     * The SKU and group id must be saved before reload, since loadCategories reads them for the
     * next label request.
     */
    fun switchSku(skuinfo: BigMainBean) {
        UserUtils.setSku(activity, skuinfo.sku)
        UserUtils.setGroupId(activity, skuinfo.groupId)
        reload()
    }

    /**
     * Uses the nullable view so it is a no-op after the view is destroyed; the refresh ends after
     * a 200 ms delay, marked as successful, with no-more-data left off.
     */
    fun finishRefreshing() {
        view?.findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srl_refresh)?.finishRefresh(200, true, false)
    }

    /**
     * Expands the app bar without animation, then starts a refresh that runs the same listener as
     * a pull; any exception is printed and ignored.
     */
    fun expandAndRefresh() {
        try {
            requireView().findViewById<AppBarLayout>(ResourceIds.ViewIds.appbar).setExpanded(true, false)
            if (requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srl_refresh) != null) requireView().findViewById<SmartRefreshLayout>(ResourceIds.ViewIds.srl_refresh).autoRefresh()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Re-evaluated on each resume so a change in online config, or a manual close from an earlier
     * day, takes effect on return to the home screen.
     */
    override fun onResume() {
        super.onResume()
        updateWelfareVisibility()
    }

    //    配置首页福利的显示策略
    public fun updateWelfareVisibility() {
        // Three cases by the online "home_gift" value: not "true" hides the entry and records the
        // online close; "true" after such a close shows it and clears all stored flags; otherwise
        // a manual close hides it only on the same day it was stored.
        var preference = PreferenceManager.getDefaultSharedPreferences(activity)
        if (OnlineConfigManager.getInstance().getConfigValue(activity, "home_gift") == "true") {
            // Set only when the online switch was off; clearing the manual-close data here means
            // the entry shows again even if the user closed it that day.
            if (preference.getBoolean("home_gift_online_close", false)) {
                requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.VISIBLE
                //                在线开关重新打开时重置福利相关标志位
                preference.edit().putBoolean("home_gift_online_close", false).apply()
                preference.edit().putBoolean("manual_close", false).apply()
                preference.edit().putString("manual_close_time", "").apply()
            } else {
                if (preference.getBoolean("manual_close", false)) {
                    val date = Calendar.getInstance()
                    val year = date.get(Calendar.YEAR)
                    val month = date.get(Calendar.MONTH) + 1
                    val day = date.get(Calendar.DAY_OF_MONTH)
                    // Builds today's string in the same unpadded format the close button stored;
                    // any other day, or an empty stored value, shows the entry again.
                    if ((year.toString() + month.toString() + day.toString()) == preference.getString("manual_close_time", "")) {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.GONE
                    } else {
                        requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.VISIBLE
                    }
                } else {
                    requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.VISIBLE
                }
            }
        } else {
            preference.edit().putBoolean("home_gift_online_close", true).apply()
            requireView().findViewById<ConstraintLayout>(ResourceIds.ViewIds.welfare_layout).visibility = View.GONE
        }

    }

    /**
     * Reload refreshes only the category labels; banners and tab pages are refreshed elsewhere.
     */
    fun reload() {
        loadCategories()
    }

    /**
     * Assumes the host activity is a MainActivity; the cast fails for any other host.
     */
    fun notifyMainActivity() {
        activity?.let { (it as MainActivity).refreshForum() }
    }

    /**
     * Replaces any earlier listener; only one receives red-dot counts at a time.
     */
    fun setChangeSkuHuntVideoNumListener(changeSkuHuntVideoNumListener: ChangeSkuHuntVideoNumListener) {
        skuHuntVideoNumListener = changeSkuHuntVideoNumListener
    }


    /**
     * Set on the tab layout but does nothing; page changes are handled by the ViewPager listener
     * instead.
     */
    internal class TabSelectListener : OnTabSelectListener {
        override fun onTabSelect(position: Int) {}

        override fun onTabReselect(position: Int) {
        }
    }

    /**
     * Shared error handler for Rx subscriptions; it casts each value to Throwable and prints its
     * stack trace.
     */
    internal class ErrorConsumer<T> : Consumer<T> {
        @Throws(Exception::class)
        override fun accept(t: T) {
            printError(t as Throwable)
        }

        fun printError(e: Throwable) {
            e.printStackTrace()
        }

        companion object {
            /**
             * One untyped instance shared by every caller.
             */
            val instance = ErrorConsumer<Any>()
        }
    }

    /**
     * Receives red-dot counts already formatted as text, such as "0", "42" or "99+".
     */
    interface ChangeSkuHuntVideoNumListener {
        fun onNumChanged(num: String)
    }

    /**
     * Both callbacks return false, so Glide does its default handling of the loading GIF target.
     */
    class GlideLoadListener : RequestListener<GifDrawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return false
        }

    }
    /**
     * 开启沉浸
     */
    override fun initImmersionBar() {
        // Transparent status and navigation bars with dark icons and the home background color,
        // without fitting system windows.
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true, 1f)
                .statusBarColor(ResourceIds.ColorIds.design_home_bg_color)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init()
    }

    /**
     * Always on, so the immersion delegate applies initImmersionBar for this fragment.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Each lifecycle override below forwards to the immersion delegate after the superclass call,
     * which lets it reapply the bar styling when visibility or configuration changes.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        immersionDelegate.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * The bar is styled once here, after the host activity exists, and later by the delegate on
     * visibility changes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        immersionDelegate.onActivityCreated(savedInstanceState)
        initImmersionBar()
    }

    /**
     * Cleared before the superclass call, so pending banner callbacks are dropped while the view
     * still exists.
     */
    override fun onDestroyView() {
        bannerDisposables.clear()
        super.onDestroyView()
    }

    /**
     * The delegate is released after the superclass destroy.
     */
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
}
