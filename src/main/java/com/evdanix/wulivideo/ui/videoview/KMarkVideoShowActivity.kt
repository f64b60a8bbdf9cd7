/*
 * Plays one short video, passed in as a serialized TSpeakEntity under the "tspeak" extra, with
 * like, comment, share and collect buttons laid over it. onCreate reads the entity, sizes the
 * video view to the screen, wires the listeners, and then fills in the counts and icons from the
 * entity. Like and collect clicks go through PraisePresenter, while the TSpeakItemListener
 * callbacks onItemAction and onPageChanged flip the local praiseStatus and collectStatus and swap
 * the icons. The toggle methods read those flags to pick the value to send next. Landscape videos
 * get a full-screen toggle that rotates the window, and back undoes the rotation before it
 * finishes.
 */
package com.evdanix.wulivideo.ui.videoview

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.ssx.lib_common.utils.NetworkUtils
import com.evdanix.video.utils.ShareTextUtils
import com.evdanix.video.utils.ToastUtils
import com.evdanix.wulivideo.core.manager.AnimShareHelper
import com.evdanix.wulivideo.core.manager.DisplayUtils
import com.evdanix.wulivideo.core.view.DuiaFlowAnimView
import com.evdanix.wulivideo.core.view.MarkShortVideoView
import com.evdanix.wulivideo.core.view.TopToBottomFinishLayout
import com.evdanix.wulivideo.dialog.RemarkBottomSheetDialogFragment
import com.evdanix.wulivideo.entity.TSpeakEntity
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity
import com.evdanix.wulivideo.helper.NavigationBarHelper
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakRemarkAdapter
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract
import com.evdanix.wulivideo.ui.tspeak.presenter.PraisePresenter
import duia.duiaapp.res.R

class KMarkVideoShowActivity : AppCompatActivity(), TSpeakContract.TSpeakItemListener {

    /**
     * A value of 0 means not collected, and any other value shows the selected icon;
     * updateStatusViews replaces this start value from the entity during onCreate.
     */
    private var collectStatus = 1
    /**
     * A value of 0 means not liked; this flag is copied from the entity in onCreate and flipped
     * only in onItemAction.
     */
    var praiseStatus = 0


    /**
     * One listener serves every button and dispatches on the clicked view's id; a null view gives
     * a null id and matches no branch.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val i = v?.id
            when (i) {
                R.id.tv_back, R.id.iv_back -> {
                    exitFullScreenOrFinish()
                }
                //全屏/竖屏切换
                R.id.iv_full -> {
                    // Portrait or unspecified switches to landscape. Any other requested
                    // orientation, such as a sensor mode, matches neither branch, so the click
                    // does nothing.
                    when (requestedOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, -1 -> {
                            //全屏
                            hideActionViews()
                            //全屏,横屏
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            fullScreenIcon.setImageResource(R.drawable.tp_mark_full_screen_l)
                        }
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                            //全屏,竖屏
                            showActionViews()
                            fullScreenIcon.setImageResource(R.drawable.tp_mark_full_screen)
                            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        }
                    }

                }
                //点赞
                R.id.iv_like -> {
                    // checkNetwork only shows a toast, so the like request is still sent when
                    // offline; the same applies to the other three buttons.
                    checkNetwork()
                    togglePraise()
                }
                //评论
                R.id.iv_discuss -> {
                    checkNetwork()
                    // The same fragment instance is shown on every click, and the video id is
                    // handed to it right after show is requested.
                    remarkFragment.show(supportFragmentManager, "remark")
                    remarkFragment.setVideoId(speakEntity.id)
                }
                //分享
                R.id.iv_share -> {
                    checkNetwork()
                    AnimShareHelper.shareSpeak(this@KMarkVideoShowActivity, speakEntity, null, presenter)
                }
                //标记
                R.id.iv_mark -> {
                    checkNetwork()
                    toggleCollect()
                }
            }
        }
    }

    private var navigationBarColor: Int = 0
    /**
     * Holds the value from getNavigationBarHeight and is used only as panelView's height.
     */
    private var statusBarHeight = 0
    lateinit var animView: View
    lateinit var panelView: View


    /**
     * Sends the opposite of the current flag (0 becomes 1, anything else becomes 0) without
     * changing praiseStatus itself; onItemAction does the flip.
     */
    fun togglePraise() {
        val i = if (praiseStatus == 0) 1 else 0
        presenter.praise(speakEntity.id.toInt(), i)
    }

