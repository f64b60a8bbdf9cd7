/*
 * Shows one forum topic as a web page inside a WebView, with a native bottom bar for reply, share,
 * praise, collect, gift and join-activity actions. The companion start overloads put the topic id,
 * type name, exercise ids, first picture URL, source and activity status into Intent extras, and
 * initViews reads them back and wires clicks, the WebView clients, the "supportJs" JavaScript
 * bridge and pull refresh or load more. loadData builds the page URL and loads it. When
 * TopicWebViewClient.onPageFinished sees a finished topic URL while isReloading is false, it sets
 * that flag, asks the page for its reply list through JavaScript, and asks the presenter for the
 * detail, whose result reaches setTopicContent and refreshes the bar. reLoadWapPage clears the
 * flag and resets the reply paging cursor, so the next finished load repeats this; login, gift,
 * lesson and reply-result events all go through it.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.collection.ArrayMap
import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import com.badoo.mobile.util.WeakHandler
import com.blog.www.guideview.GuideBuilder
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.AppTypeHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.OnViewClickListener
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.LoginGuard
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.api.TopicConstants
import com.evdanix.duiba.luntan.api.TopicUrlBuilder
import com.evdanix.duiba.luntan.cache.TopicPicCache
import com.evdanix.duiba.luntan.giftgiving.GiftGivingConfig
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog
import com.evdanix.duiba.luntan.guide.ReplyGuideComponent
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.TopicUrlParser
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailObject
import com.evdanix.duiba.luntan.topicdetail.presenter.TopicDetailPresenter
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.util.CountFormatter
import com.evdanix.duiba.luntan.util.HtmlUtils
import com.evdanix.duiba.luntan.voiceplay.VoicePlayManager
import com.evdanix.library.share.ShareUtil
import com.evdanix.ssx.lib_common.utils.DensityUtils
import com.evdanix.ssx.lib_common.utils.NetworkUtils
import com.evdanix.library.util.SystemUtils
import com.evdanix.tool_core.helper.ToastHelper as ToastUtils
import com.evdanix.onlineconfig.core.OnlineConfigAgent
import com.evdanix.tool_core.helper.AppContextHelper
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.mars.xlog.Log
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

/**
 * 描述：帖子详情页面
 */
class TopicDetailActivity : BaseActivity(), ScrollListennerWebView.ScrollListener, TopicDetailView {

    private var isBanTouch:Boolean = false
    /**
     * Created while the activity is being constructed, with the activity as its view; the non-null
     * assertions in click() rely on this field never being set to null.
     */
    private var presenter2: TopicDetailPresenter? = TopicDetailPresenter(this)
    /**
     * Created in initViews and registered with the WebView; it holds the reply paging cursor
     * (mReplyListSt, mReplyListMid) that requestReplyList and load more copy into their JavaScript
     * calls. Before initViews the safe calls put the text "null" into those calls.
     */
    private var bridge: TopicDetailJsInterface? = null
    /**
     * Latest detail delivered by the presenter; it stays null until the first onComplete. While it
     * is null, the praise, collect and join branches of click() do nothing, and share stops at the
     * empty-title check.
     */
    private var topicContent : TopicDetailAllContent? =null

    /**
     * Set from outside through setLoadingMore; while it is true, both scroll-edge callbacks return
     * at once, so neither the reply button nor the floating icon changes during a load more.
     */
    private var isLoadingMore:Boolean=false
    /**
     * Makes the detail fetch in onPageFinished run once per load: onPageFinished sets it to true,
     * and only reLoadWapPage (or setReloading) clears it again.
     */
    private var isReloading:Boolean=false

    /**
     * Type name taken from the intent; getWapUrl returns it and isValidTopic tests it to choose
     * between the special and the normal URL builders.
     */
    private var topicTypeName:String?=null

    /**
     * Slides the customer-service icon along X by half its layout width. initViews creates it only
     * for non-VIP users, and the login handler rebuilds or drops it. A downward scroll starts it,
     * reaching the top reverses it, and a finishing onStop cancels it.
     */
    private var animator:ObjectAnimator?=null

    /**
     * True between animator.start() and animator.reverse(), so start and reverse alternate and
     * repeated scroll events do not restart the slide.
     */
    private var isAnimating:Boolean=false

    /**
     * Failing URL stored by onReceivedError, so the retry action on the error view can load that
     * same address again.
     */
    private var wapUrl: String? = null

    fun getPresenter2(): TopicDetailPresenter? {
        return presenter2
    }

    fun getBridge(): TopicDetailJsInterface? {
        return bridge
    }
    fun getTopicContent():TopicDetailAllContent?{
        return topicContent
    }

    fun setBanTouch(banTouch:Boolean){
        isBanTouch=banTouch
    }

    fun setReloading(reloading: Boolean) {
        isReloading = reloading
    }

    fun isReloading(): Boolean {
        return isReloading
    }

    /**
     * Used by TopicWebViewClient to tell whether a tapped topic link points at this same topic.
     */
    fun getCurrentTopicId(): Long {
        return topicId
    }

    fun getTopicTypeName(): String? {
        return topicTypeName
    }

    /**
     * Lets the web client post a delayed runnable on the same handler that is given to the bridge;
     * onStop clears all of its messages when the activity finishes.
     */
    fun getShareHandler(): WeakHandler {
        return shareHandler
    }

    fun setFailingUrl(url: String?) {
        wapUrl = url
    }

    fun getFailingUrl(): String? {
        return wapUrl
    }

    fun setActivityStatus(status: Int) {
        activityStatus = status
    }

    fun getLoadingAnim():AnimationDrawable?{
        return loadingAnim
    }

    /**
     * 加载的动画
     */
    private var loadingAnim:AnimationDrawable?=null

    /**
     * showGuideView() 的调用次数
     */
    private var initCount:Int=0

    /**
     * 隐藏加载动画的进度阈值，可由在线配置 dismissLoaddingInTheWebViewProgress 修改
     */
    private var dismissLoadingDelay : Int = 20

    /**
     * 帖子Id，初始值为-1
     */
    private var topicId: Long = -1

    /**
     * 帖子的试题Id： 大于0时为试题模式
     */
    private var exeTiId : Long = sDefaultTopicId

    /**
     * 帖子的试题号
     */
    private var exeTiNo : Int = sDefaultExeTiNo

    private var topicDetailUrl : String = ""

    /**
     * 传给js接口使用的Handler
     */
    private val shareHandler: WeakHandler = WeakHandler()

    /**
     * 来源
     */
    private var fromSource : Int = -1

    /**
     * 第一张图片的Url
     */
    private var firstPicUrl : String? = ""

