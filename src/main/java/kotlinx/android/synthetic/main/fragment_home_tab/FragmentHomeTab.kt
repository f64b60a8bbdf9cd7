// Stand-in for the kotlin-android-extensions synthetic properties of layout fragment_home_tab
// (no compiler plugin here): one find-by-id property per view the code uses.
package kotlinx.android.synthetic.main.fragment_home_tab

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.design.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Fragment.rv_content: RecyclerView get() = requireView().findViewById(R.id.rv_content)
val Fragment.srl_refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.srl_refresh)
