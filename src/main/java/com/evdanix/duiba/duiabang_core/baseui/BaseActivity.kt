package com.evdanix.duiba.duiabang_core.baseui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

/**
 * Forum screens: set the layout, initViews, then loadData. A screen with @Subscribe methods is on
 * the EventBus while it lives. showSubstituteView puts a tappable notice over the content.
 */
abstract class BaseActivity : RxAppCompatActivity(), OnViewClickListener {

    private var substituteView: TextView? = null

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun loadData()

    override fun click(v: View) {}

    open fun getLogTag(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {
            // no @Subscribe methods: nothing to receive
        }
        initViews()
        loadData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Shows the notice for type over the content; a tap hides it and runs retry. */
    fun showSubstituteView(type: BaseSubstituteEnum, retry: () -> Unit) {
        val content = findViewById<FrameLayout>(android.R.id.content)
        val view = substituteView ?: TextView(this).also {
            it.gravity = Gravity.CENTER
            it.setBackgroundColor(0xFFFFFFFF.toInt())
            it.isClickable = true
            content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            substituteView = it
        }
        view.text = type.message
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            hideSubstituteView()
            retry()
        }
    }

    fun hideSubstituteView() {
        substituteView?.visibility = View.GONE
    }
}
