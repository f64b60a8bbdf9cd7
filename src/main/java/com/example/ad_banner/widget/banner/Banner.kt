/*
 * Shows ads one at a time in a single ImageView loaded through Glide. Callers configure it with
 * the chained setters, then start() shows image 0. startAutoPlay() posts a main-thread runnable
 * that advances currentItem every delayTime milliseconds, wrapping back to 0. stopAutoPlay or
 * detaching from the window removes that runnable. A click reports currentItem to the
 * OnBannerListener.
 */
package com.example.ad_banner.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.ad_banner.AdEntity
import com.example.ad_banner.BannerConfig
import com.example.ad_banner.widget.banner.listener.OnBannerListener

/**
 * Carousel of ad images: shows one image at a time, turns to the next every few seconds while
 * auto play runs, and reports a click with the index of the image shown.
 */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val handler = Handler(Looper.getMainLooper())
    private var config: BannerConfig? = null
    private var images: List<AdEntity> = emptyList()
    private var listener: OnBannerListener? = null
    var bannerStyle = 0
        private set
    var currentItem = 0
        private set
    var delayTime = 3000L

    /**
     * Advances one image and posts itself again. With 0 or 1 image it does not repost, so auto
     * play ends. Example: with 3 images and currentItem 2, the next index is (2+1)%3 = 0.
     */
    private val turn = object : Runnable {
        override fun run() {
            if (images.size > 1) {
                show((currentItem + 1) % images.size)
                handler.postDelayed(this, delayTime)
            }
        }
    }

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // An index past the list, such as 0 after start() with no images, shows only the
        // placeholder, and a click on it is not reported.
        imageView.setOnClickListener { if (currentItem < images.size) listener?.onBannerClick(currentItem) }
    }

    fun setImageLoader(config: BannerConfig): Banner {
        this.config = config
        return this
    }

    fun setBannerStyle(style: Int): Banner {
        bannerStyle = style
        return this
    }

    fun setOnBannerListener(listener: OnBannerListener): Banner {
        this.listener = listener
        return this
    }

    fun setImages(list: List<AdEntity>): Banner {
        // The list is copied, so later changes to the caller's list do not reach the carousel.
        images = ArrayList(list)
        return this
    }

    fun start(): Banner {
        show(0)
        return this
    }

    fun startAutoPlay() {
        // Removing first keeps a repeated startAutoPlay from queueing a second runnable that would
        // turn images twice as often.
        handler.removeCallbacks(turn)
        handler.postDelayed(turn, delayTime)
    }

    fun stopAutoPlay() {
        handler.removeCallbacks(turn)
    }

    private fun show(index: Int) {
        currentItem = index
        val placeholder = config?.placeholder ?: 0
        if (index >= images.size) {
            if (placeholder != 0) imageView.setImageResource(placeholder)
            return
        }
        imageView.contentDescription = images[index].title
        val request = Glide.with(imageView).load(images[index].imageUrl)
        (if (placeholder != 0) request.placeholder(placeholder).error(placeholder) else request).into(imageView)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoPlay()
    }
}
