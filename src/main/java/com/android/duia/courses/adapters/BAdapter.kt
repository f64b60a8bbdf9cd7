/*
 * Shows a list of banner images, one full-size image view per entry. onCreateHolder builds each
 * view in code, with no layout file. onBindView loads the image address for the entry, built by
 * ImageUrlBuilder, and wires a tap to the listener. The listener is read when the tap happens, so
 * setListener can be called after binding and still takes effect.
 */
package com.android.duia.courses.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.customize.banner.adapter.BannerAdapter
import com.android.duia.courses.helper.ImageUrlBuilder
import com.android.duia.courses.model.BannerBean
import com.facebook.drawee.view.SimpleDraweeView

class BAdapter(
    private var context: Context,
    var data: ArrayList<BannerBean>
) : BannerAdapter<BannerBean, BAdapter.HomeBannerViewHolder>(data) {

    interface BannerItemClickedListener {
        fun onItemClicked(bean: BannerBean?)
    }

    class HomeBannerViewHolder(view: SimpleDraweeView) : RecyclerView.ViewHolder(view)

    /**
     * The view is filled by setting MATCH_PARENT on both sides, so each image takes the whole size
     * of its parent.
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): HomeBannerViewHolder {
        val view = SimpleDraweeView(context)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return HomeBannerViewHolder(view)
    }

    /**
     * The click lambda keeps the bean bound here. A recycled holder gets a new lambda each time it
     * is bound, so a tap reports the entry it is showing now.
     */
    override fun onBindView(holder: HomeBannerViewHolder?, bean: BannerBean?, position: Int, size: Int) {
        (holder?.itemView as SimpleDraweeView).setImageURI(ImageUrlBuilder.build(bean?.image))
        holder.itemView.setOnClickListener {
            if (listener != null) {
                listener?.onItemClicked(bean)
            }
        }
    }

    private var listener: BannerItemClickedListener? = null

    fun setListener(listener: BannerItemClickedListener?) {
        this.listener = listener
    }

    fun getListener(): BannerItemClickedListener? {
        return listener
    }
}
