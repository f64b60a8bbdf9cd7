/*
 * Shows a user's collected short videos in a vertical list and opens the video player for a tapped
 * item. CollectListPresenter loads the list on every resume and reports back through onLoadStart,
 * onLoadFinish and showCollects, which drive the progress layout and the adapter. The adapter is
 * lateinit and set in initDataAfterView, so initListener must run after it. On destroy, a refresh
 * event is posted only if ShortVideoState was re-enabled while the fragment lived, since it is
 * switched off at setup.
 */
package com.evdanix.wulivideo.ui.tspeak

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.tool_core.base.DFragment
import com.evdanix.wulivideo.core.constants.ShortVideoState
import com.evdanix.wulivideo.entity.ShiShouCollectRefresh
import com.evdanix.wulivideo.entity.ShishuoCollectBean
import com.evdanix.wulivideo.entity.TSpeakEntity
import com.evdanix.wulivideo.ui.tspeak.adapter.BaseRecyclerAdapter
import com.evdanix.wulivideo.ui.tspeak.adapter.ShishuoCollectAdapter
import com.evdanix.wulivideo.ui.tspeak.contract.ShishuoCollectView
import com.evdanix.wulivideo.ui.tspeak.presenter.CollectListPresenter
import com.evdanix.wulivideo.ui.videoview.MarkVideoShowActivity
import duia.duiaapp.wulivideo.R
import java.io.Serializable
import kotlinx.android.synthetic.main.tp_fragment_sscollectlist.*
import org.greenrobot.eventbus.EventBus

class ShishuoCollectFragment : DFragment(), ShishuoCollectView {

    private var uid : Long = 0
    private lateinit var adapter: ShishuoCollectAdapter
    private lateinit var mPresenter: CollectListPresenter

    override fun getCreateViewLayoutId(): Int = R.layout.tp_fragment_sscollectlist

    override fun initDataBeforeView() {

        // Clearing the flag here means onDestroy posts a refresh only if something set it back to
        // true in the meantime.
        ShortVideoState.getInstance().enabled = false

       mPresenter = CollectListPresenter(this, context)

        // The argument bundle is required, and a missing bundle throws; getLong yields 0 when the
        // key is absent.
        uid = arguments!!.getLong("uid")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes the list current again after returning from the player.
        mPresenter.loadCollectList(uid.toInt())
    }

    override fun onDestroy() {
        super.onDestroy()
        val  shiShouCollectRefresh = ShiShouCollectRefresh()
        shiShouCollectRefresh.isRefresh = true

        // The event is posted in onDestroy, after the fragment leaves, so listeners elsewhere can
        // refresh their own collect data.
        if (ShortVideoState.getInstance().enabled) {
            EventBus.getDefault().post(shiShouCollectRefresh)
        }

    }

    override fun initDataAfterView() {
        adapter = ShishuoCollectAdapter(context)
        wv_ssc_rv_myreply.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        wv_ssc_rv_myreply.adapter = adapter
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {

    }

    override fun onClick(v: View) {

    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        wv_ssc_progressFrameLayout.stopLoad()
    }

    override fun initListener() {

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {

                // Items of type 1 are not opened; only other types launch the player.
                if (adapter.items[position].type == 1)
                    return

                val i = Intent(context, MarkVideoShowActivity::class.java)
                // The video id goes out both as the "videoId" extra and inside the entity below.
                i.putExtra("videoId",adapter.items[position].smallVideo.id)
                val tSpeakEntity = TSpeakEntity()
                val collectBean = adapter.items[position]
                tSpeakEntity.id = collectBean.smallVideo.id.toString()
                tSpeakEntity.ccVideoHeight=collectBean.smallVideo.ccVideoHeight
                tSpeakEntity.ccVideoWidth=collectBean.smallVideo.ccVideoWidth
                tSpeakEntity.collectStatus=collectBean.smallVideo.collectStatus
                tSpeakEntity.praiseStatus=collectBean.smallVideo.praiseStatus
                tSpeakEntity.praiseBase=collectBean.smallVideo.praiseBase
                tSpeakEntity.shareBase=collectBean.smallVideo.shareBase
                tSpeakEntity.praiseNum=collectBean.smallVideo.praiseNum
                tSpeakEntity.content=collectBean.smallVideo.content
                tSpeakEntity.lineOneImage=collectBean.smallVideo.lineOneImage
                tSpeakEntity.lineTwoImage=collectBean.smallVideo.lineTwoImage
                tSpeakEntity.shareNum=collectBean.smallVideo.shareNum
                tSpeakEntity.replyNum=collectBean.smallVideo.replyNum
                tSpeakEntity.replyShareState=collectBean.smallVideo.replyShareState
                tSpeakEntity.neteaseVideoHeight=collectBean.smallVideo.neteaseVideoHeight
                tSpeakEntity.neteaseVideoWidth=collectBean.smallVideo.neteaseVideoWidth
                // The cast selects the Serializable overload of putExtra, so the copied entity
                // travels whole to MarkVideoShowActivity.
                i.putExtra("tspeak", tSpeakEntity as Serializable)
                context!!.startActivity(i)

                // Runs after launching the player, using the string id copied into the entity.
                mPresenter.fetchCount(tSpeakEntity.id)

            }
        })

    }

    override fun onLoadStart() {

       // Synthetic view lookups return null once the view is gone, so late presenter callbacks
       // skip the layout instead of crashing.
       if (wv_ssc_progressFrameLayout != null){
           wv_ssc_progressFrameLayout.startLoad(clickListener)
       }

    }

    override fun onLoadFinish() {

        if (wv_ssc_progressFrameLayout != null){
            // Passing the empty-state text and retry listener lets the user reload when no
            // collects exist.
            wv_ssc_progressFrameLayout.stopLoad("暂无收藏内容", clickListener)
        }
    }

    override fun showCollects(list: List<ShishuoCollectBean>) {
        if (wv_ssc_progressFrameLayout != null){
            wv_ssc_progressFrameLayout.stopLoad()
        }
        // With the list in hand, the adapter replaces its items, and click positions index into
        // that same list.
        if (adapter != null) {
            adapter.setItems(list)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Property initializer; mPresenter is read only at click time, after initDataBeforeView has
     * set it.
     */
    private val clickListener = View.OnClickListener {
        //重新获取数据
        mPresenter.loadCollectList(uid.toInt())
    }
}
