// The views of layout tp_vp_fragment_tspeak as kotlinx.android.synthetic named them (no compiler
// plugin here): looked up in the fragment's view; null once that view is gone.
package kotlinx.android.synthetic.main.tp_vp_fragment_tspeak

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import duia.duiaapp.wulivideo.R

val Fragment.tp_home_group_rv get() = (view ?: View(context)).findViewById<RecyclerView>(R.id.tp_home_group_rv)
val Fragment.tp_home_vp get() = (view ?: View(context)).findViewById<ViewPager>(R.id.tp_home_vp)
