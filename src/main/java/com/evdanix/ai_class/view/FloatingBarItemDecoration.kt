/*
 * Draws section headers for a RecyclerView with a LinearLayoutManager, where each key of the title
 * map is the adapter position that starts a section. getItemOffsets reserves a band of
 * mHeaderHeight pixels above each section-start item, and onDraw paints the title into that band
 * beneath the items. onDrawOver paints one pinned header at the top for the first visible item's
 * section and slides it upward as the next section arrives.
 */
package com.evdanix.ai_class.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.tool_core.helper.AppContextHelper
import com.evdanix.tool_core.utils.UiUtils

/**
 * 类说明：描述当前组及下个组的信息
 * @param list 各分组起始位置对应的置顶标题
 */
class FloatingBarItemDecoration(list: Map<Int, String>) :
    RecyclerView.ItemDecoration() {
    /**
     * Keyed by the adapter position where a section begins; any other position belongs to the
     * nearest smaller key.
     */
    private val titleMap: Map<Int, String>

    init {
        titleMap = list
    }

    private val mHeaderHeight: Int
    private val backgroundPaint: Paint = Paint()
    private val textPaint: Paint = Paint()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return
        }
        val firstVisibleItemView = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition)!!.itemView
        val title = getTitleAtOrBefore(firstVisibleItemPosition)
        if (title.isNullOrEmpty()) {
            return
        }
        var needRestoreCanvas = false
        if (getTitleAtOrBefore(firstVisibleItemPosition + 1) != null && title != getTitleAtOrBefore(
                firstVisibleItemPosition + 1
            )
        ) { // next item starts another section, with another title
            // Bottom edge of the first visible item in parent coordinates; once it rises above the
            // text height, the pinned header moves up with it. Example: bottom 30 and mTextHeight
            // 50 translate the canvas by -20.
            val viewBottomBorder = firstVisibleItemView.top + firstVisibleItemView.height
            if (viewBottomBorder < mTextHeight) {
                needRestoreCanvas = true
                c.save()
                // 2 view overlap, move up the canvas
                c.translate(0f, (firstVisibleItemView.top + firstVisibleItemView.height - mTextHeight).toFloat())
            }
        }
        c.drawRect(parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            (parent.right - parent.paddingRight).toFloat(),
            (parent.paddingTop + mHeaderHeight).toFloat(),
            backgroundPaint)
        // Centers the text box in the band: with mHeaderHeight 120, mTextHeight 50 and
        // mTextBaseline 10, the baseline is at paddingTop + 120 - 10 - 35, so the box bottom sits
        // 35 px above the band's bottom.
        c.drawText(title,
            (firstVisibleItemView.paddingLeft + mTextMarginLeft).toFloat(),
            (parent.paddingTop + mHeaderHeight - mTextBaseline - (mHeaderHeight - mTextHeight) / 2).toFloat(),
            textPaint)
        if (needRestoreCanvas) {
            c.restore()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewAdapterPosition
            if (titleMap.containsKey(position)) {
                // Subtracting topMargin puts the header above the item's margin, inside the gap
                // getItemOffsets reserved.
                val top = view.top - params.topMargin
                c.drawRect(parent.paddingLeft.toFloat(),
                    (top - mHeaderHeight).toFloat(),
                    (parent.right - parent.paddingRight).toFloat(),
                    top.toFloat(), backgroundPaint)
                c.drawText(titleMap[position]!!,
                    (view.paddingLeft + mTextMarginLeft).toFloat(),
                    (top - (mHeaderHeight - mTextHeight) / 2 - mTextBaseline).toFloat(),
                    textPaint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // Only section starts get a top offset, which leaves room for the header painted in
        // onDraw.
        if (titleMap.containsKey(pos)) {
            outRect.set(0, mHeaderHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    /**
     * Full line height from fontMetrics top to bottom, then the distance from baseline down to
     * bottom, both truncated to whole pixels.
     */
    private val mTextHeight: Int
    private val mTextBaseline: Int
    private val mTextMarginLeft: Int

    /**
     * Scans down from pos to 0 and returns the first title found, or null if no key is at or below
     * pos; with keys 0 and 5, position 7 yields the title at 5 and position 3 the title at 0.
     */
    fun getTitleAtOrBefore(pos: Int): String? {
        for (i in pos downTo 0) {
            if (titleMap.containsKey(i)) {
                return titleMap[i]
            }
        }
        return null
    }

    /**
     * Runs after the declarations above, so the paints already exist when they are set up here.
     */
    init {
        mHeaderHeight = UiUtils.dpToPx(40F)
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = UiUtils.getColor(R.color.cl_ffffff)
        textPaint.isAntiAlias = true
        textPaint.color = UiUtils.getColor(R.color.cl_909399)
        textPaint.textSize =
            AppContextHelper.getContext().resources.getDimension(R.dimen.ai_report_t_size_14)
        val fm = textPaint.fontMetrics
        mTextHeight = (fm.bottom - fm.top).toInt()
        mTextBaseline = fm.bottom.toInt()
        mTextMarginLeft = UiUtils.dpToPx(30F)
    }
}
