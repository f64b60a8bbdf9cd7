package com.evdanix.duiba.luntan.guide

import android.view.LayoutInflater
import android.view.View
import com.blog.www.guideview.Component
import com.evdanix.duiba.luntan.R

/** The tip beside the reply button shown once on the topic page. */
class ReplyGuideComponent : Component {
    private var anchor = 4 // above the target
    private var fitPosition = 32 // aligned to its end
    private var xOffset = 0
    private var yOffset = 0

    override fun getView(inflater: LayoutInflater): View = inflater.inflate(R.layout.lt_layout_reply_guide, null)

    override fun getAnchor(): Int = anchor
    override fun getFitPosition(): Int = fitPosition
    override fun getXOffset(): Int = xOffset
    override fun getYOffset(): Int = yOffset

    fun setAnchor(anchor: Int) { this.anchor = anchor }
    fun setFitPosition(fitPosition: Int) { this.fitPosition = fitPosition }
    fun setXOffset(xOffset: Int) { this.xOffset = xOffset }
    fun setYOffset(yOffset: Int) { this.yOffset = yOffset }
}