    /**
     * Hides only the four action icons and their labels; the back and full-screen icons stay
     * visible in landscape.
     */
    private fun hideActionViews() {
        shareCountText.visibility = View.GONE
        discussCountText.visibility = View.GONE
        likeCountText.visibility = View.GONE
        markText.visibility = View.GONE
        likeIcon.visibility = View.GONE
        discussIcon.visibility = View.GONE
        shareIcon.visibility = View.GONE
        markIcon.visibility = View.GONE

    }

    private fun showActionViews() {
        shareCountText.visibility = View.VISIBLE
        discussCountText.visibility = View.VISIBLE
        likeCountText.visibility = View.VISIBLE
        markText.visibility = View.VISIBLE
        likeIcon.visibility = View.VISIBLE
        discussIcon.visibility = View.VISIBLE
        shareIcon.visibility = View.VISIBLE
        markIcon.visibility = View.VISIBLE

    }

    lateinit var markIcon: ImageView
    lateinit var shareIcon: ImageView
    lateinit var likeIcon: ImageView
    lateinit var discussIcon: ImageView
    lateinit var backIcon: ImageView
    lateinit var fullScreenIcon: ImageView
    lateinit var shareCountText: TextView
    lateinit var discussCountText: TextView
    lateinit var likeCountText: TextView
    lateinit var markText: TextView
    lateinit var likeFlowAnim: DuiaFlowAnimView
    lateinit var shareFlowAnim: DuiaFlowAnimView
    lateinit var discussFlowAnim: DuiaFlowAnimView
    lateinit var markFlowAnim: DuiaFlowAnimView
    lateinit var markVideoView: MarkShortVideoView
    lateinit var playVideoLayout: TopToBottomFinishLayout
    lateinit var speakEntity: TSpeakEntity
    lateinit var remarkFragment: RemarkBottomSheetDialogFragment
    lateinit var presenter: PraisePresenter


    /**
     * initViews must run first, because the three calls after it read lateinit fields that it
     * assigns; reordering them would throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.tp_activity_mark_play_video)
        // Sends an "updatevideo" broadcast carrying the float 0.1 under "f" each time the activity
        // is created.
        sendBroadcast(Intent().setAction("updatevideo").putExtra("f", 0.1F))
        initViews()
        updateVideoLayout()
        bindListeners()
        updateStatusViews()
    }

    fun initViews() {
        // The cast throws if the extra is missing or is not a TSpeakEntity, so callers must always
        // pass it.
        speakEntity = intent.getSerializableExtra("tspeak") as TSpeakEntity
        presenter = PraisePresenter(this, this)
        remarkFragment = RemarkBottomSheetDialogFragment()
        markVideoView = findViewById(R.id.mark_short_video)
        likeFlowAnim = findViewById(R.id.df_like)
        shareFlowAnim = findViewById(R.id.df_share)
        discussFlowAnim = findViewById(R.id.df_discuss)
        markIcon = findViewById(R.id.iv_mark)
        markText = findViewById(R.id.tv_mark)
        panelView = findViewById(R.id.panel_view)
        markFlowAnim = findViewById(R.id.df_mark)
        fullScreenIcon = findViewById(R.id.iv_full)
        shareIcon = findViewById(R.id.iv_share)
        likeIcon = findViewById(R.id.iv_like)
        animView = findViewById(R.id.anim_view)
        discussIcon = findViewById(R.id.iv_discuss)
        shareCountText = findViewById(R.id.tv_share)
        discussCountText = findViewById(R.id.tv_discuss)
        likeCountText = findViewById(R.id.tv_like)
        backIcon = findViewById(R.id.iv_back)
        playVideoLayout = findViewById(R.id.play_video_cl)
        markVideoView.setFirstPicUrl(speakEntity.lineTwoImage)
        markVideoView.setVideoId(speakEntity.id)
        //开始播放
        markVideoView.startPlayback()
        //判断是否需要全面屏
        if (NavigationBarHelper.hasNavigationBar(this)) {
            //适配全面屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                navigationBarColor = window.navigationBarColor
            }
            // With a translucent status bar the content draws under the bars, so panelView is
            // given the navigation bar's height and made visible to reserve that space.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarHeight = NavigationBarHelper.getNavigationBarHeight(this)
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
            panelView.layoutParams = params
            panelView.visibility = View.VISIBLE
        }
    }
    /**
     * Icons use the selected drawable for any nonzero status. The three counts come from
     * praiseBase, replyNum and shareBase.
     */
    private fun updateStatusViews() {
        praiseStatus = speakEntity.praiseStatus
        collectStatus = speakEntity.collectStatus
        if (speakEntity.collectStatus == 0) {
            markIcon.setImageResource(R.drawable.tp_mark_nol_video)
        } else {
            markIcon.setImageResource(R.drawable.tp_mark_sel_video)
        }
        if (speakEntity.praiseStatus == 0) {
            likeIcon.setImageResource(R.drawable.tp_mark_nol_like)
        } else {
            likeIcon.setImageResource(R.drawable.tp_mark_sel_like)
        }
        likeCountText.text = speakEntity.praiseBase.toString()
        discussCountText.text = speakEntity.replyNum.toString()
        shareCountText.text = speakEntity.shareBase.toString()
    }

