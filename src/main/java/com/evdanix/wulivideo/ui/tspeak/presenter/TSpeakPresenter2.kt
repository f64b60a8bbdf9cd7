/*
 * Loads categories through TSpeakModel, orders them by their position field and hands them to the
 * view's onCategories. Without a network it shows a toast and makes no callback. Either model
 * failure path sends null to the view instead of a list.
 */
package com.evdanix.wulivideo.ui.tspeak.presenter

import android.app.Activity
import com.evdanix.ssx.lib_common.utils.NetworkUtils as NetUtil
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.wulivideo.entity.CategoryEntity
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract
import com.evdanix.wulivideo.ui.tspeak.model.TSpeakModel
import duia.duiaapp.wulivideo.R

class TSpeakPresenter2(val view: TSpeakContract.CategoryCallback,private val activity: Activity)
{

    private val model:TSpeakModel
    init
    {
        model= TSpeakModel()
    }

    fun loadCategories()
    {
        // When offline, the view is never called, so it keeps whatever data it already shows.
        if (NetUtil.isNetworkAvailable(activity)) {
            fetchCategories()
        }else{
            activity.getResources()?.getString(R.string.tspeak_net_error_tip)?.apply {
                ToastHelper.showToast(this)
            }
        }
    }



    private fun fetchCategories()
    {
        model.loadCategories(object : MVPModelCallbacks<MutableList<CategoryEntity>>
        {
            override fun onError(e: Throwable)
            {
                // Sending null instead of an empty list lets the view build an empty strip and
                // pager.
                view.onCategories(null)
            }

            override fun onException(modle: BaseModel<MutableList<CategoryEntity>>?)
            {
                // This path receives the response wrapper that the model reports as an exception,
                // and it is handled the same way as a thrown error.
                view.onCategories(null)
            }

            override fun onSuccess(categories: MutableList<CategoryEntity>?)
            {
                sortAndShow(categories)
            }
        })

    }

    /**
     * Bubble-sorts the list in place by ascending position, then passes the same list to the view.
     * Positions [3,1,2] become [1,3,2] and then [1,2,3] in the first pass, and the second pass
     * swaps nothing. An empty list returns early and a null list skips the block, so neither
     * reaches the view.
     */
    private fun sortAndShow(categories: MutableList<CategoryEntity>?)
    {
        categories?.run {
            if (size <= 0) {
                return@run
            }
            var p:CategoryEntity
            for (i in 0..size-1)
            {
                // After pass i the largest i+1 positions sit at the end, so the inner range
                // shrinks by one each pass.
                for (j in 0..size-2-i)
                {
                    p = get(j)
                    if (p.position > get(j+1).position)
                    {
                        val temp = p
                        set(j, get(j+1))
                        set(j+1, temp)
                    }
                }
            }
            view.onCategories(categories)
        }
    }
}
