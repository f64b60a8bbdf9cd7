/*
 * Declares the screen operations for a topic detail page: status feedback, page and item
 * visibility, web page reloads, collect and praise updates, and accessors for its context,
 * presenter, topic id and layouts.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BasePresenter
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

interface TopicDetailView {
    fun showMessage(message:String)
    fun setLoading(loading:Boolean)
    fun setItemVisible(visible:Boolean,itemPosition:Int)
    fun showPage(pageType:Int)
    /**
     * The url defaults to null, so callers may omit it; overriding implementations cannot
     * redeclare that default.
     */
    fun reLoadWapPage(url:String? = null)
    fun setRefreshing(refreshing:Boolean)
    fun setEmptyVisible(visible:Boolean)
    fun isValidTopic(url:String?):Boolean
    fun getContext(): Context
    /**
     * An RxLifecycle activity lets callers bind Rx streams to its lifecycle.
     */
    fun getActivity(): RxAppCompatActivity
    fun getPresenter():BasePresenter
    fun getTopicId():Long
    fun getWapUrl():String?
    fun getHeaderLayout():LinearLayout
    fun getFooterLayout():LinearLayout
    fun getTitleView():TextView
    fun onPraiseSuccess(upNum: Int)
    fun setCollect(isCollect: Boolean)
    fun updateCollectUi(isCollect: Boolean)
    fun updatePraiseUi(isPraise: Boolean, upNum: Int)
}