    /**
     * Same scheme as togglePraise: it sends the opposite of collectStatus, and onPageChanged flips
     * the flag and the icon.
     */
    private fun toggleCollect() {
        val i = if (collectStatus == 0) 1 else 0
        presenter.collect(speakEntity.id.toInt(), i)
    }

    /**
     * 绑定点击事件
     */
    private fun bindListeners() {
        fullScreenIcon.setOnClickListener(clickListener)
        backIcon.setOnClickListener(clickListener)
        discussIcon.setOnClickListener(clickListener)
        likeIcon.setOnClickListener(clickListener)
        markIcon.setOnClickListener(clickListener)
        shareIcon.setOnClickListener(clickListener)
        // Swiping the layout down closes the activity directly, skipping the landscape check that
        // the back key does.
        playVideoLayout.setOnFinishListener(object : TopToBottomFinishLayout.FinishListener {
            override fun onFinish() {
                finish()
            }

        })
        markVideoView.setShortVideoListener(object : MarkShortVideoView.ShortVideoListener {
            override fun onPlayComplete() {
                // The view loops the video by itself; nothing else happens at the end of a pass.
            }

            override fun onResumeRequested() {
                markVideoView.startPlayback()
            }

            override fun onPauseRequested() {
                markVideoView.pausePlayback()
            }

            // A single tap toggles between play and pause, depending on the view's current playing
            // state.
            override fun onSingleClick() {

                if (markVideoView.isPlaying) {
                    markVideoView.pausePlayback()
                } else {
                    markVideoView.startPlayback()
                }

            }

            override fun onDoubleClick() {

                // A double tap can only like; when the video is already liked, nothing happens.
                if (praiseStatus == 0) {
                    checkNetwork()
                    togglePraise()
                }

            }

            override fun onPlayBlocked() {
            }
        })
        remarkFragment.setRemarkCountListener(object : RemarkBottomSheetDialogFragment.RemarkCountListener {
            // Refreshes the comment list and shows the new comment count on the discuss label.
            override fun onCountChanged(i: Int, remarkAdapter: TSpeakRemarkAdapter) {
                remarkAdapter.notifyDataSetChanged()
                discussCountText.text = i.toString()
            }
        })
        remarkFragment.setRemarksLoadedListener(object : RemarkBottomSheetDialogFragment.RemarksLoadedListener {
            override fun onRemarksLoaded(remarkId: String, content: String, reply: TSpeakRemarkEntity.CommentsBean, whichItem: Int, adapter: TSpeakRemarkAdapter) {
                // Redraws the comment list and puts whichItem on the discuss label.
                adapter.notifyDataSetChanged()
                discussCountText.text = whichItem.toString()
            }
        })
    }

    /**
     * Fits the video view to the screen, centered. Width greater than height counts as landscape,
     * so a square video is treated as portrait and gets no full-screen button.
     */
    private fun updateVideoLayout() {
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)

