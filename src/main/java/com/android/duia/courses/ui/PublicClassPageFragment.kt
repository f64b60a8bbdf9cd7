/*
 * Loads the coming public classes for the host's sku and sorts them. It flattens them into rows,
 * adding a header row before each new day, and lets the user book or open a class. Every server
 * call goes into one CompositeDisposable, which is cleared when the view is destroyed. The
 * fragment is also the adapter's click listener: booking requires a login, and opening is allowed
 * only for classes whose states is non-zero. todayBooked() reads the same rows, so it reflects
 * only what the last load and any bookings left there.
 */
package com.android.duia.courses.ui

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.duia.courses.BaseFragment
import com.android.duia.courses.CourseResources
import com.android.duia.courses.adapters.PublicClassListAdapter
import com.android.duia.courses.api.CourseApiClient
import com.android.duia.courses.api.CourseApiClient.payload
import com.android.duia.courses.model.PublicClassBean
import com.evdanix.login.LoginChecker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.disposables.CompositeDisposable

/** The public classes of the coming days, grouped under date headers; book, enter or replay them. */
class PublicClassPageFragment : BaseFragment(), PublicClassListAdapter.OnPublicClassItemClickedListener {

    /**
     * Holds header rows (isGroup true, with only startDate set) and class rows together, in
     * display order.
     */
    private val rows = ArrayList<PublicClassBean>()
    private var adapter: PublicClassListAdapter? = null
    private val disposables = CompositeDisposable()

    override fun getLayoutId(): Int = CourseResources.layout.ssx_course_fragment_page

    override fun initView(view: View) {
        val list = view.findViewById<RecyclerView>(CourseResources.id.ssx_course_rv)
        list.layoutManager = LinearLayoutManager(view.context)
        adapter = PublicClassListAdapter(view.context, rows).also { it.listener = this }
        list.adapter = adapter
        val refresh = view.findViewById<SmartRefreshLayout>(CourseResources.id.ssx_course_srl)
        (parentFragment as? CoursesMainFragment)?.refreshHeader(1)?.let { refresh.setRefreshHeader(it) }
        refresh.setEnableLoadMore(false)
        refresh.setOnRefreshListener { reload() }
        reload()
    }

    /** Today's classes the user booked (for the half-screen reminder). */
    fun todayBooked(): List<PublicClassBean> {
        val today = CoursesMainFragment.dayStart(System.currentTimeMillis())
        // Header rows are skipped; a class counts when its state is 1 and its start date has the
        // same day start as now, so before the first load the result is empty.
        return rows.filter { !it.isGroup && it.state == 1 && CoursesMainFragment.dayStart(it.startDate) == today }
    }

    override fun reload() {
        val host = parentFragment as? CoursesMainFragment ?: return
        // A logged-out user is sent as id 0; a failed request clears the rows to an empty list
        // rather than keeping the old ones.
        val userId = if (LoginChecker.isLogin()) LoginChecker.getUserId().toInt() else 0
        disposables.add(CourseApiClient.service().findRecent(host.currentSku(), 7, userId).payload()
            .subscribe({ show(it) }, { show(emptyList()) }))
    }

    private fun show(classes: List<PublicClassBean>) {
        rows.clear()
        var day = -1L
        // For example, two classes on day A and one on day B give five rows: header A, both A
        // classes, header B, then the B class.
        for (publicClass in classes.sortedWith(compareBy({ it.startDate }, { it.startTime }))) {
            val classDay = CoursesMainFragment.dayStart(publicClass.startDate)
            if (classDay != day) {
                day = classDay
                rows.add(PublicClassBean().apply { isGroup = true; startDate = publicClass.startDate })
            }
            rows.add(publicClass)
        }
        adapter?.notifyDataSetChanged()
        view?.findViewById<SmartRefreshLayout>(CourseResources.id.ssx_course_srl)?.finishRefresh()
    }

    override fun subscribeClass(publicClass: PublicClassBean, position: Int) {
        val context = context ?: return
        if (!LoginChecker.isLogin()) {
            CourseEvents.login(context)
            return
        }
        disposables.add(CourseApiClient.service().subscribe(publicClass.id.toLong(), 0, LoginChecker.getUserId().toInt()).payload()
            .subscribe({
                // The bean in rows is changed in place, so the row redraws as booked and
                // todayBooked() includes it if it falls today.
                publicClass.state = 1
                publicClass.appointment = true
                publicClass.subscribeNum = it
                adapter?.notifyItemChanged(position)
                CourseEvents.shareBooking(context, publicClass)
            }, { Toast.makeText(context, "预约失败，请重试", Toast.LENGTH_SHORT).show() }))
    }

    override fun jump2Living(publicClass: PublicClassBean) {
        context?.let { CourseEvents.openLive(it, publicClass) }
    }

    override fun classItemClicked(publicClass: PublicClassBean) {
        if (publicClass.states != 0) jump2Living(publicClass)
    }

    override fun onDestroyView() {
        // clear() disposes pending requests so their callbacks cannot touch a destroyed view,
        // while the container stays usable for the next view's reload.
        disposables.clear()
        super.onDestroyView()
    }
}
