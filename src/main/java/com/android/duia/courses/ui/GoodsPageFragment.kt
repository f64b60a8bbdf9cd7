/*
 * Shows a refreshable list of goods for one course type and sku; each row shows a name and a
 * price, and a tap opens that goods item. initView sets up the list and pull-to-refresh, builds a
 * GoodsViewModel from the host's current sku and the course type argument, and observes its goods
 * LiveData. Each emission replaces the local list, redraws the adapter and ends the refresh.
 * reload() only asks the model to load, so results reach the screen through that observer alone.
 */
package com.android.duia.courses.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.helper.ViewModelFactories
import com.android.duia.courses.model.CourseGoodsBean
import com.android.duia.courses.viewmodel.GoodsViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** The goods of one course type (free or system courses) for the current sku; a tap opens the goods page. */
class GoodsPageFragment : BaseFragment() {

    /**
     * Backs the adapter, which reads it directly; the observer clears and refills it in place, and
     * it is never reassigned.
     */
    private val goods = ArrayList<CourseGoodsBean>()
    /**
     * Null until initView runs, so a reload() before then does nothing.
     */
    private var viewModel: GoodsViewModel? = null

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(CourseResources.layout.ssx_course_item_goods, parent, false)) {}

        override fun getItemCount(): Int = goods.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = goods[position]
            holder.itemView.findViewById<TextView>(CourseResources.id.ssx_course_tv_item_goods_name).apply {
                text = item.name
                setTextSize(TypedValue.COMPLEX_UNIT_SP, CoursesMainFragment.mediumSize.toFloat())
            }
            holder.itemView.findViewById<TextView>(CourseResources.id.ssx_course_tv_item_goods_price).apply {
                // A positive price is shown after the yuan sign; a price of zero or below shows
                // the free label instead.
                text = if (item.price > 0) "¥" + item.price else "免费"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, CoursesMainFragment.smallSize.toFloat())
            }
            // Each bind sets a fresh listener that captures this row's item, so a recycled view
            // opens its new row's goods, not the old one.
            holder.itemView.setOnClickListener { CourseEvents.openGoods(it.context, item) }
        }
    }

    override fun getLayoutId(): Int = CourseResources.layout.ssx_course_fragment_page

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(CourseResources.id.ssx_course_rv)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        val host = parentFragment as? CoursesMainFragment
        val refresh = view.findViewById<SmartRefreshLayout>(CourseResources.id.ssx_course_srl)
        // Without a tab argument the header for index 2 is requested; if there is no host or it
        // returns null, no header is set here.
        host?.refreshHeader(arguments?.getInt(KEY_TAB) ?: 2)?.let { refresh.setRefreshHeader(it) }
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener { reload() }
        // ViewModelProvider calls the factory only when this fragment has no GoodsViewModel yet,
        // so the sku and course type (0 when missing) are fixed when the model is first created,
        // and a later sku change does not reach an existing model.
        val model = ViewModelProvider(this, ViewModelFactories.createGoodsViewModelFactory(host?.currentSku() ?: 0,
            arguments?.getInt(KEY_COURSE_TYPE) ?: 0)).get(GoodsViewModel::class.java)
        viewModel = model
        model.goods.observe(viewLifecycleOwner) {
            goods.clear()
            goods.addAll(it ?: emptyList())
            adapter.notifyDataSetChanged()
            refresh.finishRefresh()
        }
        reload()
    }

    override fun reload() {
        viewModel?.load()
    }

    companion object {
        private const val KEY_COURSE_TYPE = "courseType"
        private const val KEY_TAB = "tab"

        fun newInstance(tab: Int, courseType: Int): GoodsPageFragment = GoodsPageFragment().apply {
            arguments = Bundle().apply { putInt(KEY_TAB, tab); putInt(KEY_COURSE_TYPE, courseType) }
        }
    }
}
