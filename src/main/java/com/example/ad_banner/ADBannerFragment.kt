/*
 * Hosts a Banner carousel for one ad slot. onCreateView reads the slot, the optional order, the
 * size and the placeholder from the arguments. onActivityCreated then sizes the banner and
 * requests the ad list on a background thread. Results are shown in the banner, filtered to one ad
 * when an order is given, and the banner is hidden when none arrive. A click reports the ad to a
 * CRM setter and then to click listeners found on the host activity, the parent fragment or a
 * global helper.
 */
package com.example.ad_banner

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.login.LoginChecker
import com.evdanix.util.ScreenUtil
import com.example.ad_banner.model.AdInfoWrapper
import com.example.ad_banner.widget.banner.Banner
import com.example.ad_banner.widget.banner.listener.OnBannerListener
import com.example.welcome_banner.ADNetHelper
import com.example.welcome_banner.BaseModle
import com.example.welcome_banner.R
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description: banner的容器
 *
 *
 * AdEntity : 网络请求返回数据实体
 * AdInfoWrapper : 对广告数据进行封装, 供外部使用
 * ICrmParamsSetter : 接收广告信息，用于设置CRM参数
 * BannerConfig : Banner的配置
 * Banner : 轮播广告
 * IParentViewControl : 广告显示或隐藏时通知宿主view，需要控制宿主view时可以实现这个接口
 */

class ADBannerFragment : RxFragment() {

    /**
     * Assigned in onCreateView, so nothing may touch it or mBanner before the view exists.
     */
    private lateinit var mInflateView: View
    private lateinit var mBanner: Banner

    private val TAG = "ADBannerFragment"

    /**
     * Mirrors the list given to the banner, so a clicked index maps back to its AdEntity.
     */
    private val adList = ArrayList<AdEntity>()

    private var position : Int = 0  // 广告位
    private var order : Int = -1    // 广告序号
    /**
     * A value of -1 means no size was given; setupBannerLayout then uses these values as raw
     * layout params.
     */
    private var bannerHeight = -1
    private var bannerWidth = -1
    private var placeholder = R.drawable.ad_banner_placeholder  // 占位图

    /**
     * Assigned in onAttach and used both for network helper lookups and to find host callbacks.
     */
    private lateinit var mContext: Context