        if (speakEntity.ccVideoWidth > speakEntity.ccVideoHeight) {
            fullScreenIcon.visibility = View.VISIBLE
            markVideoView.setOrientationOrigin(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, speakEntity.ccVideoWidth.toFloat(), speakEntity.ccVideoHeight.toFloat())
        } else {
            fullScreenIcon.visibility = View.GONE
            markVideoView.setOrientationOrigin(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, speakEntity.ccVideoWidth.toFloat(), speakEntity.ccVideoHeight.toFloat())
        }
        // In portrait the view fills the screen's height when the screen is relatively wider than
        // the video, and fills its width otherwise. For example, on a 1080x1920 screen (aspect
        // 0.5625), originX 360 and originY 1280 (aspect about 0.28) give 540x1920. With originX
        // 480 and originY 640 (aspect 0.75), the result is 1080x1440.
        if (markVideoView.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (screenWidth * 1.0 / screenHeight > markVideoView.originX / markVideoView.originY) {
                params.width = (markVideoView.originX * (screenHeight * 1.0F / markVideoView.originY)).toInt()
                params.height = screenHeight
            } else {
                params.width = screenWidth
                params.height = (markVideoView.originY * (screenWidth * 1.0F / markVideoView.originX)).toInt()
            }

        } else {
            // In landscape the width always fills the screen. For example, originX 1920 and
            // originY 1080 on a 1080-wide screen give a height of 607 after truncation.
            params.width = screenWidth
            params.height = (markVideoView.originY * screenWidth * 1.0f / markVideoView.originX).toInt()
        }
        markVideoView.layoutParams = params
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the share helper's hold on this activity when it is destroyed.
        ShareTextUtils.release(this)
    }

    override fun onPause() {
        super.onPause()
        // Playback pauses when the activity leaves the foreground and stops fully in onStop;
        // nothing in the lifecycle restarts it.
        markVideoView.pausePlayback()
    }

    override fun onStop() {
        super.onStop()
        markVideoView.stopPlayback()
    }

    /**
     * In portrait this finishes the activity. In landscape it restores the action views and icon,
     * recomputes the layout, and then requests portrait.
     */
    private fun exitFullScreenOrFinish() {
        if (AnimShareHelper.isPortrait(this)) {
            finish()
        } else {
            showActionViews()
            fullScreenIcon.setImageResource(R.drawable.tp_mark_full_screen)
            updateVideoLayout()
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is always consumed here, so the system's default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitFullScreenOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only warns with a short toast; it returns nothing, so callers go on regardless.
     */
    fun checkNetwork() {
        if (!NetworkUtils.isConnected(applicationContext)) {
            Toast.makeText(this, getString(R.string.tspeak_net_error_tip), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSortChanged(type: Int) {
        // The share count label shows whatever value this callback passes.
        shareCountText.setText(type.toString())
    }

    /**
     * Plays the collect animation when the flag is 0 and resets to the normal icon otherwise, then
     * flips collectStatus. A second call with no toggle in between reverses the state again.
     */
    override fun onPageChanged(page: Int) {
        if (collectStatus == 0) {
            val transition = AnimShareHelper.createVideoTransition(this)
            markIcon.setImageDrawable(transition)
            AnimShareHelper.playFlowAnimation(markIcon, markFlowAnim)
        } else {
            markIcon.setImageResource(R.drawable.tp_mark_nol_video)
        }
        collectStatus = if (collectStatus == 0) 1 else 0
    }

    override fun onTagSelected(tag: String?) {
        // A null tag goes through Kotlin's nullable toString, so the toast shows "null".
        ToastUtils.show(tag.toString())
    }

    override fun onItemAction(position: Int, num: Int) {
        // The like count label takes num as given; the icon animates only when going from not
        // liked to liked, and the flow animation plays only in portrait.
        likeCountText.setText(num.toString())
        if (praiseStatus == 0) {
            val transition = AnimShareHelper.createLikeTransition(this)
            likeIcon.setImageDrawable(transition)
            if (AnimShareHelper.isPortrait(this)) {
                AnimShareHelper.playFlowAnimation(likeIcon, likeFlowAnim)
            }
        } else {
            likeIcon.setImageResource(R.drawable.tp_mark_nol_like)
        }
        // Flipping happens after the icon is chosen, so the branch above sees the state from
        // before this action.
        praiseStatus = if (praiseStatus == 0) 1 else 0

    }

    override fun onKeywordChanged(key: String?) {
        // As with onTagSelected, a null key is shown as the text "null".
        ToastUtils.show(key.toString())
    }
}
