/*
 * Hosts a TopicListFragment for one label, built from the intent extras that start writes, and
 * shows the label text as the screen title. initViews sets the title and wires the back view to
 * click, which closes the activity. loadData adds the fragment to the container once.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ClickUtils
import com.evdanix.duiba.luntan.R

/** The topics of one label (filter, type, value), titled with the label's name. */
class FiltrateSearchResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.lt_activity_filtrate_search_result

    override fun initViews() {
        // A missing label extra leaves the title empty.
        findViewById<TextView>(R.id.lt_filtrate_title_tv).text = intent.getStringExtra(KEY_LABEL)
        ClickUtils.setOnClick(findViewById(R.id.lt_filtrate_back_itv), this)
    }

    override fun loadData() {
        // After recreation the restored fragment is already in the container, so a new one is
        // added only when the container is empty.
        if (supportFragmentManager.findFragmentById(R.id.lt_filtrate_container) == null) {
            // Without a filter extra, the label filter from TopicListUtils is used. The type
            // defaults to 0, and the value may be null.
            val fragment = TopicListFragment.newInstance(intent.getStringExtra(KEY_FILTER) ?: TopicListUtils.getFilter(),
                intent.getIntExtra(KEY_TYPE, 0), intent.getStringExtra(KEY_VALUE))
            // commitAllowingStateLoss lets the add go through even after the state has been saved,
            // though such an add can be lost if that state is later restored.
            supportFragmentManager.beginTransaction().add(R.id.lt_filtrate_container, fragment).commitAllowingStateLoss()
        }
    }

    override fun click(v: View) {
        if (v.id == R.id.lt_filtrate_back_itv) finish()
    }

    companion object {
        const val KEY_FILTER = "filter"
        const val KEY_TYPE = "type"
        const val KEY_VALUE = "value"
        const val KEY_LABEL = "label"

        fun start(context: Context, filter: String, type: Int, value: String?, showLabel: String?) {
            val intent = Intent(context, FiltrateSearchResultActivity::class.java)
                .putExtra(KEY_FILTER, filter).putExtra(KEY_TYPE, type).putExtra(KEY_VALUE, value).putExtra(KEY_LABEL, showLabel)
            // A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK, because
            // startActivity throws without it.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