    companion object {
        /**
         * Shared by all instances and used when the arguments carry no placeholder.
         */
        private var placeholderDefault = R.drawable.ad_banner_placeholder
        fun getPlaceholder() = placeholderDefault

        /**
         * Stores each value in the arguments under the keys that onCreateView reads back, so the
         * two sets of key strings must stay identical.
         */
        fun newInstance(
                position : Int,
                order : Int,
                bannerWidth : Int,
                bannerHeight : Int,
                placeholder : Int
        ) = ADBannerFragment().apply {
            arguments = Bundle().apply {
                putInt("POSITION_BUNDLE_KEY", position)
                putInt("ORDER_BUNDLE_KEY", order)
                putInt("BANNER_WIDTH", bannerWidth)
                putInt("BANNER_HEIGHT", bannerHeight)
                putInt("BANNER_PLACEHOLDER", placeholder)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mInflateView = inflater.inflate(R.layout.cet_a_b_fragment_ad_banner, container, false)

        mBanner = mInflateView.findViewById(R.id.ab_banner)

        // Values are read from the arguments, which are kept across recreation; missing keys fall
        // back to the defaults below.
        val bundle = arguments
        bundle?.apply {
            position = getInt("POSITION_BUNDLE_KEY", 0)
            order = getInt("ORDER_BUNDLE_KEY", -1)
            bannerHeight = getInt("BANNER_HEIGHT", -1)
            bannerWidth = getInt("BANNER_WIDTH", -1)
            placeholder = getInt("BANNER_PLACEHOLDER", placeholderDefault)
        }
        return mInflateView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The banner is sized and configured before the request starts, so it is ready when
        // results arrive on the main thread.
        setupBannerLayout()
        requestAds()
    }

    private fun setupBannerLayout() {
        val layoutParams = mBanner.layoutParams as ConstraintLayout.LayoutParams
        val config: BannerConfig

        // If either side is 0 or less, the values go straight into the layout params (-1 equals
        // MATCH_PARENT), and the config gets -1f as its ratio. With a 16 by 9 size, the constraint
        // ratio becomes "16:9" and the config ratio becomes about 1.78.
        if (bannerWidth <= 0 || bannerHeight <= 0) {
            layoutParams.width = bannerWidth
            layoutParams.height = bannerHeight
            config = BannerConfig(-1f, placeholder)
        } else {

            layoutParams.dimensionRatio = "$bannerWidth:$bannerHeight"
            config = BannerConfig(bannerWidth.toFloat() / bannerHeight, placeholder)
        }

        mBanner.layoutParams = layoutParams
        mBanner.setImageLoader (config).setBannerStyle (1)
        mBanner.setOnBannerListener (object : OnBannerListener {
            override fun onBannerClick (position: Int) {
                onPageSelected(position)
            }
        })
    }

    /**
     * Called on a banner click, not on a page change. The index check drops any position that
     * adList no longer covers.
     */
    private fun onPageSelected(index: Int) {
        if (index >= adList.size) return

        val ad = adList[index]
        val crmIcon = AdInfoWrapper(ad)

        // The ad's id is sent in a request whose result and error are both discarded by the empty
        // handlers in loadAdImage.
        crmIcon.adEntity.id.toLong ( ).also {
            loadAdImage (it)
        }

        // The CRM parameters are set before the click listeners run.
        findCrmCallback()?.setCrmParams(crmIcon)
        dispatchAdClick(crmIcon)
    }

    private fun loadAdImage (l : Long) {
        (ADNetHelper.getInstance(mContext)
                .loadAd(l)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe({ }, { })
    }

    /**
     * The host is notified after the visibility change, so it can react to the new state.
     */
    private fun hideBanner() {
        mBanner.visibility = View.GONE
        findParentControl()?.onBannerHide()
    }

    private fun showBanner() {
        mBanner.visibility = View.VISIBLE
        findParentControl()?.onBannerShow()
    }

    private fun requestAds() {
        val screenWidth = ScreenUtil.getScreenWidth(mContext).toInt()
        // LoginChecker.check receives the screen width, and its result selects window type 2 or 1
        // for the request.
        val windowType = if (LoginChecker.check(screenWidth)) {
            2
        } else {
            1
        }
        // bindToLifecycle ties the subscription to the fragment's lifecycle, so the result is not
        // delivered after the fragment is torn down.
        ADNetHelper.getInstance(mContext)
                .getADList(screenWidth, position, windowType)
                .compose(bindToLifecycle<BaseModle<List<AdEntity>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data == null) {
                        Log.d(TAG, "ADBanner : 网络请求数据为空")
                        hideBanner()
                    } else {
                        if (data.resInfo.isNullOrEmpty()) { // 列表为空
                            Log.d(TAG, "ADBanner : 网络请求列表为空")
                            hideBanner()
                        } else {
                            // 指定显示哪一个广告
                            if (order > 0) {
                                // The first ad whose order matches wins. With order 2 and ads
                                // ordered [1,2,2], only the first order-2 ad is shown.
                                var aD : AdEntity? = null

                                for (ad in data.resInfo) {
                                    if (ad.order == order) {
                                        aD = ad
                                        break
                                    }
                                }

                                if (aD == null) {
                                    Log.d(TAG, "ADBanner : 没有找到position = $position order = $order 的广告")
                                    hideBanner()
                                } else {
                                    showAds(listOf(aD))
                                }
                            } else {
                                // 没有指定序号的情况，显示全部banner
                                Log.d(TAG, "ADBanner : 请求到广告数据显示广告\n${data.resInfo.toString()}")
                                showAds(data.resInfo)
                            }
                        }
                    }

                    return@subscribe
                }, {
                    // A network failure hides the banner, the same as an empty result.
                    hideBanner()
                    Log.e(TAG, "ADBanner Net onError : ${it.message}")
                    return@subscribe
                })
    }

    /**
     * Replaces adList before handing the list to the banner, so click indices match the new
     * images.
     */
    private fun showAds(list: List<AdEntity>?) {
        if(list.isNullOrEmpty()) {
            hideBanner()
            return
        }

        showBanner()
        adList.clear()
        adList.addAll(list)

        mBanner.setImages(list)
        mBanner.start()
        mBanner.startAutoPlay()
    }

    /**
     * The attached context is checked before the parent fragment, and the first one that
     * implements the interface is returned.
     */
    private fun findCrmCallback() : ICrmParamsSetter? {
        if (mContext is ICrmParamsSetter) {
            return mContext as ICrmParamsSetter
        }

        parentFragment?.also {
            if (it is ICrmParamsSetter) return it
        }

        return null
    }

    /**
     * Uses the same lookup order as findCrmCallback: the context first, then the parent fragment.
     */
    private fun findParentControl() : IParentViewControl? {
        if (mContext is IParentViewControl) {
            return mContext as IParentViewControl
        }

        parentFragment?.also {
            if(it is IParentViewControl) return it
        }

        return null
    }

    /**
     * Listeners are asked in order: parent fragment, context, then the global default. any() stops
     * at the first one that returns true, so if the parent fragment handles the click, the others
     * are never called.
     */
    private fun dispatchAdClick(ad: AdInfoWrapper) {
        val clickListeners = ArrayList<IOnADClickListener>()

        findParentClickListener()?.also { clickListeners.add(it) }
        findContextClickListener()?.also { clickListeners.add(it) }
        getDefaultClickListener()?.also { clickListeners.add(it) }

        clickListeners.any { it.onADClick(ad) }
    }

    private fun findParentClickListener() : IOnADClickListener? {
        parentFragment?.also {
            if (it is IOnADClickListener) return it
        }
        return null
    }

    private fun findContextClickListener() : IOnADClickListener? {
        if (mContext is IOnADClickListener) {
            return mContext as IOnADClickListener
        }
        return null
    }

    /**
     * Comes from the ADBannerHelper singleton and may be null, in which case it is not added to
     * the list.
     */
    private fun getDefaultClickListener() : IOnADClickListener? {
        return ADBannerHelper.instance.clickListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