    /**
     * Comes from the intent with -1 as default; setLoading maps it to the join button's state, and
     * setActivityStatus lets callers change it before the next setLoading.
     */
    private var activityStatus : Int = -1

    /**
     * Runs at construction, when the activity's own context is not yet attached, so the online
     * config is read with the application context. The string is parsed with toIntNoException,
     * passing the current value 20 as its fallback argument.
     */
    init {
        val dismissLoaddingDelayStr = OnlineConfigAgent.getInstance().getConfigParams(ApplicationHelper.mAppContext, "dismissLoaddingInTheWebViewProgress")
        dismissLoadingDelay=dismissLoaddingDelayStr.toIntNoException(dismissLoadingDelay)
    }

    /**
     * Each time the layout id is requested, this posts a join-activity event carrying zero values
     * on the default bus before returning the layout.
     */
    override fun getLayoutId(): Int {
        EventBus.getDefault().post(EventBusJoinHuoDongSuccess(0,0L))
        return R.layout.lt_activity_topic_detail
    }

    /**
     * Only when the activity is recreated from saved state does this restore the three voice-play
     * values; onSaveInstanceState writes them under these same keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            VoicePlayManager.setPlayId(savedInstanceState.getString("playId")!!)
            VoicePlayManager.setPlayUrl(savedInstanceState.getString("playUrl")!!)
            VoicePlayManager.setPlayName(savedInstanceState.getString("playname")!!)
        }
    }

    override fun onResume() {

        // The WebView is resumed before the superclass call, the reverse of onPause, so page
        // timers run again as the screen returns.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.onResume()
        super.onResume()
    }

    /**
     * Pauses the WebView and calls the page's detailDiantaiAudioStopClickJs so radio audio stops
     * when the screen is left. API 19+ uses evaluateJavascript; older versions send the same call
     * as a javascript: URL through loadUrl.
     */
    override fun onPause() {
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.onPause()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript("javascript:detailDiantaiAudioStopClickJs()", ValueCallback<String> { })
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl("javascript:detailDiantaiAudioStopClickJs()")
        }
        super.onPause()
    }

    override fun onStop() {
        super.onStop()

        // Teardown runs only when the activity is really finishing, not on a plain stop. It drops
        // pending handler posts (including the 1.5 s runnable from onPageFinished), destroys the
        // WebView, broadcasts the view count (0 when the detail is missing) with the topic id,
        // cancels the slide and resets sCurrentIndex.
        if (isFinishing) {
            shareHandler.removeCallbacksAndMessages(null)
            WebViewUtil().destroyWebView(findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) as WebView)
            EventBus.getDefault().post(EventBusViewSuccess(
                    topicContent?.viewNum?.toIntNoException() ?: 0
                    ,topicId))
            animator?.cancel()
            sCurrentIndex=0

        }

    }

    /**
     * Back simply finishes, without the superclass back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Every bar view is registered with this activity through getPresenter(), so taps arrive here
     * and are matched by identity against each view looked up by id. Only the first matching
     * branch runs, and views that match no branch are ignored.
     */
    override fun click(v: View) {
        if (v === findViewById<IconFontTextView>(R.id.lt_topic_detail_tool_bar_back_itv)) {
            onBackPressed()
        } else if (v === findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv)) {
            // Customer service is opened by an app-scoped broadcast; setPackage keeps the intent
            // inside this package.
            val mIntent = Intent()
            mIntent.action = packageName + ".topicdetail.collect.information.open.xiaoneng"
            mIntent.setPackage(packageName)
            sendBroadcast(mIntent)

        } else if (v === findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv)) {

            // Replies are allowed only when replyStatus is exactly "1", so missing content also
            // shows the not-allowed toast. After that a login is required, and then exercise mode
            // adds exeTiNo and exeTiId to the launch. The result returns to onActivityResult under
            // sReplyRequestCode.
            if (topicContent?.replyStatus != "1") {
                val topicNotBanReplyTip = getString(R.string.lt_click_comment_not_ban_toast)
                showMessage(topicNotBanReplyTip)
                return
            }
            if (UserHelper.USERID <= 0) {
                LoginGuard().toLogin(applicationContext, "r_plzc_bbsregister")
                return
            }
            val validTopic = isValidTopic(getWapUrl())

            if(!isExeTiMode()){
                ReplyTopicActivity.start(this, 3, validTopic, sReplyRequestCode, topicId
                        , TopicConstants.REPLY_FROM_DETAIL)
                overridePendingTransition(R.anim.abc_fade_in, 0)
            }else{
                ReplyTopicActivity.start(this, 3, validTopic, sReplyRequestCode, topicId
                        , TopicConstants.REPLY_FROM_DETAIL, exeTiNo, exeTiId)
                overridePendingTransition(R.anim.abc_fade_in, 0)
            }
        } else if (v === findViewById<LinearLayout>(R.id.lt_activity_topic_detail_share_layout)) {
            // Sharing is blocked by a global switch, and also when the topic title is null or
            // empty.
            if (!ShareHelper.IS_NEAD_SHARE) {

                ToastUtils.showToast(applicationContext, R.string.lt_no_share_toast)
                return
            }
            val topicTitle = topicContent?.title
            if (TextUtils.isEmpty(topicTitle)) {
                Log.e("TopicDetailActivity", "click 分享 topicTitle 为空")
                return
            }
            // The share text is the topic HTML with tags stripped. Text longer than 500 characters
            // is cut to its first 499: 620 characters become 499, while exactly 500 stay whole.
            // Missing content gives a null description.
            var topicShareDes = topicContent?.topicContent?.let {
                //通过传入帖子详情内容截取分享描述
                HtmlUtils().removeHtmlTags(it).let {
                    //分享内容长度大于500时，截断为前499个字符
                    if (it.length > 500 ) it.substring(0, 499)
                    else it
                }
            }
            // The four special types share through the special share URL and every other type
            // through the normal one; both carry device id, group id and app type.
            val realTopicShareUrl = if (isValidTopic(getWapUrl())) {
                TopicUrlBuilder.getSpecialTopicShareUrl(topicId, SystemUtils.getDeviceId(),
                        SkuHelper.GROUP_ID, 1, 1, AppTypeHelper.APP_TYPE)
            } else {
                TopicUrlBuilder.getTopicShareUrl(topicId, SystemUtils.getDeviceId(),
                        SkuHelper.GROUP_ID, 1, 1, AppTypeHelper.APP_TYPE)
            }

            // A no-op customizer: the platform share content is used as built.
            val customizeCallback = ShareContentCustomizeCallback { _, _ -> }


            // The first picture URL from the intent is completed to a full URL before it is used
            // as the share icon.
            val iconUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(firstPicUrl)
            val callback : ShareUtil.ShareCallback = object : ShareUtil.ShareCallback {
                override fun onShareComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    // Only normal topics report a completed share to the presenter, with user id 0
                    // when nobody is logged in.
                    if (!isValidTopic(getWapUrl())){
                        val userId = if (UserHelper.USERID > 0) UserHelper.USERID
                        else 0
                        getPresenter2()?.reportShare(getCurrentTopicId(),userId.toString(),1)
                    }
                }

                override fun onShareCancel() {}
            }
            // GIF icons and empty icon URLs are both replaced by the bundled bang_share_icon;
            // "a.gif" goes to the drawable, "a.jpg" is shared as given.
            if (!TextUtils.isEmpty(iconUrl)) {
                var isGif = false
                iconUrl?.let { is_gif ->
                    isGif = iconUrl.endsWith(".gif")
                }
                if (!isGif) {
                    ShareUtil.share(applicationContext,topicTitle, topicShareDes, realTopicShareUrl, iconUrl, callback, customizeCallback)
                } else {
                    ShareUtil.share(applicationContext,topicTitle, topicShareDes, realTopicShareUrl, R.drawable.bang_share_icon, callback, customizeCallback)
                }
            } else {
                ShareUtil.share(applicationContext,topicTitle, topicShareDes, realTopicShareUrl, R.drawable.bang_share_icon, callback, customizeCallback)
            }
        } else if (v === findViewById<LinearLayout>(R.id.lt_activity_topic_detail_praise_layout)) {
            val praise = topicContent
            if (praise != null) {
                // The stored string flag is turned into a boolean together with the current up
                // count; the presenter decides the toggle and later calls onPraiseSuccess and
                // updatePraiseUi. Unlike collect, praise is not behind a login check here.
                val isPraise = TopicDetailObject.isPraiseWithIsPraise(praise.isPraise.toIntNoException())
                presenter2!!.praise(isPraise, praise.upNum.toIntNoException())
            }
        } else if (v === findViewById<LinearLayout>(R.id.lt_activity_topic_detail_collect_layout)) {
            if (UserHelper.USERID <= 0) {
                LoginGuard().toLogin(applicationContext, "r_szzc_bbsregister")
                return
            }
            val collect = topicContent
            if (collect != null) {
                val isCollect = TopicDetailObject.isCollectWithIsCollect(collect.isCollect.toIntNoException())
                presenter2!!.collect(isCollect)
            }
        }else if(v===findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout)){
            // Gifts need a login and a network connection; the bottom sheet is opened for this
            // topic id, and a later GiftGivingSuccessEvent reloads the page.
            if (UserHelper.USERID <= 0) {
                LoginGuard().toLogin(applicationContext)
                return
            }
            if(!NetworkUtils.isNetworkAvailable(applicationContext)){
                ToastUtils.showToast(applicationContext, R.string.net_error)
                return
            }
            GiftGivingBottomSheetDialog(this,topicId).show()
        }else if(v===findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv)){
            if (UserHelper.USERID <= 0) {
                LoginGuard().toLogin(applicationContext)
                return
            }
            //加入活动
            val update = topicContent
            // Join goes through the presenter with the current join flag, after the login check;
            // setLoading and activityStatus control whether the button can be tapped at all.
            if (update != null) {
                val isJoin = TopicSpecial.isJoinWithIsJoin(update.isJoin.toIntNoException())
                presenter2!!.joinActivity(isJoin)
            }
        }
    }



    override fun initViews() {
        if (!UserHelper.USER_IS_SKUVIP) {
            // Slide distance is half the icon's layout width in pixels; for example, a width of
            // 120 gives a target translationX of 60f. VIP users get no animator, so the scroll
            // handlers skip it through the safe calls.
            animator = ObjectAnimator.ofFloat(
                    findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv),
                    "translationX",
                    0f,
                    (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv)
                            .getLayoutParams().width / 2).toFloat())
        }
        // Missing extras fall back to: topic id -1, exeTiId sDefaultTopicId (-1, so not exercise
        // mode), exercise number 1, source -1, activity status -1.
        topicTypeName = intent.getStringExtra(sTopicTypeNameKey)
        topicId = intent.getLongExtra(sTopicIdKey, -1L)
        exeTiId = intent.getLongExtra(sTopicExeTiIdKey, sDefaultTopicId)
        exeTiNo = intent.getIntExtra(sTopicExeTiNoKey, 1)
        fromSource = intent.getIntExtra(sFromKey, -1)
        firstPicUrl = intent.getStringExtra(sFirstPicUrlKey)
        activityStatus = intent.getIntExtra(sActivityStatusKey, -1)

        // Makes sure a picture map exists for this topic id, so other code can add picture URLs
        // for the topic without checking for null.
        TopicPicCache.init()
        if (TopicPicCache.getTopicPicMaps().get(topicId) == null) {//id对应的map未初始化
            val picMap = ArrayMap<Long, String>()
            TopicPicCache.getTopicPicMaps().put(topicId, picMap)
        }


        ClickUtils.setOnClick(
                findViewById<IconFontTextView>(R.id.lt_topic_detail_tool_bar_back_itv),this)
        ClickUtils.setOnClick(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv),this)
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).webViewClient = TopicWebViewClient(this)
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(webView: WebView, newProgress: Int) {
                super.onProgressChanged(webView, newProgress)
                val url = webView.getUrl()
                Log.e(getLogTag(), "onProgressChanged url = $url newProgress = $newProgress")
                val urlIdParser = TopicUrlParser()
                val parseTopicId = urlIdParser.parseTopicId(url)
                // The loading image is hidden only when progress reaches 100 with a network
                // connection, matching loadTopicDetail, which starts the animation only when
                // online.
                if (newProgress == 100&&NetworkUtils.isNetworkAvailable(this@TopicDetailActivity)) {
                    loadingAnim?.stop()
                    findViewById<ImageView>(R.id.loading_imgv).setVisibility(View.GONE)
                }
            }

            // While a video buffers, a full-size frame holding a 50×50 pixel progress bar is
            // shown.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(getContext())
                frameLayout.setLayoutParams(ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                val progressBar = ProgressBar(getContext())
                progressBar.setLayoutParams(ViewGroup.LayoutParams(50, 50))
                frameLayout.addView(progressBar)
                return frameLayout
            }
        }

        // Common WebView settings are applied before the bridge is registered and before any URL
        // is loaded.
        WebViewUtil().settingX5WebView(findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout) as WebView)
        //webview对js的接口
        bridge= TopicDetailJsInterface(this, shareHandler)
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setOnScrollChangeListener(this)
        // Page scripts reach the bridge under the name "supportJs"; the bridge posts its work
        // through shareHandler.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).addJavascriptInterface(bridge, "supportJs")
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {

                // Without a network the refresh is closed at once with a toast. Otherwise the
                // loading image is hidden and the freshly built URL is reloaded; onPageFinished
                // closes the refresh indicator.
                if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                    val noNetStr = getString(R.string.net_error)
                    showMessage(noNetStr)
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
                    return
                }
                loadingAnim?.stop()
                findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
                reLoadWapPage(buildTopicUrl())
            }
        })
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                    val noNetStr = getString(R.string.net_error)
                    showMessage(noNetStr)
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
                    return
                }
                // Builds a call such as javascript:replyListAgain(7,-2,42,<rows>,<st>,<mid>) for
                // user 7 and topic 42, using the bridge's current cursor. The load-more indicator
                // is closed elsewhere through stopRefresh or finishLoadMore.
                val loadMoreUrl = ("javascript:replyListAgain("
                        + UserHelper.USERID + ",-2," + getCurrentTopicId()+","+ TopicDetailJsInterface.REPLY_LIST_ROWS+","
                        + getBridge()?.mReplyListSt + ","
                        + getBridge()?.mReplyListMid + ")")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上使用新方法在JS中执行某些代码
                    findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript(loadMoreUrl, ValueCallback<String> { })
                } else {
                    findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(loadMoreUrl)
                }
                Log.d(getLogTag(), loadMoreUrl)
            }
        } )
    }

    /**
     * 设置帖子内容，并刷新底部操作栏
     */
    fun setTopicContent(content: TopicDetailAllContent?) {
        // Null content still makes the operation bar and its top line visible, but leaves the
        // praise, collect, reply and icon states untouched.
        topicContent = content
        val current = topicContent
        if (current != null) {
            updatePraiseUi(TopicDetailObject.isPraiseWithIsPraise(current.isPraise.toIntNoException()),
                    current.upNum.toIntNoException())
            updateCollectUi(TopicDetailObject.isCollectWithIsCollect(current.isCollect.toIntNoException()))
            // The reply count view is shown and clickable only for replyStatus "1". The guide is
            // posted to the view's queue so it runs after layout, when the target has its size and
            // position.
            if (topicContent?.replyStatus != "1") {
                getReplyCountView().visibility = View.GONE
                getReplyCountView().setOnClickListener(null)
            } else {
                getReplyCountView().visibility = View.VISIBLE
                updateReplyCount(current.replyNum.toIntNoException())
                ClickUtils.setOnClick(getReplyCountView(), getPresenter())
                findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv).post(Runnable {
                    showGuideView()
                })
            }
            // getPresenter() returns this activity, so all of these views send their taps to
            // click().
            ClickUtils.setOnClick(getTitleView(), getPresenter())
            ClickUtils.setOnClick(getHeaderLayout(), getPresenter())
            ClickUtils.setOnClick(getFooterLayout(), getPresenter())
            ClickUtils.setOnClick(getShareLayout(), getPresenter())
            ClickUtils.setOnClick(getRewardLayout(), getPresenter())
            // Icon visibility: hidden when customer service is off; shown when it does not tell
            // VIP users apart; when it does, hidden for SKU VIP users and shown for everyone else.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            } else if (!CustomerServiceHelper.IS_DIFF_VIP) {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
            } else if (UserHelper.USER_IS_SKUVIP) {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            } else {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
            }
        }
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.lt_activity_topic_detail_opration_top_line).visibility = View.VISIBLE
    }

    /**
     * First load, using the type name read from the intent.
     */
    override fun loadData() {//第一次加载
            loadTopicDetail(topicTypeName)
    }


    /**
     * 根据帖子类型,设置帖子的信息
     * 如果是活动类型那么就显示加入活动,如果是电台就会按配置显示打赏的FrameLayout
     */
    fun loadTopicDetail(wapTopicType : String?) {

        // The frame animation is attached to the loading image only once, on the first call; later
        // calls reuse it.
        if(loadingAnim==null) {
            findViewById<ImageView>(R.id.loading_imgv).setImageResource(R.drawable.duiabang_loading_anim)
            loadingAnim = findViewById<ImageView>(R.id.loading_imgv).getDrawable() as AnimationDrawable
        }

        if (TextUtils.isEmpty(wapTopicType)) {
            Log.e("TopicDetailActivity", "alreadyBusiness() topicTypeName为空，" +
                    "这个时候只能加载普通帖，特殊帖会加载失败！！！")
        }
        Log.d("TopicDetailActivity", "alreadyBusiness topicTypeName = $wapTopicType , " +
                "是否是特殊(分享)帖 = ${isValidTopic(wapTopicType)}")
        // The bar depends on the type name: activity topics show join and hide gifts; radio topics
        // hide join and show gifts when GiftGivingConfig.isOpen; every other type hides both.
        if (wapTopicType == getString(R.string.lt_topic_type_huodong)) {
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility =
                    View.VISIBLE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility =
                    View.GONE
        } else if (wapTopicType == getString(R.string.lt_topic_type_diantai)) {
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility =
                    View.GONE
            val giftGiver=GiftGivingConfig()
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility =
                    if(giftGiver.isOpen(applicationContext)) View.VISIBLE else View.GONE
        } else {
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility =
                    View.GONE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility =
                    View.GONE
        }
        val topicDetailWapPageUrl = buildTopicUrl()
        Log.d("TopicDetailActivity", "topicDetailWapPageUrl isEmpty = ${TextUtils.isEmpty(topicDetailWapPageUrl)}")

        // The URL is loaded even when offline, but the loading animation starts only with a
        // network connection.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(topicDetailWapPageUrl)

        //开始加载
        if(NetworkUtils.isNetworkAvailable(this)){
            (findViewById<ImageView>(R.id.loading_imgv)).visibility=View.VISIBLE
            loadingAnim?.start()
        }
    }

    /**
     * 获取帖子id
     */
    override fun getTopicId():Long{
        return topicId
    }

    override fun getActivity(): RxAppCompatActivity {
        return this
    }

    fun getReplyCountView(): TopicDetailScaleTextView{
        return findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv)
    }

    fun getPraiseCountView(): TextView{
        return (findViewById<TextView>(R.id.lt_activity_topic_detail_praise_count_tv)!!)
    }

    fun getCollectCountView(): TextView{
        return findViewById<TextView>(R.id.lt_activity_topic_detail_collect_count_tv)
    }

    /**
     * Returns the application context, so every resource and string lookup below goes through it.
     */
    override fun getContext(): Context{
        return applicationContext
    }

    fun getPraiseIcon(): IconFontTextView{
        return findViewById<IconFontTextView>(R.id.lt_activity_topic_detail_praise_itv)
    }

    fun getCollectIcon(): IconFontTextView{
        return findViewById<IconFontTextView>(R.id.lt_activity_topic_detail_collect_itv)
    }


    /**
     * The activity itself is the click listener handed to ClickUtils throughout.
     */
    override fun getPresenter(): OnViewClickListener{
        return this
    }

    /**
     * 获取帖子类型名称
     */
    override fun getWapUrl(): String? {
        return topicTypeName
    }

    fun getShareLayout() : LinearLayout{
        return findViewById<LinearLayout>(R.id.lt_activity_topic_detail_share_layout)
    }
    /**
     * Returns the praise layout.
     */
    override fun getHeaderLayout() : LinearLayout{
        return findViewById<LinearLayout>(
                R.id.lt_activity_topic_detail_praise_layout)!!
    }
    /**
     * Returns the collect layout.
     */
    override fun getFooterLayout() : LinearLayout{
        return findViewById<LinearLayout>(R.id.lt_activity_topic_detail_collect_layout)!!
    }

    fun getRewardLayout() : FrameLayout{
        return findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout)
    }

    /**
     * Returns the join-activity text view, which setLoading styles.
     */
    override fun getTitleView() : TextView{
        return findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv)
    }

    /**
     * 刷新wap页面，url为空时reload，评论列表的st固定为0并且mid为默认值
     */
    override fun reLoadWapPage(url:String?){

        // Clearing the flag lets the next finished page fetch the detail again. The cursor goes
        // back to st "0" and the default mid, which makes hasReplyListMid false. The page scrolls
        // to the top, and a null or empty URL reloads the current page instead of loading a new
        // one.
        isReloading=false

        bridge?.mReplyListMid = TopicDetailJsInterface.DEFAULT_REPLY_LIST_MID
        bridge?.mReplyListSt = "0"
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).scrollTo(0,0)
        if (TextUtils.isEmpty(url))
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.reload()
        else  findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(url)
    }


    /**
     * True only for four type names held in string resources; null or any other name gives false.
     * This choice decides both the page URL and the share URL.
     */
    override fun isValidTopic(wapTopicType : String?): Boolean {
        return wapTopicType == getString(R.string.lt_topic_type_huodong)
                || wapTopicType == getString(R.string.lt_topic_type_diantai)
                || wapTopicType == getString(R.string.lt_topic_type_zixun)
                ||wapTopicType==getString(R.string.lt_topic_type_unknown_special)
    }

    /**
     * Creator id parsed from the detail, or -1 while the detail or its creator field is missing.
     */
    fun getTopicCreatorId(): Long {
        val topicCreator = topicContent?.topicCreator
        return if (topicCreator != null)
            topicCreator.toLongNoException()
        else -1
    }

    override fun showMessage(toastStr: String) {
        ToastUtils.showToast(applicationContext,toastStr)
    }

    /**
     * Closes the load-more indicator with no delay.
     */
    fun stopRefresh(){
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
    }

    fun finishLoadMore(isFail:Boolean){
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setEnableLoadMore(isFail)

    }

    /**
     * Every scroll asks the refresh layout to auto load more; the library decides whether that
     * actually triggers onLoadMore.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).autoLoadMore()
    }

    /**
     * 回到顶部边界就显示
     */
    override fun onScrollToTop(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(isLoadingMore)
            return

        // Back at the top, the reply button expands again (only when replies are allowed), and the
        // icon slides back if it had slid away.
        if(topicContent?.replyStatus == "1"){
            getReplyCountView().setCurrentState(TopicDetailScaleTextView.STATE_EXPAND)
        }


        if(isAnimating){
            animator?.reverse()
            isAnimating=false
        }
    }

    /**
     * 从上边界向下滑动时隐藏
     */
    override fun onScrollFromTop(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(isLoadingMore) {
            return
        }

        // Downward means the vertical offset grew, for example oldt 100 and t 140. The reply
        // button shrinks once and is not set again while it is already shrunk, and the icon slide
        // starts only if it is not already running.
        var isScrollDown = oldt < t
        if(topicContent?.replyStatus == "1" && isScrollDown && getReplyCountView().mCurrentState!=TopicDetailScaleTextView.STATE_SHRINK){

            getReplyCountView().setCurrentState(TopicDetailScaleTextView.STATE_SHRINK)
        }
        if(isScrollDown&&!isAnimating){
            isAnimating=true
            animator?.start()
        }

    }

    /**
     * 请求评论的列表
     */
    fun requestReplyList() {
        // Same arguments as the load-more call but calls replyList; right after reLoadWapPage, st
        // is "0" and mid has its default value, so the first page is requested.
        val replyListIfNeardUpdateJavaScript = "javascript:replyList("+ UserHelper.USERID + ",-2," + topicId +"," +
                TopicDetailJsInterface.REPLY_LIST_ROWS + ","+
                bridge?.mReplyListSt + ","+bridge?.mReplyListMid+")"
        Log.e("TopicDetailActivity", "replyListJsBrige = $replyListIfNeardUpdateJavaScript")

        // 19 is KITKAT, the first level with evaluateJavascript.
        if (Build.VERSION.SDK_INT >= 19) {//4.4以上使用新方法在JS中执行某些代码
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript(replyListIfNeardUpdateJavaScript, ValueCallback<String> { })
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(replyListIfNeardUpdateJavaScript)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        // The join button depends only on activityStatus: -1 hides it; 0 disabled "not started"; 1
        // enabled in the primary colour "join"; 2 disabled "ended"; 3 enabled "already joined".
        // Any other value shows the button and leaves its previous style.
        if(activityStatus==-1) {
            getTitleView()?.visibility = View.GONE
            return
        }

            getTitleView()?.visibility = View.VISIBLE
        when (activityStatus) {
            0 -> {//活动还没有开始
                getTitleView()?.isEnabled = false
                getTitleView()?.setBackgroundColor(getContext().resources.getColor(R.color.lt_color_huodong_already_join))
                getTitleView()?.setText(getContext().getString(R.string.lt_topic_detail_huodong_no_start))
            }
            1 -> {//可以加入活动
                getTitleView()?.isEnabled = true
                getTitleView()?.setBackgroundColor(getContext().resources.getColor( R.color.bang_color1))
                getTitleView()?.setText(getContext().getString(R.string.lt_topic_detail_huodong_no_join))
            }
            2 -> {//活动已经结束
                getTitleView()?.isEnabled = false
                getTitleView()?.setBackgroundColor(getContext().resources.getColor(R.color.lt_color_huodong_already_join))
                getTitleView()?.setText(getContext().getString(R.string.lt_topic_detail_huodong_no_end))
            }
            3 -> {//已经加入
                getTitleView()?.isEnabled = true
                getTitleView()?.setBackgroundColor(getContext().resources.getColor( R.color.lt_color_huodong_already_join))
                getTitleView()?.setText(getContext().getString(R.string.lt_topic_detail_huodong_aleady_join))
            }
        }
    }

    fun updateReplyCount(replyNum: Int) {

        // Two strings go to the scale view: the write-comment label plus the formatted count, and
        // the "already" label, count and suffix. A count of 0 or less uses the plain label and a
        // fixed prompt instead.
        if (replyNum > 0) {
            getReplyCountView().setText(getContext().getString(R.string.lt_list_write_comment_text)+
                    CountFormatter().format(replyNum)
                    , (getContext().getString(R.string.lt_list_comment_text_aleardy)
                    + CountFormatter().format(replyNum)
                    + getContext().getString(R.string.lt_list_comment_text_aleardy_num)))
        } else {
            getReplyCountView().setText(getContext().getString(R.string.lt_list_write_comment_text).toString()
                    , "快来评论抢占沙发")
        }
    }

    override fun onPraiseSuccess(upNum: Int) {
        // Records the new praise state and count only; the view is updated separately through
        // updatePraiseUi.
        topicContent?.isPraise = TopicDetailObject.IS_PRAISE_ALREADY_PRAISE.toString()
        topicContent?.upNum = upNum.toString()
    }

    override fun setCollect(isCollect: Boolean) {
        // Stores the collect flag as a string; removing a collection also posts the topic id so
        // lists can drop the topic.
        topicContent?.isCollect = if (isCollect)
            TopicDetailObject.IS_COLLECT_ALREADY_COLLECT.toString()
        else
            TopicDetailObject.IS_COLLECT_NO_COLLECT.toString()
        if(!isCollect){EventBus.getDefault().post(EventBusCancelCollectSuccess(topicId))}


    }

    /**
     * Collected shows the collected text with bang_color12 on both label and icon; otherwise the
     * not-collected text with bang_color8.
     */
    override fun updateCollectUi(isCollect: Boolean) {
        if (isCollect) {
            val color = getContext().resources.getColor(R.color.bang_color12)
            getCollectCountView().setText(getContext().getString(R.string.lt_detail_already_collect))
            getCollectCountView().setTextColor(color)
            getCollectIcon().setTextColor(color)
        } else {
            val color = getContext().resources.getColor( R.color.bang_color8)
            getCollectCountView().setText(getContext().getString(R.string.lt_detail_no_collect))
            getCollectCountView().setTextColor(color)
            getCollectIcon().setTextColor(color)
        }
    }

    override fun updatePraiseUi(isPraise: Boolean, upNum: Int) {

        // The colour follows the praise state. A count above 0 shows the formatted count; 0 or
        // less shows the tap-to-praise text.
        if (isPraise) {
            val praiseAleadyColor = getContext().resources.getColor( R.color.bang_color12)
            getPraiseCountView().setTextColor(praiseAleadyColor)
            getPraiseIcon().setTextColor(praiseAleadyColor)
        } else {
            val praiseNoColor = getContext().resources.getColor( R.color.bang_color8)
            getPraiseCountView().setTextColor(praiseNoColor)
            getPraiseIcon().setTextColor(praiseNoColor)
        }


        if (upNum > 0) {
            getPraiseCountView().setText(
                    CountFormatter().format(upNum))
        } else
            getPraiseCountView().setText(getContext().getString(R.string.lt_list_click_zan_text))
    }

    fun hideOperationLayout(){
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).visibility=View.GONE
    }

    override fun showPage(pageType: Int) {
        // pageType is an index into BaseSubstituteEnum.values(); an index outside that range, such
        // as -1, hides the substitute view. The retry action reloads the built URL.
        val substitute = BaseSubstituteEnum.values().getOrNull(pageType)
        if (substitute != null) showSubstituteView(substitute, { reLoadWapPage(buildTopicUrl()) }) else hideSubstituteView()
    }

    override fun setItemVisible(visible: Boolean, itemPosition: Int) {
        // The operation bar child at that position is shown or hidden; a position with no child is
        // ignored.
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).getChildAt(itemPosition)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).autoRefresh()
        else findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh()
    }

    override fun setEmptyVisible(visible: Boolean) {
        if (visible) showSubstituteView(BaseSubstituteEnum.noData, { reLoadWapPage(buildTopicUrl()) }) else hideSubstituteView()
    }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {

        // The reloaded URL now carries the logged-in user's credentials. The icon then follows the
        // same visibility table as setTopicContent; whenever it ends up visible the animator is
        // created if missing, and whenever it is hidden the animator is cancelled and dropped.
        reLoadWapPage(buildTopicUrl())
        if(!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE){
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility=View.GONE
            animator?.cancel()
            animator = null
        }else if(!CustomerServiceHelper.IS_DIFF_VIP){
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility=View.VISIBLE
            if(animator==null) {
                animator = ObjectAnimator.ofFloat(
                        findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv),
                        "translationX",
                        0f,
                        (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv)
                                .getLayoutParams().width / 2).toFloat())
            }
        }else{
            if(UserHelper.USER_IS_SKUVIP){
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility=View.GONE
                animator?.cancel()
                animator = null
            }else{
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility=View.VISIBLE
                if(animator==null) {
                    animator = ObjectAnimator.ofFloat(
                            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv),
                            "translationX",
                            0f,
                            (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv)
                                    .getLayoutParams().width / 2).toFloat())
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful reply reloads the page, raises the local count by one ("5" becomes "6") and
        // updates the button, then tells other screens which topic got the reply.
        if(requestCode== sReplyRequestCode&&resultCode== sResultOk){
            Log.d("TopicDetailActivity","onActivityResult 收到回复成功的通知")
            reLoadWapPage()
            topicContent?.let {
                it.replyNum = (it.replyNum.toIntNoException()+1).toString()
                updateReplyCount(it.replyNum.toIntNoException())
            }
            EventBus.getDefault().post(EventBusReplySuccess(topicId))
        }
    }
    /**
     * A gift changes the page contents, so the page is reloaded in place.
     */
    @Subscribe
    fun onGiftGivingSuccess(onGiftGivingSuccessEvent: GiftGivingSuccessEvent){
        reLoadWapPage()
    }

    fun buildTopicUrl():String{
        var topicDetailWapPageUrl=""
        // Exercise mode uses only the topic id and device id. Otherwise the URL carries the user
        // id, the stored password when logged in (empty when not) and app and group ids, through
        // the special or the normal builder.
        if(isExeTiMode()){
            topicDetailWapPageUrl=TopicUrlBuilder.getExeTiTopicUrl(topicId ,SystemUtils.getDeviceId())
        }else{
             val userLoginString=if(UserHelper.USERID >0) {
                    UserHelper.PASSWORD
                }
                else ""
            topicDetailWapPageUrl = if (isValidTopic(getWapUrl())) {

                TopicUrlBuilder.getSpecialTopicUrl(
                        applicationContext,  UserHelper.USERID
                        , userLoginString, AppTypeHelper.APP_TYPE ,topicId, SkuHelper.GROUP_ID)
            } else {
                TopicUrlBuilder.getTopicUrl(
                        applicationContext, UserHelper.USERID
                        , userLoginString, AppTypeHelper.APP_TYPE, topicId, SkuHelper.GROUP_ID)
            }
        }
        if(TextUtils.isEmpty(topicDetailWapPageUrl))
            topicDetailUrl=topicDetailWapPageUrl

        Log.d(getLogTag(), "getTopicUrl() topicDetailWapPageUrl isEmpty = ${TextUtils.isEmpty(topicDetailWapPageUrl)}")

        return topicDetailWapPageUrl
    }

    /**
     * True when the type name equals the qiu-zhu type resource.
     */
    fun isQiuZhuType(): Boolean{
        return (getWapUrl() == getString(R.string.lt_topic_type_qiu_zhu))
    }

    fun setLoadingMore(loadingMore: Boolean){
        isLoadingMore=loadingMore
    }

    fun isLoadingMore():Boolean{
        return isLoadingMore
    }

    /*==================
     * 保存电台声音播放需要的信息
     ====================*/

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState?.putString("playId", VoicePlayManager.getPlayId())
        outState?.putString("playUrl", VoicePlayManager.getPlayUrl())
        outState?.putString("playname", VoicePlayManager.getPlayName())
    }

    /**
     * True once the bridge's mid differs from its default; it is also true while the bridge is
     * still null, because null differs from the default.
     */
    fun hasReplyListMid(): Boolean{
        return bridge?.mReplyListMid != TopicDetailJsInterface.DEFAULT_REPLY_LIST_MID
    }

    /**
     * Exercise mode means exeTiId > 0; the default -1 means normal mode.
     */
    fun isExeTiMode(): Boolean{
        return exeTiId > 0
    }

    fun banTouchScreen(){
        // Passes the flag to the WebView, which uses it to block touch input.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(true)
    }

    fun unbanTouchScreen() {

        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(false)
    }

    fun canScrollUp(): Boolean {
        // False when the WebView cannot be found.
        return findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.canScrollUp()?:false
    }

    fun showGuideView() {
        // Within one activity instance only the first call does anything, because setTopicContent
        // can post this again on every detail refresh.
        initCount++
        // 只在第一次调用时处理
        if (initCount > 1) return
        // Backed by a stored preference, so the overlay appears once per installation; assigning
        // true at the end writes it.
        var alreadyshowGuideView by DelegatesExt.preference(applicationContext,"alreadyshowGuideView",false)

        if (alreadyshowGuideView) {
            // When the guide was already seen and the screen was opened with source sRequestCode
            // (101), the reply button is clicked automatically, and the source is reset so this
            // happens only once.
            if(fromSource== sRequestCode) {
                findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv).performClick()
                fromSource=-1
            }
            return
        }
        // The overlay highlights the reply button with alpha 150, an 18 dp corner and a 3 dp
        // padding; touches outside it are not passed through.
        val builder = GuideBuilder()
        builder.setTargetView(findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv))
                .setAlpha(150)
                .setHighTargetCorner(DensityUtils.dp2px(AppContextHelper.getContext(), 18f))
                .setHighTargetPadding(DensityUtils.dp2px(AppContextHelper.getContext(), 3f))
                .setOverlayTarget(false)
                .setOutsideTouchable(false)

        val component = ReplyGuideComponent()
        component.setAnchor(4)
        component.setFitPosition(32)
        component.setXOffset(DensityUtils.dp2px(AppContextHelper.getContext(), -12f))
        component.setYOffset(DensityUtils.dp2px(AppContextHelper.getContext(), 8f))

        builder.addComponent(component)
        val controller = builder.createGuide()
        controller.setShouldCheckLocInWindow( true)
        controller.show(this@TopicDetailActivity)

        alreadyshowGuideView=true
    }

    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess){
        // Only a lesson event for this same topic triggers a reload.
        if(topicId==eventBusDianTaiLessonedSuccess.topicId){
            reLoadWapPage()
        }
    }

    /**
     * Handles navigation, finish and error callbacks for the topic WebView and calls back into the
     * activity that owns it.
     */
    class TopicWebViewClient internal constructor(private val topicDetailActivity: TopicDetailActivity) : WebViewClient() {

        /**
         * True only for a host equal to a fixed domain or ending in "." plus that domain, with
         * path "/wap/redirect" and a non-null query. A host that merely ends in the domain text
         * without the dot fails, and so does a URL with no query.
         */
        private fun isOwnRedirectUrl(url: String): Boolean {
            val uri = Uri.parse(url)
            val host = uri.host ?: return false
            val ownHost = host == "evdanix.com" || host.endsWith(".evdanix.com")
            return ownHost && uri.path == "/wap/redirect" && uri.query != null
        }

        /**
         * The request-based overload only logs and keeps the default behaviour; routing happens in
         * the string overload below.
         */
        override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {
            Log.e(topicDetailActivity.getLogTag(), "shouldOverrideUrlLoading")
            return super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
            Log.e(topicDetailActivity.getLogTag(), "shouldOverrideUrlLoading @Deprecated String url = $url")
            if (url == null) return super.shouldOverrideUrlLoading(webView, url as String?)
            //表示url是电话号码或者邮箱
            if (url.startsWith("mailto:")|| url.startsWith("tel:")) return true
            // 跳转地址直接在当前WebView中加载
            if (isOwnRedirectUrl(url)) {
                android.util.Log.e("detailtesthahaha", url.toString())
                // Redirect links load inside this same WebView.
                webView?.loadUrl(url)
                return true
            } else {
                //判断是不是帖子的URL
                val urlIdParser = TopicUrlParser()
                val parseTopicId = urlIdParser.parseTopicId(url)
                // A link to this same topic loads in place; links to other topics open a new
                // detail screen, with the unknown-special type name when the parser marks the link
                // as special.
                if (parseTopicId > 0) {
                    if (parseTopicId == topicDetailActivity.getCurrentTopicId()) {
                        webView?.loadUrl(url)
                        return true
                    }
                    if (urlIdParser.isSpecialTopic(url)) {
                        start(topicDetailActivity, parseTopicId, topicDetailActivity.getString(R.string.lt_topic_type_unknown_special))
                    } else {
                        start(topicDetailActivity, parseTopicId)
                    }
                    return true
                } else {
                    //其他http的url用WebViewUtilActivity打开
                    if (url.startsWith("http")) {
                        WebViewUtilActivity.start( topicDetailActivity,url)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url)
            }
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            Log.e(topicDetailActivity.getLogTag(),"onPageFinished String url = $url   ， progress = ${webView?.getProgress()}")
            // Only topic URLs trigger the fetch. A redirect can report the same finished URL more
            // than once, so the progress-100 check and the isReloading flag keep the reply request
            // and detail fetch to a single run per load.
            if (TopicUrlParser().parseTopicId(url) > 0) {

                if(topicDetailActivity.isReloading()){
                    Log.d(topicDetailActivity.getLogTag(),"这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
                }
                if (webView != null && webView.getProgress() == 100&&!topicDetailActivity.isReloading()) {

                    topicDetailActivity.setReloading(true)

                    //请求评论列表
                    topicDetailActivity.requestReplyList()

                    // After 1.5 s setLoading styles the join button; because it runs on
                    // shareHandler, a finishing onStop removes it if still pending.
                    val isWebViewLoadErrorRunnable = Runnable {
                        topicDetailActivity.setLoading(false)
                    }
                    topicDetailActivity.getShareHandler().postDelayed(isWebViewLoadErrorRunnable, 1500L)

                    var listener : OnCompleteListenner<TopicDetailAllContent> = object : OnCompleteListenner<TopicDetailAllContent>{
                        override fun onComplete(result: TopicDetailAllContent?) {

                            topicDetailActivity.setTopicContent(result)
                        }
                    }

                    // Exercise topics and normal topics use different presenter requests; both
                    // pass their result to setTopicContent.
                    if(topicDetailActivity.isExeTiMode()) {
                        topicDetailActivity.getPresenter2()?.getExeTiTopicDetail( listener)
                    }else{
                        topicDetailActivity.getPresenter2()?.getTopicDetail(listener)
                    }

                    }
                }
            // For any finished URL, an open pull-refresh indicator is closed at once.
            if (topicDetailActivity.findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).state.isOpening) {
                topicDetailActivity.findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
            }

        }


        /**
         * Stores the failing URL, shows the fixed failure page in the WebView, and overlays a
         * "load failed" view when online or a "no network" view when offline. Both retry by
         * loading the stored URL.
         */
        override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            Log.e(topicDetailActivity.getLogTag(),"onReceivedError @Deprecated failingUrl = $failingUrl")
            super.onReceivedError(webView, errorCode, description, failingUrl)
            topicDetailActivity.setFailingUrl(failingUrl)
            webView?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            if(NetworkUtils.isNetworkAvailable(topicDetailActivity.applicationContext)){
                topicDetailActivity.showSubstituteView(BaseSubstituteEnum.loadingFail,{ webView?.loadUrl(topicDetailActivity.getFailingUrl()) })
            }else
                topicDetailActivity.showSubstituteView(BaseSubstituteEnum.noNet,{ webView?.loadUrl(topicDetailActivity.getFailingUrl()) })
        }

        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler?, sslError: SslError?) {
            Log.d(topicDetailActivity.getLogTag(),"onReceivedSslError primaryErrorCode = ${sslError?.primaryError}")
            // Every SSL error cancels the load, so pages with certificate errors are never shown.
            sslErrorHandler?.cancel()
        }

    }

    /**
     * Intent keys, defaults and request and result codes shared by the launchers, initViews and
     * onActivityResult.
     */
    companion object {


        /**
         * Reset to 0 when the activity finishes.
         */
        var sCurrentIndex = 0
        private var sLastIndex = -1
        /**
         * A source value equal to this code makes showGuideView open the reply screen
         * automatically.
         */
        var sRequestCode: Int = 101
            private set

        var sTopicIdKey = "topicId"
            private set
        var sTopicTypeNameKey = "topicTypeName"
            private set
        var sTopicExeTiIdKey = "topicExeTiId"
            private set
        var sTopicExeTiNoKey = "topicExeTiNo"
            private set
        var sDefaultTopicId = -1L
            private set
        var sDefaultExeTiNo = 1
            private set
        var sFirstPicUrlKey = "topicFirstPicUrl"
            private set

        var sFromKey = "from"
            private set

        var sActivityStatusKey = "activity_status"
            private set

        /**
         * 评论成功的resultCode
         */
        var sResultOk = 1002
            private set
        /**
         * 打开评论页面的requestCode
         */
        var sReplyRequestCode = 1003
            private set

        /**
         * The shorter overloads fill in defaults: empty type name and picture URL, not exercise
         * mode, source -1 and status -1.
         */
        fun start(context: Context?, topicId: Long, topicTypeName: String? = "") {
            start(context, topicId, topicTypeName, "")
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?) {
            start(context, topicId, sDefaultTopicId, sDefaultExeTiNo, topicTypeName, firstPicUrl, -1, -1)
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, from: Int, firstPicUrl: String?) {
            if (context == null) {
                return
            }
            start(context, topicId, sDefaultTopicId, sDefaultExeTiNo, topicTypeName, firstPicUrl, from, -1)
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, activityStatus: Int) {
            if (context == null) {
                return
            }
            start(context, topicId, sDefaultTopicId, sDefaultExeTiNo, topicTypeName, firstPicUrl, sDefaultExeTiNo, activityStatus)
        }

        fun start(context: Context?, topicId: Long, exeTiId: Long, exeTiNo: Int, topicTypeName: String?,
                  firstPicUrl: String?, from: Int, activityStatus: Int) {
            // A null context makes every launcher a no-op.
            if (context == null) {
                return
            }
            val intent = Intent(context, TopicDetailActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(sTopicIdKey, topicId)
            intent.putExtra(sTopicTypeNameKey, topicTypeName)
            intent.putExtra(sTopicExeTiIdKey, exeTiId)
            intent.putExtra(sTopicExeTiNoKey, exeTiNo)
            intent.putExtra(sFirstPicUrlKey, firstPicUrl)
            intent.putExtra(sFromKey, from)
            intent.putExtra(sActivityStatusKey, activityStatus)
            context.startActivity(intent)
        }
    }

}
