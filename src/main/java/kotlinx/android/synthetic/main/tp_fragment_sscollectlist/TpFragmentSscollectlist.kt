// The views of layout tp_fragment_sscollectlist as kotlinx.android.synthetic named them (no compiler
// plugin here): looked up in the fragment's view; null once that view is gone.
package kotlinx.android.synthetic.main.tp_fragment_sscollectlist

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.tool_core.view.ProgressFrameLayout
import duia.duiaapp.wulivideo.R

val Fragment.wv_ssc_rv_myreply get() = (view ?: View(context)).findViewById<RecyclerView>(R.id.wv_ssc_rv_myreply)
val Fragment.wv_ssc_progressFrameLayout get() = (view ?: View(context)).findViewById<ProgressFrameLayout>(R.id.wv_ssc_progressFrameLayout)
