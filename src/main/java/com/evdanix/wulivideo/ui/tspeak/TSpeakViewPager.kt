/*
 * Shows a horizontal strip of categories above a ViewPager and keeps the two in step. The base
 * fragment's hooks run in order: initDataBeforeView creates the presenter and the list, initView
 * wires the views, and initDataAfterView starts the load, seeds the strip and attaches the click
 * handler. The presenter answers through onCategories, which replaces the strip's data and
 * rebuilds every pager page. Strip clicks move the pager, and pager scrolling moves the strip's
 * selection.
 */
package com.evdanix.wulivideo.ui.tspeak

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.evdanix.tool_core.base.DFragment
import com.evdanix.tspeakviewpagefragment.TSpeakPagerAdapter
import com.evdanix.wulivideo.entity.CategoryEntity
import com.evdanix.wulivideo.helper.BridgingHelper
import com.evdanix.wulivideo.helper.ExportConfigManager
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakGroupAdapter
import com.evdanix.wulivideo.ui.tspeak.contract.TSpeakContract
import com.evdanix.wulivideo.ui.tspeak.presenter.TSpeakPresenter2
import com.gyf.immersionbar.ImmersionBar
import duia.duiaapp.wulivideo.R
import kotlinx.android.synthetic.main.tp_vp_fragment_tspeak.*

class TSpeakViewPager
    :DFragment(),TSpeakContract.CategoryCallback
{

    // Only ever holds the seeded id-0 entry; the loaded categories reach the adapter through
    // setData and are not added here.
    private var categories:ArrayList<CategoryEntity>? = null
    private var presenter:TSpeakPresenter2? = null
    // Readable by other classes, but only this fragment replaces it, in initDataAfterView.
    var groupAdapter: TSpeakGroupAdapter? = null
        private set


    override fun getCreateViewLayoutId(): Int
    {
        return R.layout.tp_vp_fragment_tspeak
    }

    override fun findView(inflateView: View?, savedInstanceState: Bundle?)
    {
    }

    override fun initView(inflateView: View?, savedInstanceState: Bundle?)
    {
        // The full-screen video view comes from BridgingHelper and is shared. It is bound to the
        // current activity and starts hidden.
        val videoView = BridgingHelper.fullScreenVideoView
        videoView.setActivity(getActivity())
        videoView.visibility = View.GONE
        tp_home_group_rv.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false)
        tp_home_vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {
                // Runs on every scroll frame with the index of the leftmost visible page, so the
                // strip's selection follows the drag and not only settled pages.
                groupAdapter?.setSelectedId(position)
            }
            override fun onPageScrollStateChanged(state: Int)
            {
            }
            override fun onPageSelected(position: Int)
            {
            }
        })
    }

    override fun initDataBeforeView()
    {
        // The cast to a non-null Activity throws if the fragment has no activity, so this hook
        // needs an attached fragment.
        val activity = activity as Activity
        ImmersionBar.with(activity)
                .statusBarDarkFont(false)
        presenter = TSpeakPresenter2(this, activity)
        categories = arrayListOf()
    }

    override fun initListener()
    {
    }

    override fun initDataAfterView()
    {
        // The result arrives later through onCategories, or not at all when the presenter finds no
        // network.
        presenter?.loadCategories()
        CategoryEntity().apply {
            name = "全部"
            id = 0
        }.also {
            categories?.add(it)
        }
        // The adapter starts with the single seeded entry until onCategories supplies the real
        // list.
        groupAdapter = TSpeakGroupAdapter(categories)
        tp_home_group_rv.adapter=groupAdapter
        groupAdapter?.setOnGroupClickListener(object : TSpeakGroupAdapter.GroupClickListener
        {
            override fun onGroupClick(position: Int)
            {
                // The strip position is used directly as the page index.
                tp_home_vp.currentItem = position
            }

        })
    }

    override fun onClick(v: View)
    {

    }

    // The user id is passed under the "uid" argument key, which the collect fragment must read
    // with the same key.
    private fun createCollectFragment(userId: Long): Fragment
    {
        val collectFragment = ShishuoCollectFragment()
        val bundle = Bundle()
        bundle.putLong("uid", userId)
        collectFragment.arguments = bundle
        return collectFragment
    }

    override fun onCategories(categories: List<CategoryEntity?>?)
    {
        // On a failed load the presenter passes null here, and the loop below adds no pages, so
        // the pager gets an empty list.
        groupAdapter?.setData(categories,0)
        // Setting the adapter again makes the RecyclerView rebind all items from the new data.
        tp_home_group_rv.adapter = groupAdapter
        ArrayList<Fragment>()
        .apply {
            categories?.run {
                // Each category adds five pages, so 3 categories give 15 pages. The collect pages
                // show the signed-in user's collection.
                val userId = ExportConfigManager.getInstance().userId.toLong()
                forEach{ _ ->
                    add(createCollectFragment(userId))
                    add(TSpeakFragmentNew())
                    add(createCollectFragment(userId))
                    add(TSpeakFragmentNew())
                    add(createCollectFragment(userId))
                }
            }
        }.also {
            // If the fragment is detached and this is null, the pager keeps its previous adapter.
            val fragmentManager = fragmentManager
            fragmentManager?.run {
                tp_home_vp?.adapter =TSpeakPagerAdapter(fragmentManager, it)
            }
        }
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
